/*
 * Cancel listener that finishes the fragment's host activity when a dialog is cancelled, but only
 * while the fragment's waiting flag is set.
 */
package com.zenletix.reader.android.activity.view;

import android.content.DialogInterface;

class FragmentFinishOnCancelListener implements DialogInterface.OnCancelListener {
	
	final BaseFragment fragment;
	
	FragmentFinishOnCancelListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	public void onCancel(DialogInterface dialogInterface) {
		if(fragment.waiting) {
			fragment.getActivity().finish();
		}
	}
}
