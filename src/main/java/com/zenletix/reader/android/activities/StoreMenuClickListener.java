package com.zenletix.reader.android.activities;

import com.zenletix.reader.android.R;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.zenletix.reader.android.util.DeviceInfo;

/**
 * Slides in the bookstore menu and sizes its content area to fill the screen above the panel.
 */
class StoreMenuClickListener implements View.OnClickListener {
    StoreMenuClickListener(BookStoreActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The animation is loaded once and reused on later opens.
        if (activity.menuAnimation == null) {
            activity.menuAnimation = AnimationUtils.loadAnimation(activity, R.anim.bb_slide_in_up);
            activity.menuAnimation.setAnimationListener(new ButtonAnimationListener(this));
        }
        activity.menuPanel.startAnimation(activity.menuAnimation);
        activity.menuPanel.setVisibility(View.VISIBLE);
        activity.focusView.requestFocus();
        // If the panel has not been laid out yet its height is 0, so the content takes the full
        // screen height.
        int screenHeight = DeviceInfo.screenHeight(activity) - activity.menuPanel.getHeight();
        int screenWidth = DeviceInfo.screenWidth(activity);

        ViewGroup.LayoutParams layoutParams = activity.menuContent.getLayoutParams();
        layoutParams.height = screenHeight;
        layoutParams.width = screenWidth;
        activity.menuContent.setLayoutParams(layoutParams);
        activity.menuContent.setVisibility(View.VISIBLE);
        activity.onMenuShown();
        ((ZenleTixActivity) activity.getParent()).setBookStoreBackPending(true);
    }

    final BookStoreActivity activity;
}
