/*
 * A callback run when a pull refresh starts on release.
 */
package com.zenletix.android.views;

public abstract interface RefreshListener {
	public abstract void onRefresh();
}
