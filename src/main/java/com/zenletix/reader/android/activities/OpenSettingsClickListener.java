/*
 * Click listener in the user center that starts the client settings screen, with a slide-in from
 * the right and no exit animation.
 */
package com.zenletix.reader.android.activities;

import android.content.Intent;
import android.view.View;

import com.zenletix.reader.android.R;

class OpenSettingsClickListener implements View.OnClickListener {
    final UsercenterActivity usercenterActivity;

    OpenSettingsClickListener(UsercenterActivity usercenteractivity) {
        usercenterActivity = usercenteractivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(usercenterActivity,
                ClientSettingActivity.class);
        usercenterActivity.startActivity(intent);
        // Must come after startActivity to apply to that transition.
        usercenterActivity.getActivity().overridePendingTransition(
            R.anim.anim_right_in, 0);
    }
}
