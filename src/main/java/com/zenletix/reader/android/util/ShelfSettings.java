/*
 * Keeps whether the shelf guide was shown, and for which user id, in the private "shelf_settings"
 * preferences. reset stores the current id and clears the flag, so isFirstLaunch is true again and
 * showGuide shows the guide once more.
 */
package com.zenletix.reader.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenletix.reader.android.R;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;

/**
 * The shelf's first-use guide, shown once per account: it shows again after the account changes.
 */
public class ShelfSettings {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("shelf_settings", Context.MODE_PRIVATE);
	}

	public static boolean isFirstLaunch(Context context) {
		// A missing flag counts as not shown, so a fresh install is a first launch.
		return !prefs(context).getBoolean("guide_shown", false);
	}

	public static void showGuide(Activity activity) {
		Toast.makeText(activity, activity.getString(R.string.shelf_guide), Toast.LENGTH_LONG).show();
		// commit writes the flag before returning.
		prefs(activity).edit().putBoolean("guide_shown", true).commit();
	}

	public static boolean shouldReset(Context context) {
		// With no id stored, -1 is compared, so the first check finds a change unless the user id
		// is -1.
		return prefs(context).getLong("uid", -1) != ReaderApplication.getAppLibrary().getUserId();
	}

	public static void reset(Context context) {
		prefs(context).edit().putLong("uid", ReaderApplication.getAppLibrary().getUserId())
				.putBoolean("guide_shown", false).commit();
	}

	public static TextView findTextView(View view, int id) {
		return (TextView) view.findViewById(id);
	}
}
