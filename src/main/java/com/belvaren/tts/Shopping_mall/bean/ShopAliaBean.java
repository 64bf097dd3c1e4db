/*
 * Holds a set of payment settings as strings: partner, seller, two private-key fields and three
 * notify values, one general and one each for vip and shop. It only stores and returns them;
 * nothing here reads, checks or uses any value.
 */
package com.belvaren.tts.Shopping_mall.bean;

/**
 * 商城支付宝支付
 */

public class ShopAliaBean {
    private String partner;
    private String seller;
    private String privatekey;

    /**
     * Kept apart from privatekey; which getter a caller uses decides which value it gets, since
     * neither field falls back to the other when null.
     */
    private String android_privatekey;

    private String notify;
    private String vipnotify;
    private String shopnotify;

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getPrivatekey() {
        return privatekey;
    }

    public void setPrivatekey(String privatekey) {
        this.privatekey = privatekey;
    }

    public String getAndroid_privatekey() {
        return android_privatekey;
    }

    public void setAndroid_privatekey(String android_privatekey) {
        this.android_privatekey = android_privatekey;
    }

    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }

    public String getVipnotify() {
        return vipnotify;
    }

    public void setVipnotify(String vipnotify) {
        this.vipnotify = vipnotify;
    }

    public String getShopnotify() {
        return shopnotify;
    }

    public void setShopnotify(String shopnotify) {
        this.shopnotify = shopnotify;
    }
}
