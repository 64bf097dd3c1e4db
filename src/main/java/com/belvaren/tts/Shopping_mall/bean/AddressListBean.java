package com.belvaren.tts.Shopping_mall.bean;

import java.io.Serializable;

/**
 * One shipping address of the address list (docapi/address). def is "1" for the default address.
 * Handed between screens as a Serializable extra (address_info, address_bean).
 */
public class AddressListBean implements Serializable {
    private String id;
    private String name;
    private String phone;
    private String area;
    private String address;
    private String def;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDef() {
        return def;
    }

    public void setDef(String def) {
        this.def = def;
    }
}
