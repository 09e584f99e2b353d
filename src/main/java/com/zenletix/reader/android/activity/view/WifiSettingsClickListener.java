/*
 * Click handler for the loading dialog's settings button: closes the dialog, opens the system
 * Wi-Fi settings and then tells the callbacks through onVisibilityChanged(true).
 */
package com.zenletix.reader.android.activity.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

class WifiSettingsClickListener implements View.OnClickListener {
	
	final LoadingDialog dialog;
	final ActivityCallbacks listener;
    final Context context;

    WifiSettingsClickListener(LoadingDialog dialog, Context context, ActivityCallbacks listener) {
		this.dialog = dialog;
        this.context = context;
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		if(dialog.isShowing()) {
			dialog.dismiss();
		}

        Intent intent = null;

        // API levels above HONEYCOMB_MR2 (13) use the ACTION_WIFI_SETTINGS intent; older ones open
        // the settings app's WirelessSettings screen by explicit component.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2){
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
            intent.setComponent(cn);
            intent.setAction("android.intent.action.VIEW");
        }

        context.startActivity(intent);
		if(listener != null) {
			listener.onVisibilityChanged(true);
		}
	}

}
