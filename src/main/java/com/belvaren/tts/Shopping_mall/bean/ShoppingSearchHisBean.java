package com.belvaren.tts.Shopping_mall.bean;

/**
 * One search-history entry: the keywords searched before.
 */
public class ShoppingSearchHisBean {
    private String keywords;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
