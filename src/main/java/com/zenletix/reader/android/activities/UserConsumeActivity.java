/*
 * Shows a web page whose URL comes from the "userConsume" intent extra. If the extra is missing,
 * it shows a toast and finishes at once. retry reloads the same URL, and the back button and the
 * back key both close the screen.
 */
package com.zenletix.reader.android.activities;

import com.zenletix.reader.android.R;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.android.views.NewPageWebView;
import com.zenletix.reader.library.ui.android.app.BaseActivity;

public class UserConsumeActivity extends BaseActivity {

    public String consumeUrl;

    private TextView titleView;

    private NewPageWebView webView;

    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setContentView(R.layout.activity_userconsume);
        consumeUrl = intent.getStringExtra("userConsume");
        DebugLog.info( "Url = " + consumeUrl);
        loadPage();
    }

    private void loadPage() {
        // The web view, back button and title view are looked up only when a URL is present.
        // Otherwise they stay null while the activity finishes.
        if(consumeUrl != null ) {
            webView = (NewPageWebView) findViewById(R.id.home_web1);
            webView.setCordovaWithContext(this,this);
            // Page type 0 is passed here, while the sub-page activity defaults to 1.
            webView.setupPage(getActivity(),consumeUrl,0);
            backButton = (ImageView) findViewById(R.id.back_web);
            titleView = (TextView) findViewById(R.id.title_web);
            backButton.setOnClickListener(new ConsumeCloseListener(this));
        }else {
            Toast.makeText(getApplicationContext(),"打开页面异常",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public Object onEvent(String eventName, Object params) {
        return super.onEvent(eventName,params);
    }

    @Override
    public boolean handleBackAction(boolean isShowing) {
        return false;
    }

    @Override
    protected boolean retry() {
        // Reloads the same URL from the intent and reports true.
        webView.loadPage(consumeUrl);
        return true;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    protected boolean shouldFinishOnCancel() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // finish runs before the default back handling.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // webView is set only when consumeUrl was present.
        if (webView != null)
            webView.destroyWebView();
        super.onDestroy();
    }

    @Override
    protected void onTitleChanged(String title) {
        titleView.setText(title);
    }
}
