package com.belvaren.tts.step.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

/**
 * One day's steps in the step database: today is the date "yyyy-MM-dd", step the count as text.
 */
public class StepData {

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    private String today;
    private String step;

    public void setToday(String today) {
        this.today = today;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }
}
