/*
 * Carries one line of an order as text: the order number, the ware's id, name, sn and small image,
 * its prices and postage, tangbi values, buy count, and shipping, group, comment and
 * custom_service values. It has no logic, and each getter returns what its setter last stored, or
 * null if nothing was set. It implements Serializable, so all fields, being Strings, are written
 * along with the object.
 */
package com.belvaren.tts.Shopping_mall.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and a copy serialized before that change then fails to deserialize.
 */
public class OrderListDetailBean implements Serializable{
    private String order_num;
    private String wares_id;
    private String wares_name;
    private String wares_sn;
    private String wares_small_imgs;
    /**
     * Prices stay as text, so any arithmetic needs parsing first, and String comparison orders
     * them by character: "9.00".compareTo("10.00") is positive, so "9.00" sorts after "10.00".
     */
    private String market_price;
    private String shop_price;
    private String group_price;
    private String postage;
    private String tangbi_money;
    private String most_exchange_tangbi;
    /**
     * The buy count is text; nothing here checks that it is a number or above zero.
     */
    private String buy_num;
    private String shipping_status;
    private String group_num;
    private String comment_status;

    /**
     * The custom_service accessors sit above their field; Java lets fields be declared anywhere in
     * the class body, so this order changes nothing.
     */
    public String getCustom_service() {
        return custom_service;
    }

    public void setCustom_service(String custom_service) {
        this.custom_service = custom_service;
    }

    private String custom_service;

    public String getComment_status() {
        return comment_status;
    }

    public void setComment_status(String comment_status) {
        this.comment_status = comment_status;
    }

    public String getWares_id() {
        return wares_id;
    }

    public void setWares_id(String wares_id) {
        this.wares_id = wares_id;
    }

    public String getWares_name() {
        return wares_name;
    }

    public void setWares_name(String wares_name) {
        this.wares_name = wares_name;
    }

    public String getWares_sn() {
        return wares_sn;
    }

    public void setWares_sn(String wares_sn) {
        this.wares_sn = wares_sn;
    }

    public String getWares_small_imgs() {
        return wares_small_imgs;
    }

    public void setWares_small_imgs(String wares_small_imgs) {
        this.wares_small_imgs = wares_small_imgs;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getGroup_price() {
        return group_price;
    }

    public void setGroup_price(String group_price) {
        this.group_price = group_price;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getTangbi_money() {
        return tangbi_money;
    }

    public void setTangbi_money(String tangbi_money) {
        this.tangbi_money = tangbi_money;
    }

    public String getMost_exchange_tangbi() {
        return most_exchange_tangbi;
    }

    public void setMost_exchange_tangbi(String most_exchange_tangbi) {
        this.most_exchange_tangbi = most_exchange_tangbi;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }

    public String getShipping_status() {
        return shipping_status;
    }

    public void setShipping_status(String shipping_status) {
        this.shipping_status = shipping_status;
    }

    public String getGroup_num() {
        return group_num;
    }

    public void setGroup_num(String group_num) {
        this.group_num = group_num;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }
}
