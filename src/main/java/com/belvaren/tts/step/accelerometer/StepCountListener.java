/*
 * Callback with no arguments that signals a single counted step.
 */
package com.belvaren.tts.step.accelerometer;

/**
 * 计步监听
 */
public interface StepCountListener {
    void countStep();
}
