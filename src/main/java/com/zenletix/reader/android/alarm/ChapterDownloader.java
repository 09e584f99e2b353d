/*
 * Downloads a book's chapters in fixed-size batches, one request after another. requestChapters
 * asks BookFileResolver which chapters in the current window are missing. If none are missing, it
 * reports progress and moves on. Otherwise it sends the chapter numbers and stored ids as JSON,
 * and ChapterResponseHandler, ChapterSaveThread and DownloadHandler carry the reply back to
 * scheduleNext. scheduleNext slides the window by step and posts the next fetch 300 ms later until
 * endChapter is passed.
 */
package com.zenletix.reader.android.alarm;

import android.content.Context;
import android.os.Handler;

import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.android.util.ErrorListener;
import com.zenletix.reader.android.util.NetworkError;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.ChapterTextParser;
import com.zenletix.reader.reader.book.BookFileResolver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChapterDownloader implements ErrorListener {
    /**
     * Created with the looper of the constructing thread, so the downloader must be built on a
     * thread with a Looper, and scheduleNext runs on that thread.
     */
    public Handler handler = new DownloadHandler(this);
    private int step;
    private int offset = 0;
    private int nextChapter;
    int endChapter;
    long bookId;
    private Context context;
    private RequestSender client;
    DownloadListener listener;
    private String sourceKey;
    static final String booksUrl = ReaderApplication.getServerUrl() + "/api/books.do";

    public ChapterDownloader(Context context, DownloadListener listener, int nextDownloadNum, int endChapter,
            int step, long bookId, String sourceKey) {
        this.context = context;
        this.listener = listener;
        this.endChapter = endChapter;
        this.step = step;
        this.bookId = bookId;
        this.sourceKey = sourceKey;
        // offset is the window start and nextChapter its end; with nextDownloadNum 0 and step 20
        // the first window is 0 to 20.
        nextChapter = nextDownloadNum + step;
        this.offset = nextDownloadNum;
    }

    public void requestChapters() {
        List<Integer> chapterNumbers = BookFileResolver.findMissingChapters(sourceKey, bookId, offset, step,
                nextChapter);
        // With nothing to fetch, the window end is reported as ready and the next window is
        // scheduled without a network call.
        if (chapterNumbers == null || chapterNumbers.isEmpty()) {
            listener.onChapterReady(nextChapter, endChapter, bookId);
            DebugLog.info("nextDownloadNum" + nextChapter);
            scheduleNext();
            return;
        }

        JSONObject json = new JSONObject();
        JSONArray chapterValues = new JSONArray();
        try {
            long lastId = ReaderApplication.getSettings().getLastSyncId();
            List<Long> aids = ReaderApplication.getDatabase().loadAids(bookId, lastId);
            JSONArray aidsObj = new JSONArray();
            if (aids != null && !aids.isEmpty()) {
                for (Long aid : aids) {
                    aidsObj.put(aid);
                }
            }
            for (Integer chapterNumber : chapterNumbers) {
                chapterValues.put(chapterNumber);
            }
            json.put("bookId", bookId);
            json.put("chapters", chapterValues);
            json.put("aids", aidsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        client = new RequestSender(context);
        client.setErrorListener(this);
        ChapterTextParser parser = new ChapterTextParser(new ChapterResponseHandler(this, bookId));
        client.requestWithCallback(null, null, booksUrl, json.toString(), parser);
    }

    ChapterSaveThread saveThread;

    final void scheduleNext() {
        // Example with step 20 and endChapter 50: windows end at 20 and 40, then 60 is clamped to
        // 50 for a final batch; the next call gives 70, and since 50 is not below 50, onFinished
        // runs.
        offset += step;
        nextChapter += step;
        if (nextChapter <= endChapter) {
            handler.postDelayed(new ChapterFetchRunnable(this), 300);
        } else if (nextChapter > endChapter && nextChapter - step < endChapter) {
            nextChapter = endChapter;
            handler.postDelayed(new FinalBatchFetchRunnable(this), 300);
        } else {
            listener.onFinished();
        }
    }

    @Override
    public void onError(NetworkError error, String cacheKey) {
        listener.onRequestError(error);
    }
}
