package com.zenletix.reader.android.activities;

import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.model.BookStatus;

import java.util.Iterator;

/**
 * Scans the current user's books and turns the refresh indicator on if any book has unread server
 * chapters.
 */
class BookSyncCheckTask implements Runnable {
    final ZenleTixHandler handler;

    BookSyncCheckTask(ZenleTixHandler baseActivityHandler) {
        this.handler = baseActivityHandler;
    }

    public void run() {
        Iterator localIterator = ReaderApplication.getStorage()
                .getBooks(ReaderApplication.getAppLibrary().getCurrentUser()).iterator();
        while (true) {
            if (!localIterator.hasNext())
                return;
            Book localBook = (Book) localIterator.next();
            // Offline books, and books whose local chapter count already matches the server's, are
            // skipped.
            if ((localBook.getState() == BookStatus.Offline.getValue())
                    || (localBook.getServerChapterCount() <= localBook.getLocalChapterCount()))
                continue;
            // Stops at the first match, because one book is enough to show the indicator.
            handler.activity.setRefreshState(true);
            return;
        }
    }
}
