package com.zenletix.reader.android.activity.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the bottom bar has slid out, the menu's dimmed overlay and its open panels go too.
 */
class PanelAnimationListener implements Animation.AnimationListener {
	final ReaderMenuView view;

	PanelAnimationListener(ReaderMenuView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Checked at the end, because the menu may have reopened while the bar slid; then the
		// overlay and panels stay.
		if (!view.isMenuVisible()) {
			view.overlay.setVisibility(View.GONE);
			view.hideAllPanels();
		}
	}
}
