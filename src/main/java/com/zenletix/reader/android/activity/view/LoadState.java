/*
 * Two loading states, idle and loading, mapped to case numbers by LoadStateSwitchMap.
 */
package com.zenletix.reader.android.activity.view;

enum LoadState {

	IDLE,

	LOADING
}
