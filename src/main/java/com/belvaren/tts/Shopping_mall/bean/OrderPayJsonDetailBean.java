/*
 * Pairs one ware id with a buy count, both kept as unchecked strings, with plain accessors and no
 * other behavior.
 */
package com.belvaren.tts.Shopping_mall.bean;

public class OrderPayJsonDetailBean {
    private String wares_id;
    private String buy_num;

    public String getWares_id() {
        return wares_id;
    }

    public void setWares_id(String wares_id) {
        this.wares_id = wares_id;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }
}
