/*
 * Sends mobile-recharge requests as JSON bodies posted through RequestSender, each behind a
 * loading dialog, with this object registered as the error listener. rechargeLt, rechargeDx and
 * rechargeYd differ only in endpoint: each turns recAmount and mobile from the caller's JSON into
 * payCfgId and mobile. submitCode and retryCode act on an existing order, read from the caller's
 * "order" key and sent as merTradeCode. Every response is parsed by SimpleResponse and handed to a
 * MobileRechargeCallback, whose action string decides whether a result goes to RechargeActivity or
 * is only shown as a toast.
 */
package com.zenletix.android.mobilepay;

import android.content.Context;

import com.zenletix.android.recharge.RechargeActivityBase;
import com.zenletix.android.views.DialogStyle;
import com.zenletix.reader.R;
import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.SimpleResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileRecharge extends RechargeActivityBase   {

	/**
	 * 联通短信取码
	 */
	private static final String ltUrl = ReaderApplication.getBaseUrl()
			+ "/api/orderLt.do";
	/**	
	 * 电信短信取码
	 */
	private static final String dxUrl = ReaderApplication.getBaseUrl()
			+ "/api/orderDx.do";
	/**
	 * 移动短信取码
	 */
	private static final String ydUrl = ReaderApplication.getBaseUrl()
			+ "/api/orderYd.do";

	/**
	 * 短信提交验证码
	 */
	private static final String submitCodeUrl = ReaderApplication.getBaseUrl()
			+ "/api/submitCode.do";

	/**
	 * Endpoint used only by retryCode; like the other four endpoints it is built on the
	 * application base URL.
	 */
	private static final String retryCodeUrl = ReaderApplication.getBaseUrl()
			+ "/api/retryCode.do";

	public MobileRecharge(Context context) {
		super(context);
	}

	public void rechargeLt(JSONObject json) {

		DebugLog.info("recharge");
		JSONObject js = new JSONObject();
		// Defaults to 1 only when recAmount is absent; a present but non-numeric value makes
		// optInt return 0.
		int amount = 1;
		if (json.has("recAmount")) {
			amount = json.optInt("recAmount");
		}
		// optString yields an empty string when mobile is missing, so the request is still sent.
		String mobile = json.optString("mobile");
		try {
			// The amount goes out unchanged under payCfgId, e.g. {"recAmount":5,...} posts
			// {"payCfgId":5,"mobile":...}.
			js.put("payCfgId", amount);
			js.put("mobile", mobile);
			RequestSender sender = new RequestSender(getContext());
			sender.setErrorListener(this);
			// A non-null action makes the callback pass a successful result, with this amount, to
			// RechargeActivity.reportPayResult.
			String action = "com.zenletix.broad.action.sendcode.result";
			MobileRechargeCallback hdr = new MobileRechargeCallback(
					this, action, amount);
			SimpleResponse response = new SimpleResponse(hdr);
			sender.requestWithCallback(getContext().getString(R.string.loading),
					DialogStyle.SmileDialog, ltUrl, js.toString(), response);
		} catch (JSONException e) {
			// On a JSON error no request is sent and nothing is shown to the user.
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as rechargeLt, posting to dxUrl.
	 */
	public void rechargeDx(JSONObject json) {

		DebugLog.info("recharge");
		JSONObject js = new JSONObject();

		int amount = 1;
		if (json.has("recAmount")) {
			amount = json.optInt("recAmount");
		}

		String mobile = json.optString("mobile");
		try {
			js.put("payCfgId", amount);
			js.put("mobile", mobile);
			RequestSender sender = new RequestSender(getContext());
			sender.setErrorListener(this);
			String action = "com.zenletix.broad.action.sendcode.result";
			MobileRechargeCallback hdr = new MobileRechargeCallback(
					this, action, amount);
			SimpleResponse response = new SimpleResponse(hdr);
			sender.requestWithCallback(getContext().getString(R.string.loading),
					DialogStyle.SmileDialog, dxUrl, js.toString(), response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as rechargeLt, posting to ydUrl.
	 */
	public void rechargeYd(JSONObject json) {

		DebugLog.info("recharge");
		JSONObject js = new JSONObject();

		int amount = 1;
		if (json.has("recAmount")) {
			amount = json.optInt("recAmount");
		}

		String mobile = json.optString("mobile");
		try {
			js.put("payCfgId", amount);
			js.put("mobile", mobile);

			RequestSender sender = new RequestSender(getContext());
			sender.setErrorListener(this);
			String action = "com.zenletix.broad.action.sendcode.result";
			MobileRechargeCallback hdr = new MobileRechargeCallback(
					this, action, amount);
			SimpleResponse response = new SimpleResponse(hdr);
			sender.requestWithCallback(getContext().getString(R.string.loading),
					DialogStyle.SmileDialog, ydUrl, js.toString(), response);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void submitCode(JSONObject json) {
		String code = json.optString("code");
		String merTradeCode = json.optString("order");
		JSONObject js = new JSONObject();
		try {
			js.put("code", code);
			js.put("merTradeCode", merTradeCode);
			// -1 stands for no amount; unlike the recharge methods, getInt throws for a
			// non-numeric recAmount, which lands in the catch and skips the request.
			int amount = -1;
			if (json.has("recAmount")) {
				amount = json.getInt("recAmount");
			}
			RequestSender sender = new RequestSender(getContext());
			sender.setErrorListener(this);
			// A different action from the order requests, so reportPayResult can tell a submitted
			// code from an order result.
			String action = "com.zenletix.broad.action.cms.result";
			MobileRechargeCallback hdr = new MobileRechargeCallback(
					this, action, amount);
			SimpleResponse response = new SimpleResponse(hdr);
			sender.requestWithCallback(getContext().getString(R.string.loading),
					DialogStyle.SmileDialog, submitCodeUrl, js.toString(),
					response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void retryCode(JSONObject json) {
		String merTradeCode = json.optString("order");
		JSONObject js = new JSONObject();
		try {
			js.put("merTradeCode", merTradeCode);
			RequestSender sender = new RequestSender(getContext());
			sender.setErrorListener(this);
			// A null action makes the callback only toast the outcome and never call
			// reportPayResult, so the -1 amount is not used.
			String action = null;
			MobileRechargeCallback hdr = new MobileRechargeCallback(
					this, action, -1);
			SimpleResponse response = new SimpleResponse(hdr);
			sender.requestWithCallback(getContext().getString(R.string.loading),
					DialogStyle.SmileDialog, retryCodeUrl, js.toString(),
					response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
