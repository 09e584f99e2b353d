package com.zenletix.android.sdk.handler;

import android.content.Context;

import com.zenletix.android.recharge.alipay.AlipayRecharger;

import org.json.JSONObject;

/**
 * Takes up a recharge that waited for the Alipay app's install (PayClickListener keeps it).
 */
public class JsonRequestHandler {
	private final Context context;

	public JsonRequestHandler(Context context) {
		this.context = context;
	}

	/**
	 * Each request gets a new AlipayRecharger on the stored context. Nothing is kept between
	 * calls.
	 */
	public void handle(JSONObject request) {
		new AlipayRecharger(context).startRecharge(request);
	}
}
