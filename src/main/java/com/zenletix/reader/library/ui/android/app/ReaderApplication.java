package com.zenletix.reader.library.ui.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.zenletix.reader.android.R;
import com.zenletix.reader.android.util.DeviceInfo;
import com.zenletix.reader.library.core.config.StoragePaths;
import com.zenletix.reader.library.ui.android.db.BookDatabase;
import com.zenletix.reader.library.ui.android.db.LocalBookShelf;
import com.zenletix.reader.library.ui.android.db.PreferenceConfig;
import com.zenletix.reader.library.ui.android.db.UserPreferences;

import java.util.LinkedList;
import java.util.List;

/**
 * The manifest's application: holds the user's settings (UserPreferences), the book database and
 * the shelf over it, and the server address, a setting that points at this machine by default
 * (string base_url; the system property reader.base.url overrides it).
 */
public class ReaderApplication extends Application {

	private static ReaderApplication instance;
	private static boolean appVisible;
	private static final List activities = new LinkedList();

	private UserPreferences preferences;
	private BookDatabase database;
	private LocalBookShelf shelf;

	@Override
	public void onCreate() {
		super.onCreate();
		// Every static getter below reads instance, so none may run before this line; only
		// getBaseUrl copes with it still being null.
		instance = this;
		new StoragePaths(this);
		// The options (reader settings) live in the preferences.
		new PreferenceConfig(this);
	}

	public static UserPreferences getInstance() {
		return getAppLibrary();
	}

	/**
	 * Synchronized on the class, so threads asking at once share one UserPreferences; getInstance,
	 * getUserDataService, getSettings and getSession all return this same object.
	 */
	public static synchronized UserPreferences getAppLibrary() {
		if (instance.preferences == null)
			instance.preferences = new UserPreferences(instance);
		return instance.preferences;
	}

	public static UserPreferences getUserDataService() {
		return getAppLibrary();
	}

	public static UserPreferences getSettings() {
		return getAppLibrary();
	}

	public static UserPreferences getSession() {
		return getAppLibrary();
	}

	public static synchronized BookDatabase getDatabase() {
		if (instance.database == null)
			instance.database = new BookDatabase(instance);
		return instance.database;
	}

	/**
	 * This shelf is a different object from the LocalBookShelf that BookDatabase builds over
	 * itself, so their changed and synced flags are not shared.
	 */
	public static synchronized LocalBookShelf getStorage() {
		if (instance.shelf == null)
			instance.shelf = new LocalBookShelf(getDatabase());
		return instance.shelf;
	}

	public static LocalBookShelf getBookManager() {
		return getStorage();
	}

	/**
	 * The system property wins over the base_url resource; the result is null only when the
	 * property is unset and onCreate has not yet run.
	 */
	public static String getBaseUrl() {
		String url = System.getProperty("reader.base.url");
		if (url == null && instance != null)
			url = instance.getString(R.string.base_url);
		return url;
	}

	public static String getServerUrl() {
		return getBaseUrl();
	}

	public static String getSecureBaseUrl() {
		return getBaseUrl();
	}

	public static boolean isNetworkAvailable(Context context) {
		return DeviceInfo.isNetworkConnected(context);
	}

	/**
	 * Set when the account or its data changed, so the user centre reloads its page once.
	 */
	public static void setAppVisible(boolean visible) {
		appVisible = visible;
	}

	public static boolean isAppVisible() {
		return appVisible;
	}

	/**
	 * Keeps the account screens that a finished login closes together.
	 */
	public static void registerActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * The application key that signs requests and seeds the device id. The app keeps it hidden
	 * in its wallpaper file, which this build does not ship, so there is none.
	 */
	public static String getWallpaperText() {
		return null;
	}

	public static int dpToPx(Context context, float dp) {
		return DeviceInfo.dp2px(context, dp);
	}
}
