/*
 * Opens the client settings screen when the user-center settings control is clicked.
 */
package com.zenletix.reader.android.activities;

import android.content.Intent;
import android.view.View;

import com.zenletix.reader.android.R;

class BookUsercenterSettingsListener implements View.OnClickListener {
    final BookUsercenterActivity activity;

    BookUsercenterSettingsListener(final BookUsercenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(this.activity, ClientSettingActivity.class);
        this.activity.startActivity(intent);
        // This runs right after startActivity so that the hold animation replaces the default
        // enter transition for this launch. The 0 sets no exit animation.
        this.activity.getActivity().overridePendingTransition(R.anim.hold, 0);
    }
}
