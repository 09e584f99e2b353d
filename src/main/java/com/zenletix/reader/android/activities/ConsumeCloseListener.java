/*
 * Click listener that closes the consume screen it was built with by finishing that activity
 * whenever its view is clicked.
 */
package com.zenletix.reader.android.activities;

import android.view.View;

class ConsumeCloseListener implements View.OnClickListener {
    final UserConsumeActivity userConsumeActivity;

    ConsumeCloseListener(UserConsumeActivity userconsumeactivity) {
        userConsumeActivity = userconsumeactivity;
    }

    @Override
    public void onClick(View v) {
        userConsumeActivity.finish();
    }
}
