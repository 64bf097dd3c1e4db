/*
 * Holds four comment tallies as text, one total and three named groups; ShoppingDetailBean nests
 * it as its comment_sum, and it has only plain getters and setters.
 */
package com.belvaren.tts.Shopping_mall.bean;

public class EvaluateNumBean {
    /**
     * Stored as text and never recomputed from praise, in_praise and bad, so any agreement between
     * the total and the three groups rests with whoever sets them.
     */
    private String comment_sum;
    private String praise;
    private String in_praise;
    private String bad;

    public String getComment_sum() {
        return comment_sum;
    }

    public void setComment_sum(String comment_sum) {
        this.comment_sum = comment_sum;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getIn_praise() {
        return in_praise;
    }

    public void setIn_praise(String in_praise) {
        this.in_praise = in_praise;
    }

    public String getBad() {
        return bad;
    }

    public void setBad(String bad) {
        this.bad = bad;
    }
}
