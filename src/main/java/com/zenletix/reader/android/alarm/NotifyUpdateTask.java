/*
 * AsyncTask that polls the push endpoint and shows a push message only if its id is new. The
 * background step posts user form parameters to the URL in params[0], built with the user id in
 * params[1], and parses an OK reply with NotifyParser. It keeps the HTTP status in statusCode,
 * which the main-thread step reads to decide what to do. There, push ids already in the database
 * are skipped, and a nonzero next interval can send a broadcast and records the current time
 * through the owning PushNotifier.
 */
package com.zenletix.reader.android.alarm;

import android.content.Intent;
import android.os.AsyncTask;

import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.library.core.util.ParamsFactory;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.NotifyParser;
import com.zenletix.reader.library.ui.android.parser.NotifyResponse;
import com.zenletix.reader.reader.book.Advertise;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class NotifyUpdateTask extends AsyncTask<String, Void, NotifyResponse> {

    final PushNotifier owner;

    public NotifyUpdateTask(PushNotifier owner) {
        this.owner = owner;
    }

    /**
     * Written in doInBackground and read in onPostExecute; it stays 0 when the request throws
     * before a response arrives.
     */
    int statusCode;

    protected NotifyResponse requestNotify(String... params) {
        NotifyResponse data = null;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            // A user id that does not parse as a long throws here and ends in the catch below, so
            // the result is null.
            HttpPost request = new HttpPost(params[0]);

            // Post params
            List<NameValuePair> pairs = ParamsFactory.buildUserPairs(Long.parseLong(params[1]), owner.context);
            request.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));

            // execute request
            HttpResponse response = httpClient.execute(request);
            statusCode = response.getStatusLine().getStatusCode();

            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                // data stays null for a non-200 status or a missing entity.
                if (entity != null) {
                    NotifyParser notifyParser = new NotifyParser(null);
                    data = (NotifyResponse) new ResponseParser(entity).parse(notifyParser);
                }
            }
        } catch (Exception e) {
            // Every failure is only logged, and the task returns null, which handleNotifyResult
            // then ignores.
            DebugLog.error("NotifyUpdateRequest", e.toString());
        }
        return data;
    }

    @Override
    protected NotifyResponse doInBackground(String... params) {
        return requestNotify(params);
    }

    protected void handleNotifyResult(NotifyResponse result) {
        Advertise ad = null;
        List<Long> ids = new ArrayList<Long>();
        if (statusCode == HttpStatus.SC_OK) {
            if (result != null) {
                ad = result.getAdvertise();
                ids = ReaderApplication.getDatabase().getPushIds();
                DebugLog.info("ids=========" + ids);
                if (ad != null) {
                    // A null id list is treated like a known id, so nothing is shown. A new id is
                    // stored right after it is shown, so the same message is not shown again.
                    if (ids == null || ids.contains(ad.getId())) {
                        DebugLog.info("此pushmessage已发送过");
                    } else {
                        owner.showPush(ad);
                        ReaderApplication.getDatabase().addPushId(ad.getId());
                    }
                    DebugLog.info("ids=========" + ids);

                }
                // A zero interval skips both the broadcast and the saved timestamp.
                if (result.getNextInterval() != 0) {
                    int type = owner.readStatus(result.getNextInterval());
                    // Only a readStatus result of 1 sends the custom action broadcast.
                    if (1 == type) {
                        Intent intent = new Intent();
                        intent.setAction("android.com.zenletix.action.MYACTION");
                        owner.context.sendBroadcast(intent);
                        DebugLog.info("发送广播");
                    }

                    // The current time is saved through saveLastId for any nonzero interval,
                    // whatever readStatus returned.
                    owner.saveLastId(System.currentTimeMillis());
                }
            }
        }
    }

    @Override
    protected void onPostExecute(NotifyResponse result) {
        handleNotifyResult(result);
    }

}
