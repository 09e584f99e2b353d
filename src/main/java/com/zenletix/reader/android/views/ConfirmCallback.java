/*
 * Reports which button of a prompt was chosen: true for confirm, false otherwise.
 */
package com.zenletix.reader.android.views;

public interface ConfirmCallback {

	public void onConfirm(boolean isConfirm);

}
