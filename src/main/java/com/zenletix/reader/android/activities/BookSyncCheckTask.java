/*
 * Scans the current user's stored books and turns on the host activity's refresh state as soon as
 * one book that is not offline has more chapters on the server than on the device. It reaches the
 * activity through the handler that created it.
 */
package com.zenletix.reader.android.activities;

import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.model.BookStatus;

import java.util.Iterator;

class BookSyncCheckTask implements Runnable {
    final ZenleTixHandler handler;

    BookSyncCheckTask(ZenleTixHandler handler) {
        this.handler = handler;
    }

    public void run() {
        Iterator iterator = ReaderApplication.getStorage()
                .getBooks(ReaderApplication.getAppLibrary().getCurrentUser()).iterator();
        while (true) {
            if (!iterator.hasNext())
                return;
            Book book = (Book) iterator.next();
            // Offline books and books already up to date are skipped. For example, server 12 and
            // local 10 turns the refresh state on, while 10 and 10 does not.
            if ((book.getState() == BookStatus.Offline.getValue())
                    || (book.getServerChapterCount() <= book.getLocalChapterCount()))
                continue;
            handler.activity.setRefreshState(true);
            return;
        }
    }
}
