package com.belvaren.tts.Shopping_mall.bean;

import java.util.List;

/**
 * A group purchase: the product, the group size and price, the end time (epoch seconds) and the
 * members who joined.
 */
public class GroupOkBean {
    private String wares_id;
    private String wares_name;
    private String wares_small_img;
    private String group_num;
    private String group_price;
    private String end_time;
    private List<GroupOkUserBean> user_lists;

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

    public String getWares_small_img() {
        return wares_small_img;
    }

    public void setWares_small_img(String wares_small_img) {
        this.wares_small_img = wares_small_img;
    }

    public String getGroup_num() {
        return group_num;
    }

    public void setGroup_num(String group_num) {
        this.group_num = group_num;
    }

    public String getGroup_price() {
        return group_price;
    }

    public void setGroup_price(String group_price) {
        this.group_price = group_price;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public List<GroupOkUserBean> getUser_lists() {
        return user_lists;
    }

    public void setUser_lists(List<GroupOkUserBean> user_lists) {
        this.user_lists = user_lists;
    }
}
