/*
 * Shows a chapter purchase page in a web view. onCreate reads the book id, starting chapter,
 * chapter list and source flags from the launching intent. initWebView then builds the page URL
 * from the configured base URL and adds book, chapter, platform, app version, channel and user id
 * parameters. Back steps through web history first, and every back press broadcasts an exit event
 * carrying the book id, chapter index and notice flag. onResume reloads the page once whenever the
 * app library flags it.
 */
package com.zenletix.reader.android.activities;

import com.zenletix.reader.android.R;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.android.util.DeviceInfo;
import com.zenletix.reader.android.views.NewPageWebView;
import com.zenletix.reader.library.ui.android.app.BaseActivity;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.util.IntentHelper;

public class BuyChapterActivity extends BaseActivity {

    public String chapterUrl;
    public String baseUrl;
    NewPageWebView webView;
    private ImageView backButton;
    private TextView titleView; // 页头
    long bookId;
    private long startChapter;
    private String chapters;
    int sourceFlag;
    boolean fromNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chapter_buy_layout);
        Intent intent = getIntent();
        baseUrl = ReaderApplication.getAppLibrary().getBuyChapterUrl();
        // Missing extras default to 0; chapters may be null.
        bookId = intent.getLongExtra("bookId", 0);
        startChapter = intent.getLongExtra("startChapter", 0);
        chapters = intent.getStringExtra("chapters");
        sourceFlag = IntentHelper.getChapterIndex(intent);
        fromNotice = IntentHelper.isFromNotice(intent);
        initWebView();
    }

    private void initWebView() {
        // Without a configured base URL, chapterUrl stays null and is passed to the web view and
        // to retry unchanged.
        if (baseUrl != null) {
            // Picks the separator by whether a query already exists: base "/buy" with book 5 gives
            // "/buy?bookId=5&buyChapterId=...", while "/buy?a=1" gives "/buy?a=1&bookId=5&...".
            if (baseUrl.indexOf("?") < 0) {
                chapterUrl = baseUrl + "?bookId=" + bookId + "&buyChapterId="
                        + startChapter + "&platformId=" + DeviceInfo.getApiVersion()
                        + "&version=" + DeviceInfo.getVersionName(this) + "&ditchId="
                        + DeviceInfo.getChannel(this) + "&uid="
                        + ReaderApplication.getAppLibrary().getUserId();
            } else {
                chapterUrl = baseUrl + "&bookId=" + bookId + "&buyChapterId="
                        + startChapter + "&platformId=" + DeviceInfo.getApiVersion()
                        + "&version=" + DeviceInfo.getVersionName(this) + "&ditchId="
                        + DeviceInfo.getChannel(this) + "&uid="
                        + ReaderApplication.getAppLibrary().getUserId();
            }
            DebugLog.info(chapterUrl);
        }
        webView = (NewPageWebView) findViewById(R.id.chapter_buy_webview);
        // The chapters string reaches the web view wrapper before the page is set up.
        webView.setCordovaWithUrl(this, chapters);
        webView.setupPage(getActivity(), chapterUrl, 0);
        backButton = (ImageView) findViewById(R.id.short_back);
        titleView = (TextView) findViewById(R.id.short_title);
        backButton.setOnClickListener(new BuyChapterBackClickListener(this));
    }

    @Override
    public Object onEvent(String eventId, Object data) {
        return super.onEvent(eventId, data);
    }

    @Override
    protected boolean retry() {
        // Retrying reloads the same URL and reports that it was handled.
        webView.loadPage(chapterUrl);
        return true;
    }

    @Override
    protected boolean shouldFinishOnCancel() {
        return false;
    }

    @Override
    public void onDestroy() {
        // The web view is torn down before the base class runs its own destroy.
        webView.destroyWebView();
        super.onDestroy();
    }

    @Override
    protected void onTitleChanged(String title) {
        titleView.setText(title);
    }

    @Override
    public boolean handleBackAction(boolean value) {
        return false;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onBackPressed() {
        // The broadcast below is sent in both branches, including when only web history went back.
        if (webView.getWebView().canGoBack()) {
            webView.getWebView().goBack();
        } else {
            super.onBackPressed();
        }
        // The action is the app package name plus ".BuyChapterExitListenerReceiver", so only
        // receivers registered for that action see it.
        Intent intent = new Intent(getPackageName()
                + ".BuyChapterExitListenerReceiver");
        IntentHelper.putBookId(intent, bookId);
        IntentHelper.putChapterIndex(intent, sourceFlag);
        IntentHelper.putFromNotice(intent, fromNotice);
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        // The flag is cleared after one reload, so later resumes leave the page as is.
        if (ReaderApplication.getAppLibrary().isBuyPageReloadNeeded()) {
            webView.reload();
            ReaderApplication.getAppLibrary().setBuyPageReloadNeeded(false);
        }
        super.onResume();
    }
}
