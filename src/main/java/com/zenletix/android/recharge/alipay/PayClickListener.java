/*
 * Click handler for the missing-client dialog: it stores the recharge config as pending in the app
 * library, then starts an UpdateCheckTask to find the client download URL.
 */
package com.zenletix.android.recharge.alipay;

import android.view.View;

import com.zenletix.reader.library.ui.android.app.ReaderApplication;

import org.json.JSONObject;

class PayClickListener implements View.OnClickListener {
	final AlipayRecharger owner;
	final JSONObject config;
	
	PayClickListener(AlipayRecharger alipayRecharger, JSONObject config) {
		this.owner = alipayRecharger;
		this.config = config;
	}

	@Override
	public void onClick(View v) {
		ReaderApplication.getAppLibrary().setPendingRecharge(this.config);
		new UpdateCheckTask(owner).execute();
		
	}
}
