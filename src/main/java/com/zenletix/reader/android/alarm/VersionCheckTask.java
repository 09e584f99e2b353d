/*
 * AsyncTask that asks the server for app configuration and update information. In the background
 * it posts a JSON body holding shelf as 1 or 0 to the URL in params[0] and parses an OK reply with
 * AppConfigParser. On the main thread, applyVersion reports to the checker's listener whether an
 * update message with a web URL exists. Meanwhile a separate thread stores tab infos and goto
 * targets through ContentSaveRunnable. statusCode carries the HTTP status from the background step
 * to the result step.
 */
package com.zenletix.reader.android.alarm;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.library.core.util.ParamsFactory;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.AppConfigParser;
import com.zenletix.reader.library.ui.android.parser.CheckUpdateResponse;
import com.zenletix.reader.reader.book.Advertise;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheckTask extends AsyncTask<String, Void, CheckUpdateResponse> {

    final UpdateChecker checker;

    public VersionCheckTask(UpdateChecker checker) {
        this.checker = checker;
    }

    /**
     * Stays 0 when the request throws before a response, which makes applyVersion do nothing.
     */
    int statusCode;

    protected CheckUpdateResponse requestVersion(String... params) {
        CheckUpdateResponse data = null;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost request = new HttpPost(params[0]);

            // Post params
            JSONObject json = new JSONObject();
            try {
                // Shelf mode is sent as 1 and any other mode as 0.
                int type = ReaderApplication.getSettings().isShelfMode() ? 1 : 0;
                json.put("shelf", type);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            List<NameValuePair> pairs = ParamsFactory.buildPairs(json.toString(), checker.activity);

            request.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));

            // execute request
            HttpResponse response = httpClient.execute(request);
            statusCode = response.getStatusLine().getStatusCode();

            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    AppConfigParser configParser = new AppConfigParser(null);
                    data = (CheckUpdateResponse) new ResponseParser(entity).parse(configParser);
                }
            }
        } catch (Exception e) {
            // Failures are only logged; the null result means the listener is never called.
            DebugLog.error("VersionContentRequest", e.toString());
        }
        return data;
    }

    @Override
    protected CheckUpdateResponse doInBackground(String... params) {
        return requestVersion(params);
    }

    protected void applyVersion(CheckUpdateResponse result) {
        boolean updateFlag = false;
        Advertise updateMessage = null;
        if (result != null && statusCode == HttpStatus.SC_OK) {
            updateMessage = result.getUpdateMessage();
            // An update counts only when the message exists and has a non-empty web URL; a message
            // without a URL still reaches the listener, with false.
            updateFlag = updateMessage != null && !TextUtils.isEmpty(updateMessage.getWebUrl());

            // Runs alongside the listener call, so the listener may run before the settings are
            // saved; ContentSaveRunnable also sets the checker's interval from that thread.
            Thread saveThread = new Thread(new ContentSaveRunnable(this, result));
            saveThread.start();

            // With no listener set, the result is not reported, but the settings are still saved.
            if (checker.listener != null) {
                checker.listener.onResult(updateFlag, updateMessage);
            }
        }
    }

    @Override
    protected void onPostExecute(CheckUpdateResponse result) {
        applyVersion(result);
    }

}
