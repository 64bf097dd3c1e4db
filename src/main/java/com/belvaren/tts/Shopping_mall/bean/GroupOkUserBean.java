package com.belvaren.tts.Shopping_mall.bean;

/**
 * One member of a group purchase; is_head is "1" for the member who opened the group and
 * create_time is in epoch seconds.
 */
public class GroupOkUserBean {
    private String user_id;
    private String name;
    private String img;
    private String is_head;
    private String create_time;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIs_head() {
        return is_head;
    }

    public void setIs_head(String is_head) {
        this.is_head = is_head;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
