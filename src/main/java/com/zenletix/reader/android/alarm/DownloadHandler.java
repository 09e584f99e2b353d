/*
 * Handler that turns message 1 from ChapterSaveThread into a scheduleNext call on the looper
 * thread that created the ChapterDownloader; every other message code is ignored.
 */
package com.zenletix.reader.android.alarm;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {
    final ChapterDownloader owner;

    DownloadHandler(ChapterDownloader downloader) {
        owner = downloader;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
        case 1:
            owner.scheduleNext();
            break;
        default:
            break;
        }
    }

}
