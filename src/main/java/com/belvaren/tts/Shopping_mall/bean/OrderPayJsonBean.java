package com.belvaren.tts.Shopping_mall.bean;

import java.util.List;

/**
 * The order that checkout sends to createOrder, serialised with Gson: the field names are the JSON
 * keys.
 */
public class OrderPayJsonBean {
    private List<OrderPayJsonDetailBean> wares;
    private String order_type;
    private String aid;
    private String cart_id;
    private String postage;
    private String tangbi;
    private String user_type;
    private String user_id;

    public List<OrderPayJsonDetailBean> getWares() {
        return wares;
    }

    public void setWares(List<OrderPayJsonDetailBean> wares) {
        this.wares = wares;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getTangbi() {
        return tangbi;
    }

    public void setTangbi(String tangbi) {
        this.tangbi = tangbi;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
