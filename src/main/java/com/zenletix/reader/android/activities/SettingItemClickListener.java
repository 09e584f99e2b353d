package com.zenletix.reader.android.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.zenletix.reader.library.core.config.ConfigManager;

/**
 * Applies the chosen screen orientation. Position i in the orientation values and names refers to
 * the same choice.
 */
class SettingItemClickListener implements OnItemClickListener {
    final SettingActivity activity;
    final StringOptionAdapter selector;

    SettingItemClickListener(SettingActivity i,
                             StringOptionAdapter stringOptionAdapter) {
        this.activity = i;
        this.selector = stringOptionAdapter;
    }

    public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
                            int paramInt, long paramLong) {

        this.selector.setSelectedValue(this.activity.orientationValues[paramInt]);
        this.activity.orientationText
                .setText(this.activity.orientationNames[paramInt]);
        ConfigManager.getInstance().getScreenConfig()
                .setOrientation(this.activity.orientationValues[paramInt]);
        // Closes the shared dialog once the orientation is applied.
        this.activity.menuView.dismiss();
    }
}
