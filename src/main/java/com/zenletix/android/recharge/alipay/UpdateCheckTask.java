/*
 * Looks up the client download URL when the client is missing. onPreExecute shows a loading
 * dialog. doInBackground posts an update request through the owner's postRequest. onPostExecute
 * dismisses the dialog and offers the URL in a download dialog. The dialog is created in
 * onPreExecute, so showUpdateDialog relies on that step having run.
 */
package com.zenletix.android.recharge.alipay;

import android.os.AsyncTask;

import com.zenletix.reader.R;
import com.zenletix.reader.android.activity.view.ProgressDialog;
import com.zenletix.reader.android.views.ApkDownloadDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCheckTask extends AsyncTask<String, String, String> {
	final AlipayRecharger owner;
	ProgressDialog loadingDialog;
	
	public UpdateCheckTask(AlipayRecharger alipayRecharger) {
		owner = alipayRecharger;
	}

	@Override
	protected String doInBackground(String... params) {
		return fetchUpdateUrl(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showUpdateDialog(result);
	}

	/**
	 * Uses a fixed download URL unless the reply has needUpdate equal to "true", ignoring case; a
	 * null reply from any post or parse failure keeps the fixed URL.
	 */
	protected String fetchUpdateUrl(String... params) {
		JSONObject response = null;		
		try{
			JSONObject request = new JSONObject();
			request.put("action", "update");
			
			JSONObject data = new JSONObject();
			data.put("platform", "android");
			data.put("version", "2.5.0");
			data.put("partner", "");
			
			request.put("data", data);
			
			response = owner.postRequest(request.toString());
		}catch(JSONException e){				
			e.printStackTrace();
		}
		
		String url = "https://cdndownload.alipay.com/mobilesp/android/5.1.0/20140730114811alipay-newmsp-5.1.0-pro-1-201403011456.apk";
		if(response != null  && response.has("needUpdate") 
				&& response.optString("needUpdate").equalsIgnoreCase("true")){
			// When needUpdate is true but updateUrl is absent, optString yields an empty string,
			// and that becomes the URL.
			url = response.optString("updateUrl");
		}

		return url;
	}
	
	protected void showUpdateDialog(String url){
		loadingDialog.dismiss();
		ApkDownloadDialog dialog = new ApkDownloadDialog(
				owner.getContext(), url);
		
		dialog.setCanceledOnTouchOutside(false);
		
		// A click in the download dialog runs UpdateDialogListener, which clears the pending
		// recharge.
		dialog.setCallback(new UpdateDialogListener(this));
		
		dialog.showFullWidth();
	}

	@Override
	protected void onPreExecute() {
		if(loadingDialog == null){
			loadingDialog = ProgressDialog.showLoading(owner.getContext(), owner.getContext().getString(R.string.pay_service_checking));
		}
	}
}
