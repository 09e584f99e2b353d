/*
 * Shows a user-centre sub-page in a NewPageWebView. It reads the URL, a page type that defaults to
 * 1, and a menu source that defaults to -1 from the intent. Back navigation, reloads and title
 * updates all go through that view. A result for request code 1 that carries a "showTab" extra
 * loads that URL into the view.
 */
package com.zenletix.reader.android.activities;

import com.zenletix.reader.android.R;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenletix.reader.android.views.NewPageWebView;
import com.zenletix.reader.library.ui.android.app.BaseActivity;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;

public class UserCenterSubPageActivity extends BaseActivity {

    protected TextView titleView;
    protected ImageView backButton;
    protected NewPageWebView webView;
    public String webUrl;
    protected int menuSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inner_user_center_subpage);
        Intent intent = getIntent();
        webUrl = intent.getStringExtra("webUrl");
        int webType = intent.getIntExtra("webType", 1);
        // setupWebView reads webUrl, so the extra must be stored before this call.
        setupWebView(webType);
        // Stays -1 when the intent has no "fromMenu" extra.
        menuSource = intent.getIntExtra("fromMenu", -1);


    }

    /**
     * Reports false when the wrapper holds no inner web view.
     */
    public boolean canGoBack() {
        if (webView.getWebView() != null ) {
            return webView.getWebView().canGoBack();
        } else {
            return false;
        }
    }

    public void goBack() {
        if (webView != null) {
            webView.getWebView().goBack();
        }

    }

    protected void setupWebView(int webType) {
        backButton = (ImageView) findViewById(R.id.power);
        titleView = (TextView) findViewById(R.id.title);
        webView = (NewPageWebView) findViewById(R.id.detailWeb);
        webView.setCordova(this);
        webView.setWebListener(this);
        webView.setupPage(this, webUrl, webType);
        backButton.setOnClickListener(new UserCenterBackListener(this));
    }


    @Override
    protected void onResume() {
        // Reloads only while the network is available and the view still marks its page as
        // loading, for example after a load that was interrupted.
        if (ReaderApplication.isNetworkAvailable(this) && webView != null && webView.isLoading) {
            webView.reload();
        }
        super.onResume();
    }

    @Override
    protected boolean retry() {
        // Reloads the original URL from the intent and reports true to the base class.
        webView.loadPage(webUrl);
        return true;
    }

    @Override
    protected boolean shouldFinishOnCancel() {
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is torn down after the base class's onDestroy has run.
        webView.destroyWebView();
    }

    @Override
    public void onStatusText(String text) {

    }

    @Override
    protected void onTitleChanged(String title) {
        titleView.setText(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 1 is handled, and only when the returned intent carries a "showTab"
        // value.
        if (requestCode == 1) {
            if (intent != null) {
                if (intent.getStringExtra("showTab") != null) {
                    webView.loadUrl(intent.getStringExtra("showTab"));
                }
            }
        }
    }
}
