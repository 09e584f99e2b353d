package com.zenletix.reader.android.activities;

import android.content.DialogInterface;
import android.view.View;

import com.zenletix.reader.android.views.ConfirmTextDialog;

/**
 * When the cache dialog is cancelled, dismisses it and the earlier action dialog, and hides the
 * menu area.
 */
class CacheInfoCancelListener implements DialogInterface.OnCancelListener {
    final CacheInfoClickListener outer;
    final ConfirmTextDialog dialog;

    CacheInfoCancelListener(final CacheInfoClickListener outer, final ConfirmTextDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        this.dialog.dismiss();
        this.outer.dialog.dismiss();
        this.outer.layout.setVisibility(View.GONE);
    }
}
