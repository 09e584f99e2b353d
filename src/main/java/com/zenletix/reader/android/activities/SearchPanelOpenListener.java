/*
 * Opens the bookstore's search panel when its title or menu button is clicked: it slides the panel
 * up, focuses the search field, sizes and shows the mask, brings up the keyboard, and tells the
 * main screen that back should close the panel.
 */
package com.zenletix.reader.android.activities;

import com.zenletix.reader.android.R;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.zenletix.reader.android.util.DeviceInfo;

/**
 * Slides in the search panel and sizes its mask to fill the screen above the panel.
 */
class SearchPanelOpenListener implements View.OnClickListener {
    SearchPanelOpenListener(BookStoreActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The slide-in animation is loaded once and reused on later opens.
        if (activity.searchPanelAnimation == null) {
            activity.searchPanelAnimation = AnimationUtils.loadAnimation(activity, R.anim.bb_slide_in_up);
            activity.searchPanelAnimation.setAnimationListener(new ButtonAnimationListener(this));
        }
        activity.searchPanel.startAnimation(activity.searchPanelAnimation);
        activity.searchPanel.setVisibility(View.VISIBLE);
        activity.focusView.requestFocus();
        // The mask's height is the screen's height less the panel's; e.g. a 1920-pixel screen and
        // a 400-pixel panel give a 1520-pixel mask.
        int screenHeight = DeviceInfo.screenHeight(activity) - activity.searchPanel.getHeight();
        int screenWidth = DeviceInfo.screenWidth(activity);

        ViewGroup.LayoutParams layoutParams = activity.searchMask.getLayoutParams();
        layoutParams.height = screenHeight;
        layoutParams.width = screenWidth;
        activity.searchMask.setLayoutParams(layoutParams);
        activity.searchMask.setVisibility(View.VISIBLE);
        activity.onSearchPanelShown();
        ((ZenleTixActivity) activity.getParent()).setBookStoreBackPending(true);
    }

    final BookStoreActivity activity;
}
