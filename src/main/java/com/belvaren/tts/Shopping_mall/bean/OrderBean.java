package com.belvaren.tts.Shopping_mall.bean;

/**
 * The order created by the mall checkout: the order number to pay and its id.
 */
public class OrderBean {
    private String order_sn;
    private String order_id;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
