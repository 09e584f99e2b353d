/*
 * Close button of the cache-size dialog. It does the same steps as that dialog's cancel handler,
 * closing both dialogs and hiding the item's menu strip.
 */
package com.zenletix.reader.android.activities;

import android.view.View;

import com.zenletix.reader.android.views.ConfirmTextDialog;

class CacheInfoCloseListener implements View.OnClickListener {
    final CacheInfoClickListener outer;
    final ConfirmTextDialog dialog;

    CacheInfoCloseListener(final CacheInfoClickListener outer, final ConfirmTextDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        this.dialog.dismiss();
        this.outer.dialog.dismiss();
        this.outer.layout.setVisibility(View.GONE);
    }
}
