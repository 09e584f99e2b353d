/*
 * Handles the clear button of the book-size confirm dialog. It asks storage to clear the cached
 * data for the book at the parent's position, then deletes that book's directory on disk. It
 * reaches the activity through the chain from the size listener to the long-press listener to the
 * activity. It then shows a toast, dismisses the dialog and hides the long-pressed cell's menu.
 */
package com.zenletix.reader.android.activities;

import com.zenletix.reader.android.R;

import android.view.View;
import android.widget.Toast;

import com.zenletix.reader.android.views.ConfirmTextDialog;
import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;

import java.io.IOException;

class BookCacheClearClickListener implements android.view.View.OnClickListener {
    BookCacheClearClickListener(BookSizeClickListener parent, BookFile bookInfo, ConfirmTextDialog dialog) {
        this.parent = parent;
        this.bookInfo = bookInfo;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        try {
            // An IOException from either call skips whatever follows it inside the try and shows
            // the error toast instead.
            ReaderApplication.getStorage().clearBookCache(parent.parent.activity.books.get(parent.pos).getBookId());
            com.zenletix.reader.android.util.CacheUtil.deleteDir(bookInfo.getPath(), true);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(parent.parent.activity.getApplicationContext(), parent.parent.activity.getString(R.string.chapter_clear_error),
                    Toast.LENGTH_SHORT).show();
        }
        Toast.makeText(parent.parent.activity.getApplicationContext(), parent.parent.activity.getString(R.string.chapter_cleard),
                Toast.LENGTH_SHORT).show();
        // The dialog is dismissed first, then the cell menu made visible by the long press is
        // hidden through the size listener's layout.
        dialog.dismiss();
        parent.layout.setVisibility(View.GONE);
    }

    final BookSizeClickListener parent;
    final ConfirmTextDialog dialog;

    final BookFile bookInfo;
}
