package com.belvaren.tts.Shopping_mall.bean;

/**
 * One step of a parcel's tracking history: what happened and when.
 */
public class LogisticsContentBean {
    private String context;
    private String time;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
