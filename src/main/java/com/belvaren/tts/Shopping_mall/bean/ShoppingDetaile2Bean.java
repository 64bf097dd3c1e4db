/*
 * Holds the ware part of a detail response, and ShoppingDetailBean keeps one as its wares. It has
 * the same thirty-two String fields as ShoppingCommodityBean but does not implement Serializable,
 * so it cannot be passed where a Serializable is required, and nothing here converts one into the
 * other. All access is plain get and set with no parsing.
 */
package com.belvaren.tts.Shopping_mall.bean;

public class ShoppingDetaile2Bean {
    /**
     * The id is text, so two ids match only by equals, and a null id needs a check before equals
     * is called on it.
     */
    private String id;
    private String wares_type_id;
    private String wares_type_name;
    private String wares_sn;
    private String wares_name;
    private String wares_ensure;
    private String wares_content;
    private String keywords;
    /**
     * Both counts are text; Integer.parseInt on them throws NumberFormatException when the value
     * is null or not a whole number, such as "3.0".
     */
    private String store_count;
    private String comment_count;
    /**
     * Sorting on listorder as a String puts "100" before "20", since the first characters '1' and
     * '2' decide.
     */
    private String listorder;
    /**
     * No rule here links market, shop and group prices, and a caller comparing them must parse
     * each, because "9.90" compares greater than "19.90" as text.
     */
    private String market_price;
    private String shop_price;
    private String group_price;
    /**
     * Each image field is one String; whatever separates several images inside it is up to whoever
     * writes and reads it.
     */
    private String big_imgs;
    private String small_imgs;
    /**
     * A text flag, not a boolean, so any value, null included, is accepted and callers decide what
     * counts as on sale.
     */
    private String is_on_sale;
    private String postage;
    private String give_tangbi;
    private String tangbi_money;
    private String exchange_tangbi;
    private String sales_sum;
    /**
     * This value is kept apart from exchange_tangbi; neither caps the other or is computed from it
     * here.
     */
    private String most_exchange_tangbi;
    /**
     * group_num and group_term are stored independently as text, with no check that either is
     * present when group_price is.
     */
    private String group_num;
    private String group_term;
    private String bonus_scale;
    private String custom_service;
    /**
     * Both times are raw text, so comparing them needs parsing unless every value uses one
     * fixed-width format.
     */
    private String last_update_time;
    private String create_time;
    /**
     * is_delete does not remove or hide the object; it is only stored text for callers to test.
     */
    private String is_delete;
    private String app_type;
    private String qr_code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWares_type_id() {
        return wares_type_id;
    }

    public void setWares_type_id(String wares_type_id) {
        this.wares_type_id = wares_type_id;
    }

    public String getWares_type_name() {
        return wares_type_name;
    }

    public void setWares_type_name(String wares_type_name) {
        this.wares_type_name = wares_type_name;
    }

    public String getWares_sn() {
        return wares_sn;
    }

    public void setWares_sn(String wares_sn) {
        this.wares_sn = wares_sn;
    }

    public String getWares_name() {
        return wares_name;
    }

    public void setWares_name(String wares_name) {
        this.wares_name = wares_name;
    }

    public String getWares_ensure() {
        return wares_ensure;
    }

    public void setWares_ensure(String wares_ensure) {
        this.wares_ensure = wares_ensure;
    }

    public String getWares_content() {
        return wares_content;
    }

    public void setWares_content(String wares_content) {
        this.wares_content = wares_content;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getStore_count() {
        return store_count;
    }

    public void setStore_count(String store_count) {
        this.store_count = store_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getListorder() {
        return listorder;
    }

    public void setListorder(String listorder) {
        this.listorder = listorder;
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

    public String getBig_imgs() {
        return big_imgs;
    }

    public void setBig_imgs(String big_imgs) {
        this.big_imgs = big_imgs;
    }

    public String getSmall_imgs() {
        return small_imgs;
    }

    public void setSmall_imgs(String small_imgs) {
        this.small_imgs = small_imgs;
    }

    public String getIs_on_sale() {
        return is_on_sale;
    }

    public void setIs_on_sale(String is_on_sale) {
        this.is_on_sale = is_on_sale;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getGive_tangbi() {
        return give_tangbi;
    }

    public void setGive_tangbi(String give_tangbi) {
        this.give_tangbi = give_tangbi;
    }

    public String getTangbi_money() {
        return tangbi_money;
    }

    public void setTangbi_money(String tangbi_money) {
        this.tangbi_money = tangbi_money;
    }

    public String getExchange_tangbi() {
        return exchange_tangbi;
    }

    public void setExchange_tangbi(String exchange_tangbi) {
        this.exchange_tangbi = exchange_tangbi;
    }

    public String getSales_sum() {
        return sales_sum;
    }

    public void setSales_sum(String sales_sum) {
        this.sales_sum = sales_sum;
    }

    public String getMost_exchange_tangbi() {
        return most_exchange_tangbi;
    }

    public void setMost_exchange_tangbi(String most_exchange_tangbi) {
        this.most_exchange_tangbi = most_exchange_tangbi;
    }

    public String getGroup_num() {
        return group_num;
    }

    public void setGroup_num(String group_num) {
        this.group_num = group_num;
    }

    public String getGroup_term() {
        return group_term;
    }

    public void setGroup_term(String group_term) {
        this.group_term = group_term;
    }

    public String getBonus_scale() {
        return bonus_scale;
    }

    public void setBonus_scale(String bonus_scale) {
        this.bonus_scale = bonus_scale;
    }

    public String getCustom_service() {
        return custom_service;
    }

    public void setCustom_service(String custom_service) {
        this.custom_service = custom_service;
    }

    public String getLast_update_time() {
        return last_update_time;
    }

    public void setLast_update_time(String last_update_time) {
        this.last_update_time = last_update_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public String getQr_code() {
        return qr_code;
    }

    /**
     * Stores the argument as given, like every setter here, so setting null clears the field and
     * no earlier value is kept.
     */
    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }
}
