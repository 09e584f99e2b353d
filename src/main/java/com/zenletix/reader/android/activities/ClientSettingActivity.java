/*
 * Settings screen whose buttons open the login, account switch, feedback and about screens, and
 * whose update button sends an update check to the server. checkNew builds a small JSON body and
 * sends it through RequestSender with a loading dialog, and AppConfigParser hands the reply to
 * ClientUpdateCallback. Request failures come back to onError, which shows either a connect error
 * or a retry dialog. A retry from the base class runs checkNew again.
 */
package com.zenletix.reader.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zenletix.android.views.DialogStyle;
import com.zenletix.reader.android.R;
import com.zenletix.reader.android.alarm.UpdateManager;
import com.zenletix.reader.android.util.ErrorListener;
import com.zenletix.reader.android.util.NetworkError;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.android.views.HeaderBar;
import com.zenletix.reader.library.ui.android.app.BaseActivity;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.AppConfigParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientSettingActivity extends BaseActivity implements ErrorListener {

	private final String checkUpdateUrl = ReaderApplication.getBaseUrl() + "/api/chkupdate.do";
	private RequestSender requestHelper;
	Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout, title bar and request sender are set up before super.onCreate, so they
		// already exist when the base class's onCreate runs.
		setContentView(R.layout.activity_client_setting);
		initTitleBar();
		requestHelper = new RequestSender(this);
		// Registering this activity routes request failures to onError below.
		requestHelper.setErrorListener(this);
		super.onCreate(savedInstanceState);
	}

	private void initTitleBar() {
		HeaderBar headerBar = new HeaderBar(this);
		headerBar.setText(getTitle());
	}

	/**
	 * Each navigation handler takes the clicked View, as layout click handlers do. It starts its
	 * screen with R.anim.hold as the enter animation and 0, meaning no exit animation.
	 */
	public void introduce(View view) {
		Intent it = new Intent(this, LoginActivity.class);
		startActivity(it);
		getActivity().overridePendingTransition(R.anim.hold, 0);
	}

	public void changeUser(View view) {
		Intent it = new Intent(this, SwitchAccoutActivity.class);
		startActivity(it);
		getActivity().overridePendingTransition(R.anim.hold, 0);
	}

	public void submitIdea(View view) {
		Intent it = new Intent(this, FeedbackActivity.class);
		startActivity(it);
		getActivity().overridePendingTransition(R.anim.hold, 0);
	}

	/**
	 * Built on the first checkNew call and kept for later ones.
	 */
	UpdateManager updateChecker;

	public void checkNew(View view) {
		if (updateChecker == null) {
			updateChecker = new UpdateManager(this, true);
		}

		JSONObject jsonReq = new JSONObject();
		try {
			// shelf is 0 when the library reports the shelf as loaded and 1 otherwise. If put
			// fails, the empty object is still sent.
			jsonReq.put("shelf", ReaderApplication.getAppLibrary().isShelfLoaded() ? 0 : 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		AppConfigParser parser = new AppConfigParser(new ClientUpdateCallback(this));
		requestHelper.requestWithCallback(getString(R.string.update_check), DialogStyle.SmileDialog, checkUpdateUrl, jsonReq.toString(), parser);
	}

	public void aboutUs(View view) {
		Intent it = new Intent(this, AboutActivity.class);
		startActivity(it);
		getActivity().overridePendingTransition(R.anim.hold, 0);
	}

	@Override
	protected boolean retry() {
		// This activity routes the base class's retry hook to a new update check, and returning
		// false tells the base class the hook did nothing more.
		checkNew(null);
		return false;
	}

	@Override
	protected boolean shouldFinishOnCancel() {
		return false;
	}

	@Override
	public void onError(NetworkError error, String errDes) {
		// Connection failures get the check-network message. Any other error gets the retry
		// dialog, whose retry leads to retry() and a new check.
		if (error == NetworkError.ConnectError) {
			showConnectError(getString(R.string.checknet));
		} else {
			showRetryDialog(getString(R.string.servererror));
		}
	}
}
