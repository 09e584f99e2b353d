/*
 * Click listener for the switch-account login button. It copies the trimmed account and password
 * into the activity, then either shows the hint for an empty field or starts shelf sync and login
 * with both values.
 */
package com.zenletix.reader.android.activities;

import android.text.TextUtils;
import android.view.View;

class LoginClickListener implements View.OnClickListener {
	final SwitchAccoutActivity switchAccountActivity;

	LoginClickListener(SwitchAccoutActivity switchaccountactivity) {
		switchAccountActivity = switchaccountactivity;
	}

	@Override
	public void onClick(View v) {
		switchAccountActivity.userName = switchAccountActivity.accountEdit
				.getText().toString().trim();
		switchAccountActivity.password = switchAccountActivity.passwordEdit
				.getText().toString().trim();

		// Whitespace-only input counts as empty because it was trimmed above.
		if (TextUtils.isEmpty(switchAccountActivity.userName)
				|| TextUtils.isEmpty(switchAccountActivity.password)) {
			switchAccountActivity.hintView.setVisibility(View.VISIBLE);
			switchAccountActivity.hintView.setText("用户密码不能为空");
		} else {
			switchAccountActivity.syncShelfAndLogin(
					switchAccountActivity.userName,
					switchAccountActivity.password);
		}
	}
}
