/*
 * Click listener that hides the switch-account hint with INVISIBLE, so the hint keeps its layout
 * space and the other views do not shift.
 */
package com.zenletix.reader.android.activities;

import android.view.View;

class HideErrorClickListener implements View.OnClickListener {
	final SwitchAccoutActivity switchAccountActivity;

	HideErrorClickListener(SwitchAccoutActivity switchaccountactivity) {
		switchAccountActivity = switchaccountactivity;
	}

	@Override
	public void onClick(View v) {
		switchAccountActivity.hintView.setVisibility(View.INVISIBLE);
	}
}
