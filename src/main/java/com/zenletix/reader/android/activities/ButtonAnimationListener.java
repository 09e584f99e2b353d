/*
 * Disables the activity's menu and title buttons while an animation runs and enables them again
 * when it ends, so neither can be tapped mid-animation. The activity is reached through the owning
 * listener.
 */
package com.zenletix.reader.android.activities;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class ButtonAnimationListener implements AnimationListener {
    final SearchPanelOpenListener owner;

    ButtonAnimationListener(SearchPanelOpenListener listener) {
        this.owner = listener;
    }

    public void onAnimationEnd(Animation animation) {
        this.owner.activity.menuButton.setEnabled(true);
        this.owner.activity.titleButton.setEnabled(true);
    }

    /**
     * A repeat changes nothing; the buttons stay disabled until the end callback runs.
     */
    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        this.owner.activity.menuButton.setEnabled(false);
        this.owner.activity.titleButton.setEnabled(false);
    }
}
