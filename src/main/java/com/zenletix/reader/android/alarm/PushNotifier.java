/*
 * Polls a push endpoint and turns a new message into a system notification. pushIfConnected
 * records the user id and, when the network is up, calls sendPush, which starts a
 * NotifyUpdateTask. On the main thread that task calls back into readStatus, saveLastId and
 * showPush. showPush picks the target screen from the message and userId, which stays 0 until
 * pushIfConnected sets it. It posts the notification through notifyLegacy before API 11 or
 * notifyModern from API 11 on.
 */
package com.zenletix.reader.android.alarm;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.zenletix.reader.R;
import com.zenletix.reader.android.activities.BookStoreActivity;
import com.zenletix.reader.android.activities.ZenleTixActivity;
import com.zenletix.reader.android.activities.PushNewPageActivity;
import com.zenletix.reader.android.activities.SplashActivity;
import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.reader.book.Advertise;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class PushNotifier {
    /**
     * Built for each instance when it is created, from the server URL known at that moment.
     */
    private final String pushUrl = ReaderApplication.getServerUrl() + "/api/pushmsg.do";

    final Context context;
    private final String action = "android.com.zenletix.action.MYACTION";
    private long userId;
    /**
     * Holds the id of the most recently shown message.
     */
    long lastPushId;

    public PushNotifier(Context context) {
        this.context = context;
    }

    /**
     * Returns the settings' push status for the given interval; NotifyUpdateTask treats 1 as the
     * signal to broadcast.
     */
    public int readStatus(int firstInterval) {
        return ReaderApplication.getSettings().getPushStatus(firstInterval);

    }

    /**
     * NotifyUpdateTask passes the current time in milliseconds here, and it is stored as the last
     * push id.
     */
    public void saveLastId(long lastId) {
        ReaderApplication.getSettings().setLastPushId(lastId);
    }

    /**
     * Stores the user id first, since showPush uses it to pick the target screen. Nothing is sent
     * when the network is down.
     */
    public void pushIfConnected(long userId) {
        this.userId = userId;
        if (isNetworkAvailable(context)) {
            sendPush(userId);
        }
    }

    /**
     * A null context gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        NetworkInfo info = null;
        boolean status = false;
        if (context != null) {
            // without permission to read the network state, it is taken as available
            status = true;
            try {
                ConnectivityManager mgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                info = mgr.getActiveNetworkInfo();
                // A network that is still connecting counts as available; no active network gives
                // false.
                status = info != null && info.isConnectedOrConnecting();
            } catch (SecurityException e) {
            }
        }
        return status;

    }

    /**
     * Each call starts a new AsyncTask, so two calls send two requests; synchronized only covers
     * creating and starting the task.
     */
    public synchronized void sendPush(long userId) {
        NotifyUpdateTask task = new NotifyUpdateTask(this);
        // URL first, then the user id as a decimal string, matching params[0] and params[1] in
        // NotifyUpdateTask.
        task.execute(new String[] { pushUrl, String.valueOf(userId) });
    }

    /**
     * Messages with null content are ignored. A user id of -1 opens the splash screen. Otherwise,
     * a web URL opens the web page screen, and without one the default screen is opened with the
     * named activity, or the book store when none is named.
     */
    void showPush(Advertise ad) {
        CharSequence text = null;
        CharSequence title = null;
        if (ad.getContent() != null) {
            text = ad.getContent();
            title = ad.getTitle();

            lastPushId = ad.getId();

            // ZenleTixActivity is the default target; the branches below replace it with
            // setClassName or keep it and add extras.
            Intent intent = new Intent(context, ZenleTixActivity.class);
            if (userId == -1) {
                intent.setClassName(context, SplashActivity.class.getName());
                if (!TextUtils.isEmpty(ad.getWebUrl()))
                    intent.putExtra("webUrl", ad.getWebUrl());
            } else {
                if (TextUtils.isEmpty(ad.getWebUrl())) {
                    String activityName = ad.getActivityName();
                    // A null or empty activity name falls back to BookStoreActivity.
                    activityName = TextUtils.isEmpty(ad.getActivityName()) ? BookStoreActivity.class
                            .getName() : activityName;
                    intent.putExtra("activityName", activityName);
                    intent.putExtra("is_push", true);
                    if (ad.getExtras() != null) {
                        putExtras(intent, ad.getExtras());
                    }
                } else {
                    intent.setClassName(context, PushNewPageActivity.class.getName());
                    intent.putExtra("webUrl", ad.getWebUrl());
                    // The web page screen is opened with type 0 and with its bottom menu hidden.
                    intent.putExtra("webType", 0);
                    intent.putExtra("hideBottomMenu", true);
                }
            }
            // Request code 0 with FLAG_CANCEL_CURRENT cancels an earlier matching PendingIntent
            // and creates a new one, so the new extras take effect.
            PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            // HONEYCOMB is API 11; older devices use the Notification constructor, newer ones use
            // Notification.Builder.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                notifyLegacy(context, pendingIntent, title, text);
            }
            // for android after 3.0
            else {
                notifyModern(context, pendingIntent, title, text);
            }
        }
    }

    /**
     * Expects a JSON array of objects with name and value, each added as a string extra; for
     * example [{"name":"a","value":"1"}] adds extra a = "1". A missing key yields an empty string,
     * and a JSONException stops the loop while keeping extras already added.
     */
    private void putExtras(Intent intent, String extras) {
        try {
            JSONArray array = new JSONArray(extras);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                intent.putExtra(object.optString("name"), object.optString("value"));
            }
        } catch (JSONException e) {

        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    @SuppressWarnings("deprecation")
    private void notifyLegacy(Context context, PendingIntent pendingIntent, CharSequence title,
            CharSequence text) {
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 is fixed, so each legacy notification replaces the previous one
        // instead of stacking.
        Notification notification = new Notification(R.drawable.notify_ico, text, System.currentTimeMillis());
        // 添加声音
        notification.sound = notificationSound;
        // 自动删除
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.drawable.notify_ico;
        notification.setLatestEventInfo(context, title, text, pendingIntent);
        // 该通知ID（可以用来通知任何回到撤回或参考通知下次更新或刷新您的应用程序的用户界面）
        notificationManager.notify(0, notification);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void notifyModern(Context context, PendingIntent pendingIntent, CharSequence title,
            CharSequence text) {
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context).setSmallIcon(R.drawable.notify_ico).setTicker(text)
                .setSound(notificationSound, AudioManager.STREAM_NOTIFICATION)
                .setWhen(System.currentTimeMillis()).setContentTitle(title).setContentText(text)
                .setContentIntent(pendingIntent);
        Notification notification = null;
        // Before API 16 only getNotification is available; build() is used from API 16 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.getNotification();
            DebugLog.error("Build.VERSION.SDK_INT < 16");
        } else {
            DebugLog.error("Build.VERSION.SDK_INT > 16");
            notification = builder.build();
        }
        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The fixed id 1 makes each new push replace the one already shown by this path.
        notificationManager.notify(1, notification);

        DebugLog.error("Build.VERSION.SDK_INT > 16   " + notificationManager.toString() + notification.toString() + " "
                + pendingIntent.toString());

    }
}
