package com.belvaren.tts.step.service;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.belvaren.tts.service.RemoteService;
import com.belvaren.tts.step.UpdateUiCallBack;
import com.belvaren.tts.step.accelerometer.StepCountListener;
import com.belvaren.tts.step.accelerometer.StepDetector;
import com.belvaren.tts.step.bean.StepData;
import com.belvaren.tts.step.utils.DbUtils;
import com.belvaren.tts.utils.DateUtils;
import com.belvaren.tts.step.utils.StepCountModeDispatcher;

import java.util.List;

/**
 * 计步服务: counts today's steps with the step sensor (else the accelerometer), keeps them in
 * the "ttsSteps" database and reports each change to the registered UpdateUiCallBack.
 */
public class StepService extends Service implements SensorEventListener {

    private static final int ALIVE_JOB_ID = 1;

    private final MyBinder binder = new MyBinder();
    private SensorManager sensorManager;
    private StepDetector stepDetector;
    private UpdateUiCallBack mCallback;
    private String today;
    private int stepCount;
    // Last step counter value: the sensor counts since boot, so only differences are added.
    private int lastCounterSteps = -1;

    public class MyBinder extends Binder {
        public StepService getService() {
            return StepService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DbUtils.createDb(this, "ttsSteps");
        today = DateUtils.format(System.currentTimeMillis(), DateUtils.Y_M_D);
        // Continues from today's row, which sign-in writes from the server before starting us.
        List<StepData> list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{today});
        if (!list.isEmpty()) {
            try {
                stepCount = Integer.parseInt(list.get(0).getStep());
            } catch (NumberFormatException e) {
                stepCount = 0;
            }
        }
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (StepCountModeDispatcher.isSupportStepCountSensor(this)) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            if (sensor == null) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
            }
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            stepDetector = new StepDetector(new StepCountListener() {
                @Override
                public void countStep() {
                    addSteps(1);
                }
            });
            sensorManager.registerListener(stepDetector,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }
        // Keep-alive: the watchdog service restarts us, the job checks the app periodically.
        startService(new Intent(this, RemoteService.class));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            scheduler.schedule(new JobInfo.Builder(ALIVE_JOB_ID, new ComponentName(this, AliveJobService.class))
                    .setPeriodic(15 * 60 * 1000).build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void registerCallback(UpdateUiCallBack callback) {
        mCallback = callback;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            int counter = (int) event.values[0];
            if (lastCounterSteps >= 0) {
                addSteps(counter - lastCounterSteps);
            }
            lastCounterSteps = counter;
        } else if (event.values[0] == 1.0f) {
            addSteps(1);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** Adds steps to today's count (a new day starts from 0), stores and reports it. */
    private void addSteps(int steps) {
        if (steps <= 0) {
            return;
        }
        String date = DateUtils.format(System.currentTimeMillis(), DateUtils.Y_M_D);
        if (!date.equals(today)) {
            today = date;
            stepCount = 0;
        }
        stepCount += steps;
        List<StepData> list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{today});
        StepData data = list.isEmpty() ? new StepData() : list.get(0);
        data.setToday(today);
        data.setStep(String.valueOf(stepCount));
        if (list.isEmpty()) {
            DbUtils.insert(data);
        } else {
            DbUtils.update(data);
        }
        if (mCallback != null) {
            mCallback.updateUi(stepCount);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sensorManager.unregisterListener(stepDetector != null ? stepDetector : this);
    }
}
