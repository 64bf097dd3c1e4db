package com.belvaren.tts.Shopping_mall.bean;

/**
 * One cart row: id is the cart row's own id (sent to modify and delete), wares_id the product's.
 * wares_num and shop_price are Strings that the cart parses to work out the total. choosed is the
 * row's tick, kept on the client only.
 */
public class ShoppingCartBean {
    private String id;
    private String wares_id;
    private String wares_name;
    private String wares_small_imgs;
    private String shop_price;
    private String wares_num;
    private boolean choosed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getWares_small_imgs() {
        return wares_small_imgs;
    }

    public void setWares_small_imgs(String wares_small_imgs) {
        this.wares_small_imgs = wares_small_imgs;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getWares_num() {
        return wares_num;
    }

    public void setWares_num(String wares_num) {
        this.wares_num = wares_num;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
