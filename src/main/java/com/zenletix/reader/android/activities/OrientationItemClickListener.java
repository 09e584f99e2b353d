/*
 * Applies an orientation picked from the popup list. The clicked position indexes both
 * orientationValues and orientationNames, so the two arrays must share order and length. The value
 * goes to the adapter's selection and the screen config, the name goes to the label, and then the
 * popup is dismissed.
 */
package com.zenletix.reader.android.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.zenletix.reader.library.core.config.ConfigManager;

class OrientationItemClickListener implements OnItemClickListener {
    final SettingActivity activity;
    final StringOptionAdapter selector;

    OrientationItemClickListener(SettingActivity activity,
                             StringOptionAdapter stringOptionAdapter) {
        this.activity = activity;
        this.selector = stringOptionAdapter;
    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        // For example, position 0 applies orientationValues[0] and shows orientationNames[0], the
        // same pair the reset listener restores.
        this.selector.setSelectedValue(this.activity.orientationValues[position]);
        this.activity.orientationText
                .setText(this.activity.orientationNames[position]);
        ConfigManager.getInstance().getScreenConfig()
                .setOrientation(this.activity.orientationValues[position]);
        this.activity.popupDialog.dismiss();
    }
}
