/*
 * Handler that sets a splash image to the bundled asset picture on request. Message what 1 sets
 * the cover image background, what 2 sets the guide image background, and any other code is
 * ignored.
 */
package com.zenletix.reader.android.activities;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;

class SplashImageHandler extends Handler {
    final SplashActivity splashActivity;

    SplashImageHandler(SplashActivity splashactivity) {
        splashActivity = splashactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                InputStream coverStream = null;
                try {
                    // An IOException is only printed, which leaves the previous background in
                    // place.
                    coverStream = splashActivity.getAssets().open(
                        "splash/splash_moren.jpg");
                    // The stream is decoded right here, so closing it afterwards does not affect
                    // the image.
                    BitmapDrawable drawable = new BitmapDrawable(coverStream);
                    splashActivity.coverImage.setBackgroundDrawable(drawable);
                    coverStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                InputStream guideStream = null;
                try {
                    guideStream = splashActivity.getAssets().open(
                        "splash/splash_moren.jpg");
                    BitmapDrawable bmpDraw = new BitmapDrawable(guideStream);
                    splashActivity.guideImage.setBackgroundDrawable(bmpDraw);
                    guideStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
