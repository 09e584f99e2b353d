/*
 * Clears one book's cache after the user confirms in the cache-size dialog. It clears the book
 * manager's cache for the book id, then the files at the measured book path, and finally hides the
 * item menu and closes the dialog. The shelf activity is reached through the chain of outer
 * listeners, so the position captured at long-press time must still point to the same book.
 */
package com.zenletix.reader.android.activities;

import android.view.View;
import android.widget.Toast;

import com.zenletix.reader.android.R;
import com.zenletix.reader.android.util.CacheUtil;
import com.zenletix.reader.android.views.ConfirmTextDialog;
import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;

import java.io.IOException;

class CacheClearClickListener implements View.OnClickListener {
    final CacheInfoClickListener outer;
    final BookFile bookFile;
    final ConfirmTextDialog dialog;

    CacheClearClickListener(final CacheInfoClickListener outer, final BookFile bookFile, final ConfirmTextDialog dialog) {
        this.outer = outer;
        this.bookFile = bookFile;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        try {
            // The book id is read from the current books list at the captured position. If that
            // list has shrunk, get throws IndexOutOfBoundsException.
            ReaderApplication.getBookManager().clearBookCache(this.outer.outer.activity.books.get(this.outer.position).getId());
            CacheUtil.clearCache(this.bookFile.getFilePath(), true);
        } catch (final IOException e) {
            // If the manager call throws, the file clearing is skipped, and the failure toast is
            // shown.
            e.printStackTrace();
            Toast.makeText(this.outer.outer.activity.getApplicationContext(),
                    this.outer.outer.activity.getString(R.string.bookshelf_clear_failure), Toast.LENGTH_SHORT).show();
        }
        this.outer.layout.setVisibility(View.GONE);
        Toast.makeText(this.outer.outer.activity.getApplicationContext(), this.outer.outer.activity.getString(R.string.bookshelf_clear_success), Toast.LENGTH_SHORT).show();
        this.dialog.dismiss();
    }
}
