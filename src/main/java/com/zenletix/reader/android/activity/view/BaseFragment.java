/*
 * Base for fragments that report load failures through a LoadingDialog kept in the dialog field.
 * Subclasses supply reload(), which the back action runs while waiting. They may override
 * canCancel() to stop the dialog from being cancelled on back.
 */
package com.zenletix.reader.android.activity.view;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment implements ActivityCallbacks {
	LoadingDialog dialog;
	private boolean cancelableOnTouchOutside = true;
	boolean waiting = false;

	public BaseFragment() {

	}

	protected abstract boolean reload();

	protected boolean canCancel() {
		return true;
	}

	@Override
	public boolean handleBackAction(boolean waiting) {
		boolean backPressed = false;
		if (waiting) {
			backPressed = reload();
		} else if (canCancel() && dialog != null && dialog.isShowing()) {
			dialog.cancel();
			dialog.hide();
		}
		return backPressed;
	}	

	public void showRetryDialog(String msg) {
		dialog = new LoadingDialog(getActivity(), this, 0);
		dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
		dialog.setMessage(msg);
		dialog.setOnCancelListener(new FragmentFinishOnCancelListener(this));
	}

	public void showExitMessage(String msg) {
		ExitMessageDialog messageDialog = new ExitMessageDialog(getActivity());
		messageDialog.showMessage(msg);
	}

	public void showNetworkSettingsDialog(String msg) {
		dialog = new LoadingDialog(getActivity(), this, 1);
		dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
		dialog.setMessage(msg);
		dialog.setOnCancelListener(new FragmentCancelListener(this));
	}
}
