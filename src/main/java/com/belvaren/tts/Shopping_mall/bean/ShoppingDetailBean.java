/*
 * Groups a ware's details, its list of comments and their tallies, plus cart_num, into one object
 * that only stores these four references.
 */
package com.belvaren.tts.Shopping_mall.bean;

import java.util.List;

public class ShoppingDetailBean {
    private String cart_num;

    private ShoppingDetaile2Bean wares;
    private List<EvaluateBean> comment;
    private EvaluateNumBean comment_sum;

    public String getCart_num() {
        return cart_num;
    }

    public void setCart_num(String cart_num) {
        this.cart_num = cart_num;
    }

    public ShoppingDetaile2Bean getWares() {
        return wares;
    }

    public void setWares(ShoppingDetaile2Bean wares) {
        this.wares = wares;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this bean's
     * comments too; it is null until set.
     */
    public List<EvaluateBean> getComment() {
        return comment;
    }

    public void setComment(List<EvaluateBean> comment) {
        this.comment = comment;
    }

    public EvaluateNumBean getComment_sum() {
        return comment_sum;
    }

    public void setComment_sum(EvaluateNumBean comment_sum) {
        this.comment_sum = comment_sum;
    }
}
