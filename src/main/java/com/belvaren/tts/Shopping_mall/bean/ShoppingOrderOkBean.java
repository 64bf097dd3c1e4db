/*
 * Wraps a single shipping_status string, set and read back unchanged, with no other data.
 */
package com.belvaren.tts.Shopping_mall.bean;

public class ShoppingOrderOkBean {
    private String shipping_status;

    public String getShipping_status() {
        return shipping_status;
    }

    public void setShipping_status(String shipping_status) {
        this.shipping_status = shipping_status;
    }
}
