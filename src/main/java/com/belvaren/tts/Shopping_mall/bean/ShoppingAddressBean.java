package com.belvaren.tts.Shopping_mall.bean;

/**
 * The default shipping address that checkout loads; its id is sent as the order's aid.
 */
public class ShoppingAddressBean extends AddressListBean {
}
