/*
 * Runs a prize draw as soon as the screen opens. It sends the user id to the server and reacts to
 * the response code. Codes 0 and 1, a network failure and any code outside 0 to 10 show the server
 * message as a centred toast and close the screen. Codes 2 through 10 open a full-width dialog
 * with the message and the prize name taken from the response data. Closing that dialog also
 * finishes the activity.
 */
package com.belvaren.tts.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

/**
 * @use 抽奖页
 */
public class PrizeDrawActivity extends BaseActivity {
	/**
	 * Created once in onCreate and reused by showPrizeDraw, so showPrizeDraw must not run before
	 * onCreate has built it.
	 */
	private Dialog dialog;
	private Animation sji_show;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prize_draw_activity);
		dialog = new Dialog(this, R.style.loading_dialog);
		sji_show = AnimationUtils.loadAnimation(this, R.anim.anim_dialog_show);

		// The loading dialog stays up until a branch ends it, either directly or through
		// showPrizeDraw.
		LodingDialog.getInstance().startLoding(this);
		Api.getPrizeDraw(LoginManager.getInstance().getUserID(this), new JsonResponseHandler() {
			@Override
			public void onFailure(int statusCode, String error_msg) {
				LodingDialog.getInstance().stopLoding();
				ToastUtils.showCustomCenter(PrizeDrawActivity.this, error_msg, null);
				finish();
			}
			@Override
			public void onSuccess(int state, ApiResponse apiResponse) {
				// Codes 0 and 1 are handled the same way as the fallback branch: toast the message
				// and finish.
				if (apiResponse.getCode() == 0) {
					LodingDialog.getInstance().stopLoding();
					ToastUtils.showCustomCenter(PrizeDrawActivity.this, apiResponse.getMessage(), null);
					finish();
				} else if (apiResponse.getCode() == 1) {
					LodingDialog.getInstance().stopLoding();
					ToastUtils.showCustomCenter(PrizeDrawActivity.this, apiResponse.getMessage(), null);
					finish();
				} else if (apiResponse.getCode() == 2) {
					// Codes 2 to 10 all take this path. The message becomes the caption and
					// getData() becomes the prize name.
					showPrizeDraw(apiResponse.getMessage(), apiResponse.getData());
				} else if (apiResponse.getCode() == 3) {
					showPrizeDraw(apiResponse.getMessage(), apiResponse.getData());
				} else if (apiResponse.getCode() == 4) {
					showPrizeDraw(apiResponse.getMessage(), apiResponse.getData());
				} else if (apiResponse.getCode() == 5) {
					showPrizeDraw(apiResponse.getMessage(), apiResponse.getData());
				} else if (apiResponse.getCode() == 6) {
					showPrizeDraw(apiResponse.getMessage(), apiResponse.getData());
				} else if (apiResponse.getCode() == 7) {
					showPrizeDraw(apiResponse.getMessage(), apiResponse.getData());
				} else if (apiResponse.getCode() == 8) {
					showPrizeDraw(apiResponse.getMessage(), apiResponse.getData());
				} else if (apiResponse.getCode() == 9) {
					showPrizeDraw(apiResponse.getMessage(), apiResponse.getData());
				} else if (apiResponse.getCode() == 10) {
					showPrizeDraw(apiResponse.getMessage(), apiResponse.getData());
				} else {
					LodingDialog.getInstance().stopLoding();
					ToastUtils.showCustomCenter(PrizeDrawActivity.this, apiResponse.getMessage(), null);
					finish();
				}
			}
		}, this);
	}

	/**
	 * @use 抽奖结果弹窗
	 * @param param	提示文字
	 * @param name	奖品名称
	 */
	private void showPrizeDraw(String param, String name) {
		LodingDialog.getInstance().stopLoding();
		View prize = LayoutInflater.from(this).inflate(R.layout.prize_show_dialog, null);
		// The dialog is shown first. Its window is then set to centred, full width, and given the
		// inflated view as content.
		dialog.show();
		WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		wl.gravity = Gravity.CENTER;
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(wl);
		dialog.getWindow().setContentView(prize);
		TextView prize_text=(TextView) prize.findViewById(R.id.prize_text);
		TextView prize_name=(TextView) prize.findViewById(R.id.prize_name);
		ImageView prize_close=(ImageView) prize.findViewById(R.id.prize_close);
		prize_text.setText(param);
		prize_name.setText(name);
		// Dismissing the dialog also ends the activity, so the draw screen is left as soon as the
		// result is closed.
		prize_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
	}
}
