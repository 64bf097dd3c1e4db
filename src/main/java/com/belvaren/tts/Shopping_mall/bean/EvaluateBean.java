package com.belvaren.tts.Shopping_mall.bean;

/**
 * One product review. img holds ";"-joined relative photo paths, create_time is in epoch
 * seconds, wares_rank is "1".."5", and user_type is "0" doctor, "1" user, anything else hospital.
 */
public class EvaluateBean {
    private String user_id;
    private String user_type;
    private String nickname;
    private String headsmall;
    private String phone;
    private String content;
    private String img;
    private String wares_rank;
    private String create_time;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadsmall() {
        return headsmall;
    }

    public void setHeadsmall(String headsmall) {
        this.headsmall = headsmall;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getWares_rank() {
        return wares_rank;
    }

    public void setWares_rank(String wares_rank) {
        this.wares_rank = wares_rank;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
