package com.belvaren.tts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.belvaren.tts.service.RemoteService;
import com.belvaren.tts.step.UpdateUiCallBack;
import com.belvaren.tts.step.bean.StepData;
import com.belvaren.tts.step.service.AliveJobService;
import com.belvaren.tts.step.service.StepService;
import com.belvaren.tts.step.utils.DbUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StepServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Integer> reported = new ArrayList<>();
	private ShadowSensorManager sensors;

	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(DbUtils.class, "liteOrm", null);
		sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
	}

	@Test
	public void counterStepsRaiseTodaysStoredCountAndReachTheCallback() {
		storeSteps(day(0), "120"); // as sign-in does before starting the service
		Sensor counter = addSensor(Sensor.TYPE_STEP_COUNTER);
		StepService service = bind();
		assertEquals(120, service.getStepCount());

		send(counter, 5000, 1); // steps since boot: the first value is only the start
		send(counter, 5007, 2);

		assertEquals(127, service.getStepCount());
		assertEquals("[127]", reported.toString());
		List<StepData> rows = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{day(0)});
		assertEquals(1, rows.size());
		assertEquals("127", rows.get(0).getStep());
		// keep-alive: the watchdog is started and the check job scheduled
		assertEquals(RemoteService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(AliveJobService.class.getName(), ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE))
				.getAllPendingJobs().get(0).getService().getClassName());
	}

	@Test
	public void aNewDayStartsFromZeroWithTheStepDetector() {
		storeSteps(day(-1), "500");
		Sensor detector = addSensor(Sensor.TYPE_STEP_DETECTOR);
		StepService service = bind();
		assertEquals(0, service.getStepCount());

		send(detector, 1, 1);
		send(detector, 1, 2);

		assertEquals("[1, 2]", reported.toString());
		assertEquals("2", DbUtils.getQueryByWhere(StepData.class, "today", new String[]{day(0)}).get(0).getStep());
		assertEquals("500", DbUtils.getQueryByWhere(StepData.class, "today", new String[]{day(-1)}).get(0).getStep());
	}

	@Test
	public void withoutStepSensorTheAccelerometerCountsPeaks() {
		Sensor acc = addSensor(Sensor.TYPE_ACCELEROMETER);
		bind();
		// rest, step, fall, a jolt 0.1 s later (too soon), step 0.5 s later
		float[] g = {9.8f, 13f, 7f, 13f, 7f, 13f};
		long[] ms = {0, 500, 600, 700, 800, 1200};
		for (int i = 0; i < g.length; i++) {
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
					.setValues(new float[]{0, 0, g[i]}).setTimestamp(ms[i] * 1000000L).build());
		}
		assertEquals("[1, 2]", reported.toString());
	}

	private StepService bind() {
		StepService service = ((StepService.MyBinder) Robolectric.buildService(StepService.class).create().get()
				.onBind(new Intent(app, StepService.class))).getService();
		service.registerCallback(new UpdateUiCallBack() {
			@Override
			public void updateUi(int stepCount) {
				reported.add(stepCount);
			}
		});
		return service;
	}

	private Sensor addSensor(int type) {
		Sensor sensor = ShadowSensor.newInstance(type);
		sensors.addSensor(sensor);
		return sensor;
	}

	private void send(Sensor sensor, float value, long time) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
				.setValues(new float[]{value}).setTimestamp(time).build());
	}

	private void storeSteps(String day, String steps) {
		DbUtils.createDb(app, "ttsSteps");
		StepData data = new StepData();
		data.setToday(day);
		data.setStep(steps);
		DbUtils.insert(data);
	}

	private static String day(int offset) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
	}
}
