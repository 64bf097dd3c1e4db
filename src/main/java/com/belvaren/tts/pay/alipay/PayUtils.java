package com.belvaren.tts.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.belvaren.tts.chat.app.Constant;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;

/**
 * Alipay payment: builds the order string from the settings in Constant (PARTNER, SELLER, RSA_PRIVATE,
 * AlNOTIFY_URL, filled from the server before paying), signs it, hands it to the Alipay SDK off the main
 * thread and reports the result to the listener on the main thread.
 */
public class PayUtils {
	private static PayUtils instance;
	private Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface OnPayCompleteListener {
		void onComplete(PayResult payResult);
	}

	private PayUtils() {
	}

	public static PayUtils getInstance(Activity activity) {
		if (instance == null) {
			instance = new PayUtils();
		}
		instance.activity = activity;
		return instance;
	}

	/**
	 * @param outTradeNo the app's order number
	 * @param subject    title of the goods
	 * @param body       description of the goods
	 * @param price      amount in yuan
	 */
	public void pay(String outTradeNo, String subject, String body, String price, final OnPayCompleteListener listener) {
		String orderInfo = getOrderInfo(outTradeNo, subject, body, price);
		String sign = sign(orderInfo, Constant.RSA_PRIVATE);
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		final Activity payActivity = activity;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> result = new PayTask(payActivity).payV2(payInfo, true);
				final PayResult payResult = new PayResult(result);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onComplete(payResult);
						}
					}
				});
			}
		}).start();
	}

	private String getOrderInfo(String outTradeNo, String subject, String body, String price) {
		return "partner=\"" + Constant.PARTNER + "\""
				+ "&seller_id=\"" + Constant.SELLER + "\""
				+ "&out_trade_no=\"" + outTradeNo + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\""
				+ "&notify_url=\"" + Constant.AlNOTIFY_URL + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\""
				+ "&it_b_pay=\"30m\""
				+ "&return_url=\"m.alipay.com\"";
	}

	/** SHA1withRSA signature with the PKCS8 private key (base64); "" when the key cannot be used. */
	private static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
