package com.belvaren.tts.Shopping_mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One mall order as the order list and the order detail read it. Times are epoch seconds and
 * amounts are Strings; group_status is "2" for a group order and cha is the number of members a
 * group still lacks.
 */
public class OrderListBean implements Serializable {
    private String id;
    private String order_sn;
    private String order_status_str;
    private String group_status;
    private String group_id;
    private String cha;
    private String buy_num;
    private String total_amount;
    private String order_amount;
    private String tangbi_money;
    private String name;
    private String phone;
    private String address;
    private String create_time;
    private String pay_time;
    private String shipping_time;
    private String confirm_time;
    private List<OrderListDetailBean> wares_lists;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_status_str() {
        return order_status_str;
    }

    public void setOrder_status_str(String order_status_str) {
        this.order_status_str = order_status_str;
    }

    public String getGroup_status() {
        return group_status;
    }

    public void setGroup_status(String group_status) {
        this.group_status = group_status;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getCha() {
        return cha;
    }

    public void setCha(String cha) {
        this.cha = cha;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getTangbi_money() {
        return tangbi_money;
    }

    public void setTangbi_money(String tangbi_money) {
        this.tangbi_money = tangbi_money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getShipping_time() {
        return shipping_time;
    }

    public void setShipping_time(String shipping_time) {
        this.shipping_time = shipping_time;
    }

    public String getConfirm_time() {
        return confirm_time;
    }

    public void setConfirm_time(String confirm_time) {
        this.confirm_time = confirm_time;
    }

    public List<OrderListDetailBean> getWares_lists() {
        return wares_lists;
    }

    public void setWares_lists(List<OrderListDetailBean> wares_lists) {
        this.wares_lists = wares_lists;
    }
}
