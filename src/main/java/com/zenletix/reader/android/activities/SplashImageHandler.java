package com.zenletix.reader.android.activities;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the bundled splash image into the cover view (what 1) or the guide view (what 2); other
 * codes are ignored.
 */
class SplashImageHandler extends Handler {
    final SplashActivity splashActivity;

    SplashImageHandler(SplashActivity splashactivity) {
        splashActivity = splashactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                InputStream is = null;
                try {
                    is = splashActivity.getAssets().open(
                        "splash/splash_moren.jpg");
                    // The drawable decodes the stream when it is built, so closing the stream
                    // afterwards is fine.
                    BitmapDrawable drawable = new BitmapDrawable(is);
                    splashActivity.coverImage.setBackgroundDrawable(drawable);
                    // This close is skipped if open or decode throws; an IOException is only
                    // printed.
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                InputStream is2 = null;
                try {
                    is2 = splashActivity.getAssets().open(
                        "splash/splash_moren.jpg");
                    BitmapDrawable bmpDraw = new BitmapDrawable(is2);
                    splashActivity.guideImage.setBackgroundDrawable(bmpDraw);
                    is2.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
