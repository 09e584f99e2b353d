/*
 * Two refresh states, idle and loading, mapped to case numbers by RefreshStateSwitchMap.
 */
package com.zenletix.reader.android.activity.view;

enum RefreshState {

	IDLE,

	LOADING
}
