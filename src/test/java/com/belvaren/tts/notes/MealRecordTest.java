package com.belvaren.tts.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.service.SubmitService;
import com.belvaren.tts.ui.FoodListActivity;
import com.belvaren.tts.ui.JiJianKangActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Job 2: a meal recorded from the notes feed (jijiankang "1"): first-use weight dialog, meal, foods from the calculator; the running SubmitService uploads it. */
@RunWith(RobolectricTestRunner.class)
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

	private JiJianKangActivity open() {
		return Robolectric.buildActivity(JiJianKangActivity.class,
				new Intent(app, JiJianKangActivity.class).putExtra("jijiankang", "1")).setup().get();
	}

	/** Picks lunch in the meal dialog and answers the target shown. */
	private static String pickLunch(JiJianKangActivity meal) {
		meal.findViewById(R.id.tv_timers).performClick();
		Dialog timer = ShadowDialog.getLatestDialog();
		timer.getWindow().findViewById(R.id.queding_gly).performClick();
		assertEquals("午餐", ((TextView) meal.findViewById(R.id.tv_timers)).getText().toString());
		return ((TextView) meal.findViewById(R.id.standard_tv)).getText().toString();
	}
}
