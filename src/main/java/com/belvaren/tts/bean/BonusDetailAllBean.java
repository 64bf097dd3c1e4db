package com.belvaren.tts.bean;

/** Field type of BonusDetailBean.info; no file reads its members. */
public class BonusDetailAllBean {
}
