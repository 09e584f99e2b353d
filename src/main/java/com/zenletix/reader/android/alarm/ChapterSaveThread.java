/*
 * Background thread that stores one downloaded batch and then lets the downloader continue. It
 * saves each chapter's text, waiting 100 ms before each one, and reports that chapter to the
 * listener. It then records the chapter list and adds or updates the book in the database. Last,
 * it sends message 1 to the downloader's handler, which runs scheduleNext on the handler's thread.
 */
package com.zenletix.reader.android.alarm;

import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.ChapterTextResponse;
import com.zenletix.reader.reader.book.BookFileResolver;
import com.zenletix.reader.reader.book.Chapter;

import java.util.List;

class ChapterSaveThread extends Thread {
    final ChapterDownloader owner;
    private ChapterTextResponse chapters;
    private long bookId;

    ChapterSaveThread(ChapterDownloader owner, ChapterTextResponse chapters, long bookId) {
        super();
        this.owner = owner;
        this.chapters = chapters;
        this.bookId = bookId;
    }

    @Override
    public void run() {
        // 1.save chapter
        if (chapters.getChapters() != null && !chapters.getChapters().isEmpty()) {
            String sourceKey = ReaderApplication.getSettings().getSourceKey();

            for (Chapter chapter : (List<Chapter>) chapters.getChapters()) {
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BookFileResolver.saveChapter(sourceKey, chapters.getBook().getId(), chapter);
                // The listener is called here on this background thread, not on the handler's
                // thread.
                owner.listener.onChapterReady(chapter.num, owner.endChapter, owner.bookId);
            }
        }

        // 2.save chapters(-> chapterinfos)
        if (chapters.getChapters() != null && !chapters.getChapters().isEmpty()) {
            ReaderApplication.getDatabase().saveChapters(chapters.getChapters(), Long.valueOf(bookId));
        }

        // 3. add the book if it is not stored yet, otherwise update it
        if (ReaderApplication.getDatabase().findBook(bookId) == null) {
            // Only a book not yet in the database gets the current user id before it is added.
            chapters.getBook().setUserId(ReaderApplication.getSettings().getUserId());
            ReaderApplication.getDatabase().addBook(chapters.getBook());
        } else {
            ReaderApplication.getDatabase().updateBook(chapters.getBook());
        }
        // Sent even when the reply held no chapters, so the chain continues after an empty batch.
        owner.handler.sendEmptyMessage(1);
    }
}
