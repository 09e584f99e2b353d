/*
 * Sets up the splash guide pager. It appends the three guide fragments to pageViews in order and
 * finds the pager view. It gives the pager a 2000 ms fade from 30% to full opacity that holds at
 * the end, then attaches a fragment adapter over that list.
 */
package com.zenletix.reader.android.activities;

import android.support.v4.view.ViewPager;
import android.view.animation.AlphaAnimation;

import com.zenletix.reader.android.R;
import com.zenletix.reader.android.adapter.FragmentAdapter;

class SplashPagerStarter implements Runnable {
    final SplashActivity splashActivity;

    SplashPagerStarter(SplashActivity splashactivity) {
        splashActivity = splashactivity;
    }

    @Override
    public void run() {
        // Each run appends three more entries, so running it twice would give six pages.
        splashActivity.pageViews.add(splashActivity.firstFragment);
        splashActivity.pageViews.add(splashActivity.twiceFragment);
        splashActivity.pageViews.add(splashActivity.thirdFragment);

        splashActivity.guidePager = (ViewPager) splashActivity
                .findViewById(R.id.guidePages);
        AlphaAnimation animation = new AlphaAnimation(0.3F, 1.0F);
        animation.setDuration(2000L);
        animation.setFillAfter(true);

        FragmentAdapter adapter = new FragmentAdapter(
                splashActivity.getSupportFragmentManager(),
                splashActivity.pageViews);
        splashActivity.guidePager.setAnimation(animation);
        splashActivity.guidePager.setAdapter(adapter);
    }
}
