/*
 * Runs the splash screen and chooses one of two paths from the stored user id, where null or -1
 * means no user yet. With no user, it fades out a guide layout, starts a guide pager after a delay
 * and requests startup data. With a user, it moves files into a missing book directory, starts the
 * push service if it is not running, and shows a cached cover or posts an enter message. It then
 * sends a splash request, or, when offline, posts an entry runnable after 3000 ms. The flags
 * serverReady, connectFailed and pendingLoad are written by onError and read by the lifecycle
 * callbacks and enterApp, which uses them to choose between opening the next screen, a delayed
 * retry and an error dialog.
 */
package com.zenletix.reader.android.activities;

import com.zenletix.reader.android.R;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenletix.android.views.DialogStyle;
import com.zenletix.reader.android.activity.view.ActivityCallbacks;
import com.zenletix.reader.android.activity.view.LoadingDialog;
import com.zenletix.reader.android.adapter.FirstFragment;
import com.zenletix.reader.android.adapter.ThirdFragment;
import com.zenletix.reader.android.adapter.TwiceFragment;
import com.zenletix.reader.android.alarm.PushService;
import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.android.util.DeviceInfo;
import com.zenletix.reader.android.util.ErrorListener;
import com.zenletix.reader.android.util.FileCache;
import com.zenletix.reader.android.util.Md5Util;
import com.zenletix.reader.android.util.NetworkError;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.ReadHandler;
import com.zenletix.reader.library.ui.android.parser.SplashHandler;
import com.zenletix.reader.reader.book.Advertise;
import com.zenletix.reader.reader.book.BookFileResolver;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends FragmentActivity implements ErrorListener, ActivityCallbacks {

    protected final String tag = "SplashActivity";
    /**
     * Cleared only by onError, on a non-connect error for a user without an id. While it is false,
     * onStart re-sends the startup request, onResume posts a task after 1000 ms, and enterApp
     * shows the login-error dialog.
     */
    boolean serverReady = true;
    /**
     * Set on a ConnectError. enterApp then posts a runnable after 2000 ms instead of opening a
     * screen. showRetryDialog clears it.
     */
    boolean connectFailed = false;
    /**
     * Set by gotoLoad, so that an error arriving after the user has asked to go on calls enterApp
     * at once instead of only updating the flags.
     */
    boolean pendingLoad = false;
    /**
     * scheduleLaunch assigns a new Timer and task to these fields on each call.
     */
    private Timer timer;
    private TimerTask timerTask;
    ImageView coverImage;
    ImageView logoImage;

    private RequestSender requestHelper;
    /**
     * Both endpoints are built once, when the class loads, from the application base URL.
     */
    static final String startupUrl = ReaderApplication.getBaseUrl() + "/api/startup.do";
    static final String splashUrl = ReaderApplication.getBaseUrl() + "/api/splash.do";
    /**
     * These are the "what" codes sent to handler: 1 asks it to enter, and 2 asks it to show the
     * guide.
     */
    private final int messageEnter = 1;
    private final int messageGuide = 2;
    /**
     * Read from the "webUrl" intent extra. When it is non-null, enterApp sends a logged-in user to
     * the book store activity with this URL instead of the advertised target.
     */
    private String webUrl;
    private LinearLayout guideLayout;
    ViewPager guidePager;
    ImageView guideImage;
    List pageViews = new ArrayList();
    Fragment firstFragment = new FirstFragment();
    Fragment twiceFragment = new TwiceFragment();
    Fragment thirdFragment = new ThirdFragment();


    /**
     * The class name that isServiceRunning compares against the running services before the push
     * service is started.
     */
    String pushServiceName = "com.zenletix.reader.android.alarm.PushService";

    Handler handler = new SplashImageHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestHelper = new RequestSender(this);
        requestHelper.setErrorListener(this);
        webUrl = getIntent().getStringExtra("webUrl");
        Long userId = ReaderApplication.getAppLibrary().getUserId();
        // No stored id, or -1, is treated as a first run and takes the guide path. Any other id
        // takes the returning-user path.
        if (userId == null || userId.intValue() == -1) {
            setContentView(R.layout.inner_fragment_preview);

            // Fades from fully opaque to fully transparent over 3000 ms. setFillAfter keeps the
            // layout transparent once the fade ends.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(3000);
            alphaAnimation.setFillAfter(true);

            guideLayout = (LinearLayout) findViewById(R.id.welcomeLayout);
            guideImage = (ImageView) findViewById(R.id.guideImage);
            Message guideMessage = Message.obtain();
            guideMessage.what = messageGuide;
            handler.sendMessage(guideMessage);
            guideLayout.setAnimation(alphaAnimation);
            // The pager starter runs 1500 ms in, halfway through the fade.
            handler.postDelayed(new SplashPagerStarter(this), 1500);

            // The startup request is sent at once. A failure arrives in onError and sets the flags
            // that enterApp later reads.
            requestStartup();
        } else {
            // 书籍目录不存在时，处理上级目录中不以 DQ 开头的文件
            BookFile bookDir = BookFileResolver.resolveDirectory(ReaderApplication.getAppLibrary().getBookDirectory());
            if (!bookDir.exists()) {
                BookFile parentDir = bookDir.getParent();
                if (parentDir.exists()) {
                    for (BookFile child : parentDir.children()) {
                        if (!child.getName().startsWith("DQ")) {
                            BookFileResolver.resolve(child.getPath(), bookDir.getPath() + "/" + child.getName());
                        }
                    }
                }
            }
            setContentView(R.layout.inner_splash);
            coverImage = (ImageView) findViewById(R.id.coverImage);
            logoImage = (ImageView) findViewById(R.id.logo);
            // The service is started only when no running service reports exactly this class name.
            boolean pushServiceRunning = isServiceRunning(pushServiceName);
            if (!pushServiceRunning) {
                PushService.start(this, ReaderApplication.getAppLibrary().getUserId());
            }
            // A cover counts as expired when the whole minutes since it was saved reach its
            // showMinutes. For example, a cover saved at minute 1000 with showMinutes 30 is still
            // shown at minute 1029, but at minute 1030 the difference 30 is not below 30, so the
            // enter message is sent instead. A missing cover advertise takes the same branch.
            if (ReaderApplication.getAppLibrary().getCoverAdvertise() == null ||
                    ((System.currentTimeMillis() / 60000) - ReaderApplication.getAppLibrary().getCoverSavedMinutes()) >= ReaderApplication.getAppLibrary().getCoverAdvertise().getShowMinutes()) {
                Message message = Message.obtain();
                message.what = messageEnter;
                handler.sendMessage(message);
            } else {
                showCachedCover();
            }

            // The body always carries the password, and it carries the cover and cover id only
            // when a cover advertise is stored.
            final JSONObject parameter = new JSONObject();
            try {
                parameter.put("pwd", ReaderApplication.getAppLibrary().getPassword());
                final Advertise advertise = ReaderApplication.getAppLibrary().getCoverAdvertise();
                if (advertise != null) {
                    parameter.put("cover", advertise.getCover());
                    parameter.put("coverid", advertise.getCoverId());
                }

            } catch (JSONException e) {
                // A JSON failure leaves the body with only the keys set so far. The request below
                // is still sent.
                e.printStackTrace();
            }

            if (DeviceInfo.isNetworkConnected(getApplicationContext())) {
                SplashHandler responseHandler = new SplashHandler(new SplashResponseCallback(this));
                // The request times out after 4000 ms. A success goes to a SplashHandler wrapping
                // a callback on this activity, and a failure reaches onError through the listener
                // set in onCreate.
                requestHelper.requestWithCallback(null, DialogStyle.SmileDialog, splashUrl, parameter.toString(), responseHandler, 4000);
                DebugLog.info("执行timeOutToNewActivity");
            } else {
                // With no network nothing is requested, and entry is attempted by a runnable after
                // 3000 ms.
                handler.postDelayed(new OfflineEnterRunnable(this), 3000);
            }
        }
    }

    /**
     * Posts an empty JSON object with a 10000 ms timeout. It is called on a first run from
     * onCreate, and again from onStart whenever serverReady is false.
     */
    public void requestStartup() {
        ReadHandler responseHandler = new ReadHandler(new InitResponseCallback(this));
        requestHelper.requestWithCallback(null, DialogStyle.SmileDialog, startupUrl, "{}", responseHandler, 10000);
    }

    @Override
    protected void onResume() {
        if (!serverReady) {
            handler.postDelayed(new SplashTaskRunnable(this), 1000);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        if (!serverReady) {
            requestStartup();
        }
        super.onStart();
    }

    /**
     * The task for the given advertise fires once, 3000 ms later, on the Timer's own thread rather
     * than the UI thread.
     */
    final void scheduleLaunch(final Advertise advertise) {
        timer = new Timer();
        timerTask = new TimeoutFallbackTask(this, advertise);
        timer.schedule(timerTask, 3000);
    }

    /**
     * Has the View-parameter signature of a click handler. It shows the retry hint and sets
     * pendingLoad before trying to enter, so that a later error also triggers enterApp.
     */
    public void gotoLoad(View v) {
        TextView hint = (TextView) findViewById(R.id.txt_retry_hint);
        hint.setVisibility(View.VISIBLE);
        this.pendingLoad = true;
        enterApp();
    }

    /**
     * Decides where to go. If the server is ready and the connection failed, it posts a runnable
     * after 2000 ms. If the server is ready and no user is stored, it shows the retry hint. With a
     * webUrl it opens the book store, and otherwise the advertised activity. When serverReady is
     * false, it shows the login-error dialog.
     */
    final void enterApp() {
        if (serverReady) {
            if (connectFailed) {
                handler.postDelayed(new SplashDelayRunnable(this), 2000);
            } else {
                final Advertise advertise = ReaderApplication.getAppLibrary().getStartupAdvertise();
                Long userId = ReaderApplication.getAppLibrary().getUserId();
                // A missing id is treated like -1, so it leads to the retry hint.
                if (userId == null) {
                    userId = -1L;
                }

                if (userId.intValue() == -1) {
                    TextView hint = (TextView) findViewById(R.id.txt_retry_hint);
                    hint.setVisibility(View.VISIBLE);
                } else if (webUrl != null) {
                    openActivityWithUrl("com.zenletix.reader.android.activities.BookStoreActivity", null, webUrl);
                    finish();
                } else {
                    // Any exception here sends the user to the bookshelf instead, including the
                    // NullPointerException raised when no startup advertise is stored.
                    try {
                        openActivity(advertise.getActivityName(), advertise.getExtra());
                        finish();
                    } catch (Exception e) {
                        openActivity("com.zenletix.reader.android.activities.BookshelfActivity", null);
                        finish();
                    }
                }
            }
        } else {
            // This dialog gets cancel handling only. It has no confirm listener, unlike the one in
            // showRetryDialog.
            LoadingDialog dialog = new LoadingDialog(this, this, 1);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(getString(R.string.loginError));
            dialog.setOnCancelListener(new SplashCancelListener(this));
            dialog.cancelButton.setOnClickListener(new SplashExitClickListener(this));
        }
    }

    /**
     * connectFailed is cleared first so that a retried request starts with the flag reset. The
     * confirm button's listener holds this dialog.
     */
    final void showRetryDialog() {
        connectFailed = false;
        LoadingDialog dialog = new LoadingDialog(this, this, 0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(getString(R.string.connectError));
        dialog.setOnCancelListener(new SplashCancelListener(this));
        dialog.cancelButton.setOnClickListener(new SplashExitClickListener(this));
        dialog.confirmButton.setOnClickListener(new StartupRetryClickListener(this, dialog));
    }

    /**
     * Returns null when the advertise or its image data is missing. Otherwise it decodes the
     * Base64 text of the UTF-8 bytes. The file is written only when no cover advertise is stored,
     * or when the stored cover differs, so an unchanged cover is not rewritten. The cache file is
     * named by the MD5 of the cover string, the same key showCachedCover reads.
     */
    protected byte[] decodeCover(Advertise advertise) {
        byte[] imageData = null;
        if (advertise != null && advertise.getImageData() != null) {
            BookFile splashFile = BookFileResolver.resolveCache(Md5Util.md5(advertise.getCover(), "utf-8"));
            try {
                imageData = Base64.decode(advertise.getImageData().getBytes("utf-8"), Base64.DEFAULT);
                if (ReaderApplication.getAppLibrary().getCoverAdvertise() == null || !ReaderApplication.getAppLibrary().getCoverAdvertise().getCover().equals(advertise.getCover())) {
                    FileCache.writeBytes(splashFile, imageData);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return imageData;
    }

    @Override
    public void onError(NetworkError error, String message) {
        // A logged-in user is never blocked by a network error: the cached cover, if one is stored,
        // is shown and entry continues after 2000 ms.
        Long userId = ReaderApplication.getAppLibrary().getUserId();
        if (userId != null && userId.intValue() != -1) {
            // The Handler is bound to the looper of the thread that delivers the error.
            new Handler().postDelayed(new ErrorDelayRunnable(this), 2000);
            if (ReaderApplication.getAppLibrary().getCoverAdvertise() != null)
                showCachedCover();
        } else {
            // For a user without an id, a ConnectError marks a failed connection and every other
            // error marks the server as not ready. If the user has already asked to continue,
            // enterApp reacts at once; otherwise the flags wait for the next call.
            if (error == NetworkError.ConnectError) {
                this.connectFailed = true;
            } else {
                this.serverReady = false;
            }
            if (pendingLoad) {
                enterApp();
            }
        }
    }

    /**
     * Needs a stored cover advertise, because it reads the cover name to build the cache key. If
     * the cached file cannot be read, it falls back to the enter message, as if no cover existed.
     */
    private void showCachedCover() {
        BookFile splashFile = BookFileResolver.resolveCache(Md5Util.md5(ReaderApplication.getAppLibrary().getCoverAdvertise().getCover(), "utf-8"));
        byte[] imageData = FileCache.readBytes(splashFile);
        if (imageData != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            coverImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else {
            Message message = Message.obtain();
            message.what = messageEnter;
            handler.sendMessage(message);
        }
    }

    @Override
    public boolean handleBackAction(boolean isShowing) {
        return false;
    }

    /**
     * Asks the ActivityManager for at most 80 running services and stops at the first one whose
     * class name equals uri exactly.
     */
    public boolean isServiceRunning(String uri) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(80);

        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().toString().equals(uri)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Passes a null URL, so the started intent carries a null "Url" extra.
     */
    public void openActivity(String name, String parameter) {
        openActivityWithUrl(name, parameter, null);
    }

    /**
     * Every target is opened through ZenleTixActivity, which receives the real activity name, its
     * extra and an optional URL.
     */
    public void openActivityWithUrl(String name, String parameter, String url) {
        Intent intent = new Intent(this, ZenleTixActivity.class);
        intent.putExtra("extra", parameter);
        intent.putExtra("Url", url);
        intent.putExtra("activityName", name);
        startActivity(intent);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onBackPressed() {

        SplashActivity.this.finish();
        System.exit(0);
    }
}
