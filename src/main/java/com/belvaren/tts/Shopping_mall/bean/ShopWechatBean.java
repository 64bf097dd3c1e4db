/*
 * Stores payment settings as plain strings, several in pairs of a general and an android_ form:
 * shopKey and appid each have an android_ twin, and key pairs with android_apikey. It also keeps
 * AppSecret and three notify values. Nothing is derived or validated, and each getter hands back
 * whatever its setter stored, or null.
 */
package com.belvaren.tts.Shopping_mall.bean;

/**
 * 商城微信支付
 */

public class ShopWechatBean {
    private String shopKey;
    private String android_shopKey;
    private String appid;
    private String android_appid;
    /**
     * The field starts with a capital letter, unlike its accessors, so bean-style access sees the
     * property appSecret while reflection on fields sees the name AppSecret.
     */
    private String AppSecret;
    private String key;
    private String android_apikey;
    private String notify;
    private String vipnotify;
    private String shopnotify;

    public String getShopKey() {
        return shopKey;
    }

    public void setShopKey(String shopKey) {
        this.shopKey = shopKey;
    }

    public String getAndroid_shopKey() {
        return android_shopKey;
    }

    public void setAndroid_shopKey(String android_shopKey) {
        this.android_shopKey = android_shopKey;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAndroid_appid() {
        return android_appid;
    }

    public void setAndroid_appid(String android_appid) {
        this.android_appid = android_appid;
    }

    public String getAppSecret() {
        return AppSecret;
    }

    public void setAppSecret(String appSecret) {
        // No this. prefix is needed here because the parameter appSecret differs in case from the
        // field, so the assignment already reaches the field.
        AppSecret = appSecret;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAndroid_apikey() {
        return android_apikey;
    }

    public void setAndroid_apikey(String android_apikey) {
        this.android_apikey = android_apikey;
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
