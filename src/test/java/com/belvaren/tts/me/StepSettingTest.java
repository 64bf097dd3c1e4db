package com.belvaren.tts.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.ui.StepSettingActivity;
import com.belvaren.tts.ui.phone_type.HuaweiFragment;
import com.belvaren.tts.ui.phone_type.XiaomiFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowBuild;

/** Job 8: the step keep-alive guide for the phone's maker, and choosing another maker. */
@RunWith(RobolectricTestRunner.class)
public class StepSettingTest {

	@Test
	public void guideFollowsTheMakerAndTheChosenType() throws Exception {
		ShadowBuild.setManufacturer("HUAWEI");
		StepSettingActivity activity = Robolectric.buildActivity(StepSettingActivity.class).setup().get();
		TextView type = activity.findViewById(R.id.phone_type);
		assertEquals("华为", type.getText().toString());
		Fragment huawei = find(activity, HuaweiFragment.class);
		assertTrue(huawei.isVisible());
		// a section toggles open and closes the others
		huawei.getView().findViewById(R.id.rel_set_2).performClick();
		assertEquals(android.view.View.VISIBLE, huawei.getView().findViewById(R.id.ll_set_2).getVisibility());
		assertEquals(android.view.View.GONE, huawei.getView().findViewById(R.id.ll_set_1).getVisibility());

		activity.findViewById(R.id.select_phone_type).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.type_xiaomi).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		assertEquals("小米", type.getText().toString());
		assertTrue(find(activity, XiaomiFragment.class).isVisible());
		assertFalse(huawei.isVisible());
	}

	private static Fragment find(StepSettingActivity activity, Class<?> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		throw new AssertionError(type.getSimpleName());
	}
}
