/*
 * Callback that hands a step total, as an int, to its listener.
 */
package com.belvaren.tts.step.accelerometer;

/**
 * 计步的数值回调
 */
public interface StepValuePassListener {
    void stepChanged(int steps);
}
