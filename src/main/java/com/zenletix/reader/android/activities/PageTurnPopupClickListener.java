/*
 * Opens the page-turn choice popup. It creates the activity's popup dialog on first use, installs
 * the page-turn content view, refreshes the list against the current drag mode, and shows the
 * dialog.
 */
package com.zenletix.reader.android.activities;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.zenletix.reader.android.activity.view.UpdateDialog;

class PageTurnPopupClickListener implements OnClickListener {
    final SettingActivity activity;
    final View contentView;
    final ListView listView;

    PageTurnPopupClickListener(SettingActivity activity, View contentView, ListView listView) {
        this.activity = activity;
        this.contentView = contentView;
        this.listView = listView;
    }

    public void onClick(View view) {
        // The same dialog field is used and dismissed by the orientation list, so the content view
        // is set on every click to swap this popup's layout back in.
        if (this.activity.popupDialog == null)
            this.activity.popupDialog = new UpdateDialog(
                    this.activity);
        this.activity.popupDialog.setContentView(this.contentView);
        this.activity.refreshPageTurnAdapter(this.listView, this.activity.navigationSettings.dragMode.getValue());
        this.activity.popupDialog.show();
    }
}
