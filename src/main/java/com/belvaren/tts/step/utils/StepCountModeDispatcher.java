/*
 * Two checks for step sensor support. The instance method asks the PackageManager whether the
 * device declares the step-counter feature, and the constructor caches that answer in hasSensor.
 * The static overload asks the SensorManager for a default step-counter or step-detector sensor
 * instead.
 */
package com.belvaren.tts.step.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

public class StepCountModeDispatcher {

    private Context context;
    private boolean hasSensor;

    public StepCountModeDispatcher(Context context) {
        this.context = context;
        hasSensor = isSupportStepCountSensor();
    }

    /**
     * 手机有计步传感器
     * Android 4.4以上方法
     * @return  true : 有传感器
     *          false: 无传感器
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean isSupportStepCountSensor() {

        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isSupportStepCountSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        Sensor detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        // Either sensor is enough, so a device that has only a step detector still returns true.
        if (countSensor != null || detectorSensor != null) {
            return true;
        } else {
            return false;
        }
    }
}
