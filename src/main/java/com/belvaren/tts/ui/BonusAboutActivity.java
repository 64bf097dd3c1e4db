/*
 * Shows the fixed activity_bonus_about layout with a title set in code, and tapping the
 * region_left area just finishes the activity. Nothing is loaded or returned to the caller.
 */
package com.belvaren.tts.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.tts.R;

public class BonusAboutActivity extends BaseActivity {
	private TextView center_text;
	private RelativeLayout region_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bonus_about);
		center_text = (TextView) findViewById(R.id.center_text);
		region_left = (RelativeLayout) findViewById(R.id.region_left);
		center_text.setText("关于红包");
		region_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
