/*
 * Shows a dialog whose status line steps through Bluetooth and measurement progress. Callers pass
 * an ExchangeInterface state code to setProcessbarText, which posts it to mHandler. The handler
 * maps the code to a string resource and sets the text. threadDelayMs pushes mShowUntil forward by
 * one second for each status shown. The handler re-posts any message that arrives before that
 * time, so quick successive statuses are spaced out instead of replacing one another at once.
 */
package com.belvaren.tts.intelligent_equipment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.yixia.ExchangeInterface;

public class CustomDialog extends Dialog {

	DonutProgress mDonutProgress;
	private Context mContext;
	private TextView mTextProcessbarStatue;
	private String mLastStr = "";
	/** Uptime until which the shown status stays up; a status that comes sooner waits for it. */
	private long mShowUntil;
	/**
	 * This handler is tied to the thread that built the dialog. Each branch keeps its status up
	 * for one second, holding back the statuses that follow without blocking the thread.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (SystemClock.uptimeMillis() < mShowUntil) {
				// A copy is queued because the Looper recycles msg once handleMessage returns.
				// Example: a status shown at uptime 0 sets mShowUntil to 1000. A code arriving at
				// 300 is re-sent for 1000, and it runs then because 1000 is not below 1000.
				sendMessageAtTime(Message.obtain(msg), mShowUntil);
				return;
			}

			switch (msg.what) {
			// There is no break here, so code 4 falls through into case 2 and runs a second
			// invalidate and a second one-second hold, two seconds in all.
			case ExchangeInterface.BLUETOOTH_CONNECTED:
				if (mLastStr != null) {

					mTextProcessbarStatue.setText(mContext.getResources().getString(R.string.bluetooth_connect_success));
					mTextProcessbarStatue.invalidate();
					threadDelayMs(1000);
				}
			case ExchangeInterface.BLUETOOTH_CONNECT_FAILED:
				// A connect-failed code changes no text; it only redraws the current text and
				// holds it for a second.
				if (mLastStr != null) {
					mTextProcessbarStatue.invalidate();
					threadDelayMs(1000);
				}

				break;
			case ExchangeInterface.BLUETOOTH_CONNECTINT_START:
				if (mLastStr != null) {

					mTextProcessbarStatue.setText(mContext.getResources().getString(R.string.bluetooth_start_connect));
					mTextProcessbarStatue.invalidate();
					threadDelayMs(1000);
				}
				break;
			case ExchangeInterface.BLUETOOTH_SCANING:
				if (mLastStr != null) {
					mTextProcessbarStatue.setText(mContext.getResources().getString(R.string.bluetooth_scaning));
					mTextProcessbarStatue.invalidate();
					threadDelayMs(1000);
				}

				break;
			case ExchangeInterface.BLUETOOTH_FIND_DEVICE:
				if (mLastStr != null) {

					mTextProcessbarStatue.setText(mContext.getResources().getString(R.string.bluetooth_finded));
					mTextProcessbarStatue.invalidate();
					threadDelayMs(1000);
				}
				break;
			case ExchangeInterface.DEVICE_NOTFOUND:
				if (mLastStr != null) {

					mTextProcessbarStatue.setText(mContext.getResources().getString(R.string.bluetooth_nodevices));
					mTextProcessbarStatue.invalidate();
					threadDelayMs(1000);
				}
				break;
			case ExchangeInterface.DEVICE_SEARCHING:
				if (mLastStr != null) {

					mTextProcessbarStatue.setText(mContext.getResources().getString(R.string.bluetooth_broadcast));
					mTextProcessbarStatue.invalidate();
					threadDelayMs(1000);
				}
				break;
			case ExchangeInterface.DATA_GET_READY:
				if (mLastStr != null) {
					mTextProcessbarStatue.setText(mContext.getResources().getString(R.string.bluetooth_get_ready));
					mTextProcessbarStatue.invalidate();
					threadDelayMs(1000);
				}
				break;
			case ExchangeInterface.DATA_VALID_DATA:
				if (mLastStr != null) {

					mTextProcessbarStatue.setText(mContext.getResources().getString(R.string.bluetooth_transmition));
					mTextProcessbarStatue.invalidate();
					threadDelayMs(1000);
				}
				break;
			case ExchangeInterface.DATA_GET_FINISH:
				if (mLastStr != null) {

					mTextProcessbarStatue.setText(mContext.getResources().getString(R.string.bluetooth_transmit_end));
					mTextProcessbarStatue.invalidate();
					threadDelayMs(1000);
				}
				break;
			default:
				break;
			}
		}
	};

	public CustomDialog(Context context) {
		super(context);
		mContext = context;
		initCircleProgress();
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		initCircleProgress();
	}

	/**
	 * Returns the display's density scale, the factor that converts dp to pixels, for example 2.0
	 * on a screen with twice the baseline density.
	 */
	public float getDensity(Context context) {
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		return dm.density;
	}

	private void initCircleProgress() {
		// The layout must be set before findViewById, or the status view lookup finds nothing.
		setContentView(R.layout.loading_process_dialog_anim);
		mTextProcessbarStatue = (TextView) findViewById(R.id.text_processbar_status);
		mTextProcessbarStatue.setText("");
	}

	public void setProcessbarText(int text) {

		// Posting the code instead of setting the text here routes every update through the hold
		// check in mHandler. sendMessage can also be called from any thread.
		Message message = new Message();
		message.what = text;
		mHandler.sendMessage(message);

	}

	private void threadDelayMs(int ms) {
		// Holds add up from the later of now and the current end. Example: a status shown at
		// uptime 500 while mShowUntil is 1000 extends it to 2000. One shown at 3000 after the hold
		// has expired sets it to 4000.
		mShowUntil = Math.max(mShowUntil, SystemClock.uptimeMillis()) + ms;
	}
}
