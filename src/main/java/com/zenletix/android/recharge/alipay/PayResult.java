/*
 * Reads the status code out of the pay service's answer; getResultStatus stays null until parse
 * runs, and also for an empty answer or one with no resultStatus part.
 */
package com.zenletix.android.recharge.alipay;

import android.text.TextUtils;

/**
 * The pay service's answer, "resultStatus=CODE;memo=TEXT;result=ORDER"; a value may stand in
 * braces.
 */
class PayResult {
	private final String rawResult;
	private String resultStatus;

	PayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parse() {
		if (TextUtils.isEmpty(rawResult))
			return;
		for (String part : rawResult.split(";")) {
			int eq = part.indexOf('=');
			// eq > 0 skips parts with no key; e.g. " resultStatus={123} " yields "123".
			if (eq > 0 && part.substring(0, eq).trim().equals("resultStatus"))
				resultStatus = part.substring(eq + 1).replace("{", "").replace("}", "").trim();
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
