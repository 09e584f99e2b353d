/*
 * Shows how much space a shelf book uses. On click it resolves the book's file from the session's
 * book root and the book id, and measures that file's cache. It then swaps the menu dialog for a
 * confirm dialog whose first button clears the cache and whose second closes it. The size and its
 * display text are kept in fields.
 */
package com.zenletix.reader.android.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenletix.reader.android.util.CacheUtil;
import com.zenletix.reader.android.views.ConfirmTextDialog;
import com.zenletix.reader.android.views.DoubleTextDialog;
import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.reader.book.BookFileResolver;

import java.io.File;

class CacheInfoClickListener implements View.OnClickListener {
    final BookshelfGridItemLongClickListener outer;
    final int position;
    final DoubleTextDialog dialog;
    final LinearLayout layout;
    long cacheSize;
    String cacheSizeText;

    CacheInfoClickListener(final BookshelfGridItemLongClickListener outer, final int position, final DoubleTextDialog dialog,
                           final LinearLayout layout) {
        this.outer = outer;
        this.position = position;
        this.dialog = dialog;
        this.layout = layout;
    }

    @Override
    public void onClick(final View v) {
        final BookFile bookFile = BookFileResolver.resolve(ReaderApplication.getSession().getBookRoot(),
                this.outer.activity.books.get(this.position).getId());
        try {
            // Any exception while measuring or formatting, a bad path included, shows a toast and
            // falls back to the 0 KB text.
            this.cacheSize = CacheUtil.getCacheSize(new File(bookFile.getFilePath()));
            this.cacheSizeText = CacheUtil.formatSize(this.cacheSize);
            // A null from formatSize is shown as 0 KB as well.
            if (this.cacheSizeText == null)
                this.cacheSizeText = "0 KB";
        } catch (final Exception e) {
            Toast.makeText(this.outer.activity.getApplicationContext(), "没有缓存", Toast.LENGTH_SHORT).show();
            this.cacheSizeText = "0 KB";
        }
        // The menu dialog is dismissed before the confirm dialog opens, so only one dialog is on
        // screen. The menu strip stays visible until a child listener hides it.
        this.dialog.dismiss();
        final ConfirmTextDialog confirmDialog = new ConfirmTextDialog(this.outer.activity);
        confirmDialog.setOnCancelListener(new CacheInfoCancelListener(this, confirmDialog));
        // The resolved book file goes to the clear listener, so it clears the same path that was
        // measured.
        confirmDialog.firstButton.setOnClickListener(new CacheClearClickListener(this, bookFile, confirmDialog));
        confirmDialog.secondButton.setOnClickListener(new CacheInfoCloseListener(this, confirmDialog));
        confirmDialog.messageView.setText("本书所占空间为 : " + this.cacheSizeText);
        confirmDialog.showFullWidth();
    }
}
