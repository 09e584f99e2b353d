/*
 * Runnable posted by the init callback that stores the reply's shelf books for the reply's user,
 * both as books placed on the shelf and as plain books. It then fetches and binds each book's
 * cover.
 */
package com.zenletix.reader.android.activities;

import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.ReadResponse;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookFileResolver;
import com.zenletix.reader.reader.book.BookPlace;

import java.util.Iterator;

/**
 * 初始化信息时保存信息
 */
class ShelfBookSaveRunnable implements Runnable {
    final InitResponseCallback owner;

    final ReadResponse response;

    ShelfBookSaveRunnable(InitResponseCallback callback, ReadResponse readResponse) {
        owner = callback;
        response = readResponse;
    }

    @Override
    public void run() {
        // Checked again because the runnable runs later. The reply's user must be non-null, since
        // its id is read for both saves.
        if (response.getShelfBooks() != null && !response.getShelfBooks().isEmpty()) {
            ReaderApplication
                .getStorage()
                .saveBooksAtPlace(response.getShelfBooks(), response.getUser().getId().longValue(),
                    BookPlace.Shelf.ordinal());
            ReaderApplication.getStorage().saveBooks(response.getShelfBooks(),
                response.getUser().getId().longValue());

            // Covers are filed under the user name stored at run time, not under a name taken from
            // the reply.
            String currentUserName = ReaderApplication.getUserDataService()
                .getUserName();
            for (Iterator<Book> bookIterator = response.getShelfBooks().iterator(); bookIterator
                .hasNext();) {
                Book book = bookIterator.next();
                BookFileResolver.downloadCover(currentUserName, book.getBookId(),
                    book.coverUrl);

                ReaderApplication.getStorage().bindCover(book.coverUrl,
                    Long.valueOf(book.getBookId()));
            }
        }
    }
}
