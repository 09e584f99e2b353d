/*
 * Static helpers read device facts from Android system services: display size and density,
 * connectivity, telephony IDs, package version and channel metadata, and IP addresses. The app
 * version string joins getApiVersion, the package versionName and getChannel, and
 * appendChannelParam adds it to request URLs. Version strings are kept in static fields after the
 * first successful lookup. A failed lookup leaves them empty, so the next call tries again.
 */
package com.zenletix.reader.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceInfo {
	/**
	 * Set only when the metadata lookup fails. A successful lookup returns the value without
	 * storing it, so later calls read the metadata again.
	 */
	private static Integer cachedChannel = null;
	private static String cachedAppVersion;
	private static String cachedVersionName;

	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at density 1.5 gives
		// 16.5 + 0.5 = 17.0, so 17.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in the other direction: 17 px at density 1.5 is 11.33, plus 0.5 gives 11.
		return (int) (pxValue / scale + 0.5f);
	}

	public static int screenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm from the default display; screenHeight and screenDensityDpi read the same
		// metrics.
		display.getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getScreenWidth(Context context) {
		return screenWidth(context);
	}

	public static int screenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		return dm.heightPixels;
	}

	public static int screenDensityDpi(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		return dm.densityDpi;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// False when there is no service, no active network, or the active network is not
		// connected.
		if (mConnectivityManager == null)
			return false;
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			return mNetworkInfo.isConnected();
		}
		return false;
	}

	public static String getDeviceId(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = telephonyManager.getDeviceId();
			// An empty ID becomes null, and any exception, such as a missing telephony permission,
			// also yields null.
			if ("".equals(deviceId)) {
				deviceId = null;
			}
			return deviceId;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * This has no try block, unlike getDeviceId, so a missing permission or service throws to the
	 * caller.
	 */
	public static String getSubscriberId(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String subscriberId = telephonyManager.getSubscriberId();
		// An empty subscriber ID becomes null, as in getDeviceId.
		if ("".equals(subscriberId)) {
			subscriberId = null;
		}

		return subscriberId;
	}

	public static Integer getChannel(Context context) {
		if (cachedChannel == null)
			try {
				android.content.pm.ApplicationInfo app = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				Bundle bundle = app.metaData;
				// A missing key makes Bundle.getInt return 0; a null metaData bundle throws, falls
				// to the catch, and gives channel 1.
				return bundle.getInt("com.zenletix.reader.plugin.channel");
			} catch (PackageManager.NameNotFoundException e) {
				cachedChannel = 1;
			} catch (Exception e) {
				cachedChannel = 1;
			}
		return cachedChannel;
	}

	public static String getAppVersion(Context context) {
		if (cachedAppVersion == null || cachedAppVersion.trim().length() == 0) {
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
				Integer channel = getChannel(context);
				cachedAppVersion = (getApiVersion() + "." + info.versionName + "." + channel);
			} catch (Exception e) {
			}
		}
		return cachedAppVersion;
	}

	public static String appendChannelParam(Context context, String url) {
		if (!(url.contains("?")))
			url = url + "?";
		if (!(url.contains("_c="))) {
			return url + "&_c=" + Uri.encode(getAppVersion(context));
		}
		return url;
	}

	public static String getApiVersion() {
		return "1";
	}

	public static String getVersionName(Context context) {
		// Returns null if the package lookup has never succeeded.
		if (cachedVersionName == null || cachedVersionName.trim().length() == 0) {
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
				cachedVersionName = info.versionName;
			} catch (Exception e) {
			}
		}
		return cachedVersionName;
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Wi-Fi is checked first, so 1 is returned when both are connected; 2 means mobile only
		// and -1 neither.
		if (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)
			return 1;
		if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED)
			return 2;
		return -1;
	}

	public static String getWifiIp(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Turns Wi-Fi on when it is off, before reading the connection info.
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return formatIp(wifiInfo.getIpAddress());
	}

	private static String formatIp(int ip) {
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
				+ (ip >> 24 & 0xFF);
	}

	public static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Returns the first non-loopback address in interface enumeration order, which
					// may be IPv6. An empty string means none was found or the interfaces could
					// not be listed.
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			DebugLog.debug(ex.getMessage());
		}
		return "";
	}
}
