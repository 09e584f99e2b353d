/*
 * Handles the parsed init reply during startup. It marks the server ready and hands shelf books to
 * the activity's handler for saving. It then stores config, next request time, server, extra and
 * service info, the user, the advertise and the stores in the user data service. A user in the
 * reply also starts the push service under that user's id. Last, it lets the splash screen enter
 * the app, but only when the connection did not fail, a load is pending and a user name and user
 * info are on record.
 */
package com.zenletix.reader.android.activities;

import android.os.Build;
import android.text.TextUtils;

import com.zenletix.reader.android.alarm.PushService;
import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;
import com.zenletix.reader.library.ui.android.parser.ReadResponse;

import java.util.List;

/**
 * 返回的处理
 */
public class InitResponseCallback extends ParseCallback {
    final SplashActivity splashActivity;

    public InitResponseCallback(SplashActivity activity) {

        splashActivity = activity;
    }

    @Override
    public void onResponse(com.zenletix.reader.library.ui.android.parser.BaseResponse response)  {
        // The cast assumes the request was parsed as a ReadResponse; any other type throws
        // ClassCastException.
        handleInitResponse((ReadResponse) response);
    }

    
    public void handleInitResponse(ReadResponse response) {
        splashActivity.serverReady = true;
        // 初始化书籍信息时保存
        if (response.getShelfBooks() != null && response.getShelfBooks().size() > 0) {
            // Saving runs later as a message on the activity's handler, so it may finish after
            // enterApp below.
            splashActivity.handler.post(new ShelfBookSaveRunnable(this, response));
        }
        ReaderApplication.getUserDataService().setConfig(response.getConfig());
        /** 保存客户端下次请求的时间**/
        ReaderApplication.getUserDataService().setNextRequestTime(response.getNextRequestTime());
        ReaderApplication.getUserDataService().saveServerInfo(response.getServerInfo());
        ReaderApplication.getUserDataService().saveServerInfo(response.getExtraInfo());
        ReaderApplication.getUserDataService().setServiceInfo(response.getServiceInfo());

        if (response != null && response.getUser() != null) {
            ReaderApplication.getUserDataService().setUser(response.getUser());
            ReaderApplication.getUserDataService().setUserId(response.getUser().getId().longValue());
            PushService.start(splashActivity.getApplicationContext(),
                response.getUser().getId());
        }
        if (response.getAdvertise() != null
                && !TextUtils.isEmpty(response.getAdvertise().getImageUrl())) {
            // Cover decoding starts only when the image URL is non-empty, while the advertise
            // itself is stored whenever it is present.
            splashActivity.decodeCover(response.getAdvertise());
        }
        if (response.getAdvertise() != null) {
            ReaderApplication.getUserDataService().setCurrentAdvertise(response.getAdvertise());
        }

        List stores = response.getStores();
        if (stores != null && stores.size() > 0) {
            ReaderApplication.getUserDataService().setStores(stores);
        }
        // Below API 16 the push service is started here as well, with -1 as the id when the reply
        // has no user.
        if (Build.VERSION.SDK_INT < 16) {
            long serviceId = (response != null && response.getUser() != null) ? response
                .getUser().getId().longValue() : -1L;
            PushService.start(
                splashActivity.getApplicationContext(),
                Long.valueOf(serviceId));
        }

        if ((!splashActivity.connectFailed)
            && (splashActivity.pendingLoad)
            && (ReaderApplication.getUserDataService().getUserName() != null)
            && (ReaderApplication.getUserDataService().getUserInfo() != null)) {
            DebugLog.error("ReaderApplication.getuserDataServce().getUserName()"
                    + ReaderApplication.getUserDataService().getUserName());
            splashActivity.enterApp();
        }
    }
}
