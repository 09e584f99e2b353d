/*
 * Callbacks from ChapterDownloader for progress (chapter number and end chapter), request errors
 * and completion.
 */
package com.zenletix.reader.android.alarm;

import com.zenletix.reader.android.util.NetworkError;

public interface DownloadListener {
    void onFinished();

    void onRequestError(NetworkError error);

    void onChapterReady(int endsection, int total, long bookId);
}
