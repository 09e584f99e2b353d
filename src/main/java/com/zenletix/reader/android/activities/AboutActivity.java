package com.zenletix.reader.android.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenletix.reader.android.R;
import com.zenletix.reader.android.util.DeviceInfo;

/**
 * About the app, opened from the client settings: the app's picture and its version, and a back
 * button.
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because requesting a window feature after content
		// is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version,
				DeviceInfo.getVersionName(this)));
		findViewById(R.id.aboutpage_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
		// This is called after finish, so the page leaves with the right_out animation and no
		// enter animation.
		overridePendingTransition(0, R.anim.right_out);
	}
}
