/*
 * Handles the size entry of the long-press menu. It resolves the book's directory under the
 * library's book root, measures and formats its size, then replaces the menu dialog with a confirm
 * dialog that shows the size. The confirm dialog's clear, close and cancel listeners read this
 * listener's pos and layout. sizeText and fileSize keep the last measured values on this instance.
 */
package com.zenletix.reader.android.activities;

import android.view.View;
import android.widget.LinearLayout;

import com.zenletix.reader.android.util.CacheUtil;
import com.zenletix.reader.android.views.ConfirmTextDialog;
import com.zenletix.reader.android.views.DoubleTextDialog;
import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.reader.book.BookFileResolver;

import java.io.File;

class BookSizeClickListener implements View.OnClickListener {
    BookSizeClickListener(BookshelfListItemLongClickListener parent, int pos, DoubleTextDialog dialog, LinearLayout layout) {
        this.parent = parent;
        this.dialog = dialog;
        this.layout = layout;
        this.pos = pos;
    }

    public void onClick(View v) {
        BookFile bookInfo = BookFileResolver.resolve(ReaderApplication.getAppLibrary().getBookRoot(),
                parent.activity.books.get(pos).getBookId());
        try {
            // Any exception during measuring or formatting, or a null formatted text, leaves
            // sizeText as "0". If getDirSize throws, fileSize keeps its previous value.
            fileSize = CacheUtil.getDirSize(new File(bookInfo.getPath()));
            sizeText = CacheUtil.formatSize(fileSize);
            if (sizeText == null)
                sizeText = "0";
        } catch (Exception e) {
            sizeText = "0";
        }
        dialog.dismiss();
        final ConfirmTextDialog confirmDialog = new ConfirmTextDialog(parent.activity);
        confirmDialog.setOnCancelListener(new BookSizeCancelListener(this, confirmDialog));
        // bookInfo is passed on, so the clear listener deletes the same directory that was just
        // measured.
        confirmDialog.firstButton.setOnClickListener(new BookCacheClearClickListener(this, bookInfo, confirmDialog));
        confirmDialog.secondButton.setOnClickListener(new BookSizeCloseClickListener(this, confirmDialog));
        confirmDialog.messageView.setText("本书所占空间为 : " + sizeText);
        confirmDialog.showFullWidth();
    }

    final BookshelfListItemLongClickListener parent;
    final int pos;

    private final DoubleTextDialog dialog;

    final LinearLayout layout;

    /**
     * Rewritten on every click and shown in the confirm dialog's message.
     */
    String sizeText;

    long fileSize;
}
