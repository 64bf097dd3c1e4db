package com.belvaren.tts.Shopping_mall.bean;

/**
 * A mall category: its id (sent with the product query) and its name.
 */
public class ClassificationTypeLlistBean {
    private String id;
    private String name;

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
}
