/*
 * Item click listener for the page-turn mode list. It redraws the list with the tapped mode
 * selected. When the popup dialog exists, it also closes the dialog, saves the mode to the
 * drag-mode setting and shows the tapped label.
 */
package com.zenletix.reader.android.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenletix.reader.library.core.options.AnimationType;

class PageTurnItemClickListener implements AdapterView.OnItemClickListener {
    final SettingActivity settingActivity;

    final String[] optionLabels;

    final ListView optionListView;

    PageTurnItemClickListener(SettingActivity activity,
            ListView listView, String[] labels) {
        settingActivity = activity;
        optionListView = listView;
        optionLabels = labels;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        this.settingActivity.refreshPageTurnAdapter(this.optionListView,
            this.settingActivity.pageTurnModes[position]);
        if (this.settingActivity.popupDialog != null) {
            this.settingActivity.popupDialog.dismiss();
            // Converts by name into the enum class of the current setting value. The name of
            // pageTurnModes[position] must match one of its constants, or valueOf throws
            // IllegalArgumentException.
            AnimationType mode = Enum.valueOf(this.settingActivity.navigationSettings.dragMode
                .getValue().getDeclaringClass(),
                this.settingActivity.pageTurnModes[position].toString());
            this.settingActivity.navigationSettings.dragMode
                .setValue(mode);
            this.settingActivity.pageTurnText
                .setText(this.optionLabels[position]);
        }
    }
}
