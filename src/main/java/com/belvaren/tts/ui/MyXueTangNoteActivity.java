/*
 * Displays the activitymyxuetang_note layout with no behavior of its own.
 */
package com.belvaren.tts.ui;

import android.os.Bundle;

import com.belvaren.tts.R;

public class MyXueTangNoteActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitymyxuetang_note);
	}
}
