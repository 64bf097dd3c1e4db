package com.belvaren.tts.step.accelerometer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 加速度计步: a step is a rise of the acceleration above HIGH after it fell below LOW,
 * at most one every MIN_INTERVAL.
 */
public class StepDetector implements SensorEventListener {

    private static final float HIGH = 11.5f;
    private static final float LOW = 9f;
    private static final long MIN_INTERVAL = 250000000L; // ns

    private final StepCountListener listener;
    private boolean up;
    private long lastStep;

    public StepDetector(StepCountListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        double a = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        if (!up && a > HIGH) {
            up = true;
            if (event.timestamp - lastStep >= MIN_INTERVAL) {
                lastStep = event.timestamp;
                listener.countStep();
            }
        } else if (up && a < LOW) {
            up = false;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
