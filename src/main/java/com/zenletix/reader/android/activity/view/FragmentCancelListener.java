/*
 * When the dialog is cancelled, hides the fragment's dialog, but only while the fragment's waiting
 * flag is set.
 */
package com.zenletix.reader.android.activity.view;

import android.content.DialogInterface;

class FragmentCancelListener implements DialogInterface.OnCancelListener {

	final BaseFragment fragment;
	
	FragmentCancelListener(BaseFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if (fragment.waiting) {
			fragment.dialog.hide();
		}
	}

}
