package com.belvaren.tts.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.service.SubmitService;
import com.belvaren.tts.ui.FoodListActivity;
import com.belvaren.tts.ui.JiJianKangActivity;
import com.belvaren.tts.widget.WheelView;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.BackendServer;

/** Job 2: a meal recorded from the notes feed (jijiankang "1"): first-use weight dialog, meal, foods from the calculator; the running SubmitService uploads it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // as the start runs the app: pictures are decoded for real
public class MealRecordTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void firstMealAsksWeightThenIsUploadedInTheBackground() throws Exception {
		BackendServer server = Backend.serve("notes_meal");
		Notes.signIn();
		Robolectric.buildService(SubmitService.class).create();   // as the home screen starts it
		JiJianKangActivity meal = open();

		Window weight = ShadowDialog.getLatestDialog().getWindow();
		assertEquals("60", ((EditText) weight.findViewById(R.id.w_edit)).getText().toString());
		((View) weight.findViewById(R.id.select_zaocan2).getParent()).performClick();
		assertFalse(weight.findViewById(R.id.select_zaocan1).isSelected());
		weight.findViewById(R.id.sure_food).performClick();
		Backend.idleUntil(() -> server.last("/appapi/user/edit_info") != null && server.last("/appapi/ucenter/set_diet_allot") != null);
		assertEquals("60", server.last("/appapi/user/edit_info").params.get("weight"));
		assertEquals("2", server.last("/appapi/ucenter/set_diet_allot").params.get("diet_allot"));
		assertEquals("1", LoginManager.getInstance().getFoodType(app));

		assertEquals("需要720.0千卡", pickLunch(meal));   // 60 kg x 30 kcal, 2/5 at lunch

		meal.findViewById(R.id.standards).performClick();
		Intent calculator = shadowOf(meal).getNextStartedActivityForResult().intent;
		assertEquals(FoodListActivity.class.getName(), calculator.getComponent().getClassName());
		shadowOf(meal).receiveResult(calculator, 1010, new Intent().putExtra("foods", "米饭100克116千卡").putExtra("foodt", "116"));
		assertEquals("116千卡", ((TextView) meal.findViewById(R.id.diet_standards)).getText().toString());
		((TextView) meal.findViewById(R.id.jijiankang_check)).performClick();
		pickPhoto(meal);

		meal.findViewById(R.id.tv_next).performClick();
		ShadowActivity screen = shadowOf(meal);
		assertEquals(1, screen.getResultCode());
		Backend.idleUntil(() -> server.last("/appapi/diet/add_foods") != null);
		BackendServer.Request upload = server.last("/appapi/diet/add_foods");
		assertEquals("42", upload.params.get("id"));
		assertEquals("米饭100克116千卡", upload.params.get("remarks"));
		assertEquals("1", upload.params.get("is_share"));
		assertEquals("1", upload.params.get("standard"));
		assertEquals("2", upload.params.get("time_slot"));
		assertEquals("116", upload.params.get("heat"));
		assertEquals(1, upload.files.size());
		assertEquals("lunch.jpg", upload.files.get(0));   // the picture, decoded and shrunk to a JPEG
	}

	@Test
	public void laterMealsUseTheSavedSplit() throws Exception {
		Backend.serve("notes_meal");
		Notes.signIn();
		LoginManager.getInstance().food(app);
		LoginManager.getInstance().setFoodType(app, "1");
		JiJianKangActivity meal = open();
		assertEquals("需要720.0千卡", pickLunch(meal));
	}

	@Test
	public void theWeightGivenFirstSetsTheTarget() throws Exception {
		Backend.serve("notes_meal");
		Notes.signIn();
		JiJianKangActivity meal = open();
		Dialog weight = ShadowDialog.getLatestDialog();
		((EditText) weight.findViewById(R.id.w_edit)).setText("70");
		((View) weight.findViewById(R.id.select_zaocan2).getParent()).performClick();
		weight.findViewById(R.id.sure_food).performClick();
		Backend.idleUntil(() -> !weight.isShowing());
		assertEquals("需要840.0千卡", pickLunch(meal));   // 70 kg x 30 kcal, 2/5 at lunch
	}

	@Test
	public void theWheelsConfirmWhatTheyShow() throws Exception {
		Backend.serve("notes_meal");
		Notes.signIn();
		LoginManager.getInstance().food(app);
		LoginManager.getInstance().setFoodType(app, "1");
		JiJianKangActivity meal = open();
		meal.findViewById(R.id.tv_timers).performClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.queding_gly).performClick();   // the wheel opens on 早餐
		assertEquals("早餐", ((TextView) meal.findViewById(R.id.tv_timers)).getText().toString());
		assertEquals("需要360.0千卡", ((TextView) meal.findViewById(R.id.standard_tv)).getText().toString());

		meal.findViewById(R.id.diet_standard).performClick();
		scrollDown(ShadowDialog.getLatestDialog(), 2);
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.queding_gly).performClick();
		assertEquals("超标", ((TextView) meal.findViewById(R.id.diet_standard)).getText().toString());
		meal.findViewById(R.id.diet_standard).performClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.queding_gly).performClick();   // opens on 达标 again
		assertEquals("达标", ((TextView) meal.findViewById(R.id.diet_standard)).getText().toString());
	}

	private JiJianKangActivity open() {
		return Robolectric.buildActivity(JiJianKangActivity.class,
				new Intent(app, JiJianKangActivity.class).putExtra("jijiankang", "1")).setup().get();
	}

	/** The add tile, then "相册", and the picture ticked in the picker screen. */
	private void pickPhoto(JiJianKangActivity meal) throws Exception {
		File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "lunch.png");
		photo.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
		RecyclerView photos = meal.findViewById(R.id.noScrollgridview_jijiankang);
		photos.measure(1000, 1000);
		photos.layout(0, 0, 1000, 1000);
		photos.getChildAt(0).performClick();
		ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		choices.performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult pick = shadowOf(meal).getNextStartedActivityForResult();
		ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
		ViewGroup screen = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		ListView files = (ListView) screen.getChildAt(0);
		int row = files.getCount() - 1;
		assertEquals("lunch.png", files.getAdapter().getItem(row));
		files.performItemClick(null, row, row);
		screen.getChildAt(1).performClick();
		shadowOf(meal).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Picks lunch in the meal dialog (one row below 早餐, where the wheel opens) and answers the target shown. */
	private static String pickLunch(JiJianKangActivity meal) {
		meal.findViewById(R.id.tv_timers).performClick();
		Dialog timer = ShadowDialog.getLatestDialog();
		scrollDown(timer, 1);
		timer.getWindow().findViewById(R.id.queding_gly).performClick();
		assertEquals("午餐", ((TextView) meal.findViewById(R.id.tv_timers)).getText().toString());
		return ((TextView) meal.findViewById(R.id.standard_tv)).getText().toString();
	}

	/** Drags the dialog's wheel up by the given number of rows. */
	private static void scrollDown(Dialog dialog, int rows) {
		WheelView wheel = (WheelView) dialog.getWindow().findViewById(R.id.timer_s);
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100 - 40 * rows, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 100 - 40 * rows, 0));
	}
}
