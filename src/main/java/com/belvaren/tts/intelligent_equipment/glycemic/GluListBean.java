package com.belvaren.tts.intelligent_equipment.glycemic;

/**
 * One glucose record read from the meter, uploaded as JSON {"glu","time"}.
 */
public class GluListBean {
    private String glu;
    private String time;

    public String getGlu() {
        return glu;
    }

    public void setGlu(String glu) {
        this.glu = glu;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
