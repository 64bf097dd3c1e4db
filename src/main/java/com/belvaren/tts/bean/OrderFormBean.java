package com.belvaren.tts.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The coin-store order being filled in: user id, goods id, quantity and the delivery address. The
 * constructor takes the values in the order Api.setOrderForm sends them; remark carries the region.
 */
public class OrderFormBean implements Serializable {
    private String id;
    private String gid;
    private String amount;
    private String remark;
    private String zip;
    private String name;
    private String phone;
    private String address;

    public OrderFormBean(String id, String gid, String amount, String remark, String zip, String name,
            String phone, String address) {
        this.id = id;
        this.gid = gid;
        this.amount = amount;
        this.remark = remark;
        this.zip = zip;
        this.name = name;
        this.phone = phone;
        this.address = address;
    }

    /**
     * The order can be sent once the address is complete; the zip code may stay empty.
     */
    public boolean isCanCommit() {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(remark)
                && !TextUtils.isEmpty(address);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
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
}
