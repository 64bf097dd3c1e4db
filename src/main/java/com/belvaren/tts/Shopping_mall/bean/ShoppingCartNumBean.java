package com.belvaren.tts.Shopping_mall.bean;

import java.io.Serializable;

/**
 * A ware id with the quantity to order, handed from the cart to checkout (cart_num).
 */
public class ShoppingCartNumBean implements Serializable {
    private String id;
    private String num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
