package com.zenletix.reader.library.ui.android.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears that options were changed elsewhere, so that the config reads them again.
 */
final class OptionChangeReceiver extends BroadcastReceiver {
	private final PreferenceConfig config;

	OptionChangeReceiver(PreferenceConfig config) {
		this.config = config;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's content is not read; any intent delivered here drops the whole cache.
		config.clearCache();
	}
}
