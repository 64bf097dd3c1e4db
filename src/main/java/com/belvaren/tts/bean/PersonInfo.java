package com.belvaren.tts.bean;

/**
 * The signed-in user's profile, parsed with fastjson from the server and kept by InfoResolver.
 */
public class PersonInfo {
	private String id;
	private String headsmall;
	private String nickname;
	private String phone;
	private String login_type;
	private String openid;
	private String sex;
	private String birth;
	private String disease_type;
	private String height;
	private String weight;
	private String complication;
	private String symptom;
	private String signature;
	private String province_id;
	private String province_name;
	private String city_id;
	private String city_name;
	private String tangbi;
	private String praise_num;
	private String praise_user_id;
	private String lat;
	private String lng;
	private String login_time;
	private String status;
	private String create_time;
	private String account;
	private String is_exist;
	private String qrcode;
	private String alipay_account;
	private String alipay_name;
	private String wallet;
	private String label;
	private String group_id;
	private String vip;
	private String vip_start;
	private String vip_end;
	private String unionid;
	private String private_doctor;
	private String qun_id;
	private String diet_allot;
	private String mobile;
	private String face_num;
	private String friend_num;
	private String is_circle;
	private String is_upgrade;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHeadsmall() {
		return headsmall;
	}

	public void setHeadsmall(String headsmall) {
		this.headsmall = headsmall;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLogin_type() {
		return login_type;
	}

	public void setLogin_type(String login_type) {
		this.login_type = login_type;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getDisease_type() {
		return disease_type;
	}

	public void setDisease_type(String disease_type) {
		this.disease_type = disease_type;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getComplication() {
		return complication;
	}

	public void setComplication(String complication) {
		this.complication = complication;
	}

	public String getSymptom() {
		return symptom;
	}

	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getTangbi() {
		return tangbi;
	}

	public void setTangbi(String tangbi) {
		this.tangbi = tangbi;
	}

	public String getPraise_num() {
		return praise_num;
	}

	public void setPraise_num(String praise_num) {
		this.praise_num = praise_num;
	}

	public String getPraise_user_id() {
		return praise_user_id;
	}

	public void setPraise_user_id(String praise_user_id) {
		this.praise_user_id = praise_user_id;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLogin_time() {
		return login_time;
	}

	public void setLogin_time(String login_time) {
		this.login_time = login_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getIs_exist() {
		return is_exist;
	}

	public void setIs_exist(String is_exist) {
		this.is_exist = is_exist;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public String getAlipay_account() {
		return alipay_account;
	}

	public void setAlipay_account(String alipay_account) {
		this.alipay_account = alipay_account;
	}

	public String getAlipay_name() {
		return alipay_name;
	}

	public void setAlipay_name(String alipay_name) {
		this.alipay_name = alipay_name;
	}

	public String getWallet() {
		return wallet;
	}

	public void setWallet(String wallet) {
		this.wallet = wallet;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getVip_start() {
		return vip_start;
	}

	public void setVip_start(String vip_start) {
		this.vip_start = vip_start;
	}

	public String getVip_end() {
		return vip_end;
	}

	public void setVip_end(String vip_end) {
		this.vip_end = vip_end;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getPrivate_doctor() {
		return private_doctor;
	}

	public void setPrivate_doctor(String private_doctor) {
		this.private_doctor = private_doctor;
	}

	public String getQun_id() {
		return qun_id;
	}

	public void setQun_id(String qun_id) {
		this.qun_id = qun_id;
	}

	public String getDiet_allot() {
		return diet_allot;
	}

	public void setDiet_allot(String diet_allot) {
		this.diet_allot = diet_allot;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getFace_num() {
		return face_num;
	}

	public void setFace_num(String face_num) {
		this.face_num = face_num;
	}

	public String getFriend_num() {
		return friend_num;
	}

	public void setFriend_num(String friend_num) {
		this.friend_num = friend_num;
	}

	public String getIs_circle() {
		return is_circle;
	}

	public void setIs_circle(String is_circle) {
		this.is_circle = is_circle;
	}

	public String getIs_upgrade() {
		return is_upgrade;
	}

	public void setIs_upgrade(String is_upgrade) {
		this.is_upgrade = is_upgrade;
	}
}
