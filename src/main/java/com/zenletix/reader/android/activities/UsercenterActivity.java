/*
 * Hosts the user-centre web page, whose URL is built from the stored user-centre base address, the
 * user id and the API version. onResume reloads the page when it has not been loaded yet or the
 * app has been flagged visible, and it loads again when the network is up while a page is still
 * loading. Status text is forwarded to the parent activity to open a sub-page, and
 * "onTitleReceived" events update the header title.
 */
package com.zenletix.reader.android.activities;

import com.zenletix.reader.android.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenletix.reader.android.util.DeviceInfo;
import com.zenletix.reader.android.util.ShelfSettings;
import com.zenletix.reader.android.views.ZenleTixWebView;
import com.zenletix.reader.library.ui.android.app.BaseActivity;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;

public class UsercenterActivity extends BaseActivity {

    private ZenleTixWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter);
        initSettingsButton();
        // The shelf settings are reset before the page is set up whenever the helper reports a
        // reset is due.
        if (ShelfSettings.shouldReset(this)) {
            ShelfSettings.reset(this);
        }
        webView = (ZenleTixWebView) findViewById(R.id.usercenterweb);
        webView.setCordova(this);
        webView.setWebListener(this);
        webView.setupWebView(this, buildUserCenterUrl(), false, 2);
    }

    /**
     * Returns null when no base address is stored. Otherwise it appends the id and platform with
     * "&" if the base already has a query and with "?" if not. For example, a base of "path/uc"
     * with user 42 gives "path/uc?id=42&platform=" followed by the API version.
     */
    private String buildUserCenterUrl() {
        String platform = DeviceInfo.getApiVersion();
        String baseUrl = ReaderApplication.getAppLibrary().getUserCenterUrl();
        if (baseUrl == null)
            return null;
        long userId = ReaderApplication.getAppLibrary().getUserId();
        String url;
        if (baseUrl.contains("?")) {
            url = baseUrl + "&id=" + userId + "&platform=" + platform;
        } else {
            url = baseUrl + "?id=" + userId + "&platform=" + platform;
        }
        return url;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no user-centre address stored yet nothing loads; the next resume tries again.
        if (buildUserCenterUrl() == null)
            return;
        // After a load, the loaded user id is recorded and the visible flag is cleared, so a later
        // resume does not reload unless the flag is set again or the user centre is no longer
        // marked loaded.
        if (!ReaderApplication.getAppLibrary().isUserCenterLoaded() || (ReaderApplication.isAppVisible())) {
            webView.clearHistory();
            webView.loadPage(buildUserCenterUrl());
            ReaderApplication.getAppLibrary().setUserCenterUserId(ReaderApplication.getAppLibrary().getUserId());
            ReaderApplication.setAppVisible(false);
        }
        if (webView != null) {
            if (!buildUserCenterUrl().equals(webView.getWebView().getUrl()) && webView.url != null) {
            }
            // The view's url field is cleared on every resume.
            webView.url = null;
        }
        // This second load covers a page left loading, for example after a lost connection, once
        // the network is back.
        if (ReaderApplication.isNetworkAvailable(this) && webView != null && webView.isLoading) {
            webView.clearHistory();
            webView.loadPage(buildUserCenterUrl());
        }
    }

    private void initSettingsButton() {
        ImageView settingsButton = (ImageView) findViewById(R.id.power_btn);
        settingsButton.setOnClickListener(new OpenSettingsClickListener(this));
    }

    @Override
    protected boolean retry() {
        webView.reload();
        return true;
    }

    @Override
    protected boolean shouldFinishOnCancel() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroyWebView();
        }
    }

    @Override
    public void onStatusText(String text) {
        // Sub-pages open through the parent ZenleTixActivity, so this activity must be hosted inside
        // it.
        ((ZenleTixActivity) getParent()).openSubPage(text, 2);
    }

    @Override
    protected void onTitleChanged(String title) {
        // A null title leaves the current header text in place.
        if (title != null) {
            TextView titleView = (TextView) findViewById(R.id.userCenterTitle);
            titleView.setText(title);
        }
    }

    /**
     * Only "onTitleReceived" is handled, and its params must be a String. Every event returns
     * null.
     */
    @Override
    public Object onEvent(String eventName, Object params) {
        if (TextUtils.equals(eventName, "onTitleReceived")) {
            onTitleChanged((String) params);
        }
        return null;
    }

}
