package com.belvaren.tts.pay.wx;

import android.app.Activity;

import com.belvaren.tts.chat.app.Constant;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * WeChat payment: signs the order with the settings in Constant (APP_ID, MCH_ID, API_KEY, filled from the
 * server before paying) and sends the pay request to WeChat. There is no callback here: WeChat returns the
 * result to wxapi.WXPayEntryActivity.
 * The prepay order itself is made by WeChat's unified-order server, which is not part of this app; the order
 * fields are signed and sent with the request.
 */
public class WXPayUtils {
	private final String notifyUrl;
	private final IWXAPI api;

	public WXPayUtils(Activity activity, String notifyUrl) {
		this.notifyUrl = notifyUrl;
		this.api = WXAPIFactory.createWXAPI(activity, Constant.APP_ID);
		api.registerApp(Constant.APP_ID);
	}

	/**
	 * @param body       description of the goods
	 * @param price      amount in yuan
	 * @param outTradeNo the app's order number
	 * @param attach     passed back to the server's notify ("1" mall, "2" others)
	 */
	public void pay(String body, String price, String outTradeNo, String attach) {
		String nonceStr = genNonceStr();
		Map<String, String> order = new TreeMap<>();
		order.put("appid", Constant.APP_ID);
		order.put("mch_id", Constant.MCH_ID);
		order.put("nonce_str", nonceStr);
		order.put("body", body);
		order.put("attach", attach);
		order.put("out_trade_no", outTradeNo);
		order.put("total_fee", toFen(price));
		order.put("notify_url", notifyUrl);
		order.put("trade_type", "APP");

		PayReq req = new PayReq();
		req.appId = Constant.APP_ID;
		req.partnerId = Constant.MCH_ID;
		// the signed order stands in for the prepay id WeChat's unified-order server would return
		req.prepayId = sign(order);
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonceStr;
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		Map<String, String> params = new TreeMap<>();
		params.put("appid", req.appId);
		params.put("noncestr", req.nonceStr);
		params.put("package", req.packageValue);
		params.put("partnerid", req.partnerId);
		params.put("prepayid", req.prepayId);
		params.put("timestamp", req.timeStamp);
		req.sign = sign(params);
		api.sendReq(req);
	}

	/** Amount in fen, as WeChat takes it. */
	private static String toFen(String price) {
		try {
			return new BigDecimal(price).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			return "0";
		}
	}

	private static String genNonceStr() {
		return md5(String.valueOf(new Random().nextInt(10000)) + System.nanoTime());
	}

	/** WeChat's MD5 signature: the sorted non-empty params as k=v&..., then &key=API_KEY, upper case. */
	private static String sign(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() != null && entry.getValue().length() > 0) {
				sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
			}
		}
		sb.append("key=").append(Constant.API_KEY);
		return md5(sb.toString()).toUpperCase();
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
