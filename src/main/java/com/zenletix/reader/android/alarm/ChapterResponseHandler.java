/*
 * Takes the parsed reply to a chapter request and starts a new ChapterSaveThread for it, so saving
 * runs off the calling thread. A null reply or one without a book is dropped, and then no message
 * 1 reaches DownloadHandler, so the downloader does not continue.
 */
package com.zenletix.reader.android.alarm;

import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.ChapterTextResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;

class ChapterResponseHandler extends ParseCallback {
    final ChapterDownloader owner;

    private final long bookId;

    ChapterResponseHandler(ChapterDownloader owner, long bookId) {
        this.owner = owner;
        this.bookId = bookId;
    }

    @Override
    public void onResponse(BaseResponse response) {
        // The cast expects the parser to deliver a ChapterTextResponse; any other BaseResponse
        // throws ClassCastException.
        onResponse((ChapterTextResponse) response);
    }

    public void onResponse(ChapterTextResponse response) {
        if (response == null || response.getBook() == null)
            return;
        if (owner.saveThread != null) {
            owner.saveThread = null;
        }
        owner.saveThread = new ChapterSaveThread(owner, response, bookId);
        owner.saveThread.start();

    }
}
