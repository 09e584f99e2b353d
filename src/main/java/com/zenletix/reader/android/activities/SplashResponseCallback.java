/*
 * Handles the reply to the startup request on the splash screen. On success it schedules the
 * launch with the advertise stored before this reply and updates the logo and stored advertise
 * from the new one. After 3000 ms it then opens the stored advertise's target. On failure it waits
 * the same 3000 ms, then goes to the overdue screen for status 401, or otherwise falls back
 * through the stored advertise.
 */
package com.zenletix.reader.android.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.AlphaAnimation;

import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;
import com.zenletix.reader.library.ui.android.parser.SplashResponse;
import com.zenletix.reader.reader.book.Advertise;

import java.io.IOException;
import java.io.InputStream;

/**
 * 返回的处理
 */
public class SplashResponseCallback extends ParseCallback {
    final SplashActivity splashActivity;

    public SplashResponseCallback(SplashActivity activity) {
        splashActivity = activity;
    }
    
    @Override
    public void onResponse(BaseResponse response) {
        // The request must be parsed as a SplashResponse, or this cast throws.
        handleStartupResponse((SplashResponse) response);
    }

    public void handleStartupResponse(SplashResponse response) {
        // Read once at the start and handed to every path below; the reply's own advertise is only
        // stored here, never opened.
        Advertise storedAdvertise = ReaderApplication.getUserDataService().getStartupAdvertise();
        /**
         * 判断是否成功
         */
        if (response.isSuccess()) {
            splashActivity.scheduleLaunch(storedAdvertise);
            Advertise advertise = response.getAdvertise();
            
            /**
             * 判断是否显示广告
             */
            if (advertise != null) {
                // A display time above 0 shows the advertise. A display time of 0 or less, with an
                // advertise on record, reverts to the bundled image. A null advertise leaves
                // everything as it was.
                if (advertise.getDisplayTime() > 0) {
                    byte[] imageData = splashActivity.decodeCover(advertise);
                    // The cross-fade runs only when there is no current advertise or its id
                    // differs, so the same advertise twice in a row keeps the image already shown.
                    if (ReaderApplication.getUserDataService().getCurrentAdvertise() == null
                        || !ReaderApplication.getUserDataService().getCurrentAdvertise().getId()
                            .equals(response.getAdvertise().getId())) {
                        AlphaAnimation fadeOut = new AlphaAnimation(
                            1.0F, 0.0F);
                        fadeOut.setDuration(1000L);
                        fadeOut.setFillAfter(true);
                        splashActivity.coverImage.setAnimation(fadeOut);

                        Bitmap bmp = BitmapFactory.decodeByteArray(imageData, 0,
                            imageData.length);

                        AlphaAnimation fadeIn = new AlphaAnimation(
                            0.0F, 1.0F);
                        fadeIn.setFillAfter(true);
                        fadeIn.setDuration(1000L);
                        splashActivity.logoImage.setBackgroundDrawable(new BitmapDrawable(
                            bmp));

                        splashActivity.logoImage
                            .setAnimation(fadeIn);
                    }
                    ReaderApplication.getUserDataService().setCurrentAdvertise(response.getAdvertise());
                    // Stores whole minutes since the epoch: 3600000 ms gives 60.
                    ReaderApplication.getUserDataService().setAdvertiseTime(
                        System.currentTimeMillis() / 60000L);
                    /**
                     * 不显示广告 图片切换到默认图片
                     */
                } else if (ReaderApplication.getUserDataService().getCurrentAdvertise() != null) {
                    AlphaAnimation fadeOut = new AlphaAnimation(
                        1.0F, 0.0F);
                    fadeOut.setDuration(1000L);
                    fadeOut.setFillAfter(true);
                    splashActivity.coverImage
                        .setAnimation(fadeOut);

                    AlphaAnimation fadeIn = new AlphaAnimation(
                        0.0F, 1.0F);
                    fadeIn.setFillAfter(true);
                    fadeIn.setDuration(1000L);
                    InputStream is = null;
                    try {
                        is = splashActivity.getAssets().open(
                            "splash/splash_moren.jpg");
                        BitmapDrawable bitmap = new BitmapDrawable(is);
                        splashActivity.logoImage.setBackgroundDrawable(bitmap);
                        splashActivity.logoImage
                            .setAnimation(fadeIn);

                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // With this cleared, the next reply with a positive display time counts as new
                    // and fades its image in.
                    ReaderApplication.getUserDataService().clearCurrentAdvertise();
                }
            }

            splashActivity.handler.postDelayed(
                new SplashSuccessRunnable(this, storedAdvertise), 3000L);
        } else {
            // Status 401 leads to the overdue screen; any other failure goes through the stored
            // advertise, with the bookshelf as fallback.
            if (401 == response.getStatus().getCode().intValue()) {
                splashActivity.handler.postDelayed(
                    new LoginIntentRunnable(this), 3000L);
            } else {
                splashActivity.handler.postDelayed(
                    new SplashFailureRunnable(this, storedAdvertise), 3000L);
            }
        }
    }
}
