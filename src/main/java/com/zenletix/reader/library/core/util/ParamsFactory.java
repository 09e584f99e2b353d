/*
 * Builds signed request parameters for server calls. A shared JSON object of device, app, user and
 * network fields is serialized as "xclient". Each request pairs it with a timestamp "rid", a
 * "data" payload and an MD5 "sign" over all three plus an application key. The same xclient can
 * also be placed in a WebView cookie, and a helper builds a book paging query as JSON.
 */
package com.zenletix.reader.library.core.util;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.zenletix.reader.android.util.DeviceInfo;
import com.zenletix.reader.android.util.Md5Util;
import com.zenletix.reader.library.core.platform.SystemInfo;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.loopj.android.http.RequestParams;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ParamsFactory {

    /**
     * One cached object shared by every caller and mutated on each buildCommonParams call. Callers
     * receive this instance itself, not a copy.
     */
    private static JSONObject commonParams = null;

    // Device data is collected once; user, session and network data are refreshed on each call.
    public static JSONObject buildCommonParams(Context context) {
        try {
            // Device and app fields are filled on the first call only and then reused.
            if (commonParams == null) {
                commonParams = new JSONObject();
                commonParams.put("imei", DeviceInfo.getDeviceId(context));
                commonParams.put("imsi", DeviceInfo.getSubscriberId(context));
				commonParams.put("channel", DeviceInfo.getChannel(context));
                commonParams.put("os", "Android");
                commonParams.put("os_id", DeviceInfo.getAndroidId(context));
                commonParams.put("os_version", Build.VERSION.RELEASE == null ? "UNKNOWN" : Build.VERSION.RELEASE);
                commonParams.put("brand", Build.BRAND == null ? "UNKNOWN" : Build.BRAND);
                commonParams.put("model", Build.MODEL == null ? "UNKNOWN" : Build.MODEL);
                commonParams.put("app", DeviceInfo.getAppVersion(context));
                commonParams.put("dpi", DeviceInfo.screenDensityDpi(context));
                commonParams.put("height", DeviceInfo.screenHeight(context));
                commonParams.put("width", DeviceInfo.screenWidth(context));
				commonParams.put("root", SystemInfo.getInstance().isRooted());
                commonParams.put("site", DeviceInfo.getApiVersion());
                commonParams.put("cid", ReaderApplication.getAppLibrary().getCid());
            }
            // User id and session id are rewritten on every call, so they reflect the current
            // login.
            commonParams.put("uid", ReaderApplication.getAppLibrary().getUid());
            commonParams.put("sessionid", ReaderApplication.getAppLibrary().getSessionId());
            int networkType = DeviceInfo.getNetworkType(context);
            // Type 2 reports "gprs" with the local address and type 1 reports "wifi" with the
            // Wi-Fi address. Any other type leaves operator and ip as set by an earlier call, or
            // absent.
            if (networkType == 2) {
                commonParams.put("operator", "gprs");
                commonParams.put("ip", DeviceInfo.getLocalIpAddress());
            } else if (networkType == 1) {
                commonParams.put("operator", "wifi");
                commonParams.put("ip", DeviceInfo.getWifiIp(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commonParams;
    }

    // MD5 of data, client info, request id and the application key, joined by "&".
    public static String buildSign(String data, String xclient, String rid) {

        // The signed text is data&xclient&rid&key. For example, data "{}", xclient "X" and rid
        // "100" sign "{}&X&100&" followed by the key. The caller must pass the exact strings it
        // sends, or the signature will not match.
        StringBuilder mb = new StringBuilder();
        mb.append(data);
        mb.append("&").append(xclient);
        mb.append("&").append(rid);
        mb.append("&").append(ReaderApplication.getWallpaperText());

        return Md5Util.md5(mb.toString(), "utf-8");

    }

    public static RequestParams buildParams(String data, Context context) {
        RequestParams params = new RequestParams();
        // The current time in milliseconds, as a decimal string, serves as the request id.
        String rid = String.valueOf(System.currentTimeMillis());
        String xclient = buildCommonParams(context).toString();
        params.put("rid", rid);
        params.put("xclient", xclient);
        params.put("data", data);
        // The sign is computed from the same xclient string placed in the params, which is why it
        // is serialized once above.
        params.put("sign", buildSign(data, xclient, rid));

        return params;
    }

    public static List buildPairs(String data, Context context) {
        String rid = String.valueOf(System.currentTimeMillis());
        String xclient = buildCommonParams(context).toString();

        List<BasicNameValuePair> result = new ArrayList<BasicNameValuePair>();
        result.add(new BasicNameValuePair("rid", rid));
        result.add(new BasicNameValuePair("xclient", xclient));
        result.add(new BasicNameValuePair("data", data));

        result.add(new BasicNameValuePair("sign", buildSign(data, xclient, rid)));
        return result;
    }

    public static List buildUserPairs(long uid, Context context) {
        String rid = String.valueOf(System.currentTimeMillis());
        JSONObject commonParams = buildCommonParams(context);
        try {
            // This writes into the shared cached object, so the given uid stays in it until the
            // next buildCommonParams call overwrites it.
            commonParams.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String xclient = commonParams.toString();

        List<BasicNameValuePair> result = new ArrayList<BasicNameValuePair>();
        result.add(new BasicNameValuePair("rid", rid));
        result.add(new BasicNameValuePair("xclient", xclient));
        // Data is empty here, and the sign covers that empty string.
        result.add(new BasicNameValuePair("data", ""));

        result.add(new BasicNameValuePair("sign", buildSign("", xclient, rid)));
        return result;
    }

    public static void syncCookies(Context context, String url) {
        // CookieSyncManager.getInstance below requires this createInstance call first.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Clears session cookies before setting the new one.
        cookieManager.removeSessionCookie();

        String xclient = buildCommonParams(context).toString();
        try {
            URL u = new URL(url);
            try {
                // NO_WRAP keeps the Base64 on one line so it can sit in a cookie value. The
                // leading dot on the domain applies the cookie to subdomains of the URL's host,
                // and the path is the URL's own path.
                String cookie = "xclient=" + Base64.encodeToString(xclient.getBytes("utf-8"), Base64.NO_WRAP) + "; Domain=." + u.getHost() + "; path=" + u.getPath();
                cookieManager.setCookie(url, cookie);

                CookieSyncManager.getInstance().sync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Builds the JSON paging query for a book. The order is always ascending, and limit is sent as
     * "pageSize".
     */
    public static String buildBookQuery(long bookId, int start, int limit, int position) {
        JSONObject section = new JSONObject();
        try {
            section.put("bookId", bookId);
            section.put("position", position);
            section.put("start", start);
            section.put("pageSize", limit);
            section.put("asc", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return section.toString();
    }
}
