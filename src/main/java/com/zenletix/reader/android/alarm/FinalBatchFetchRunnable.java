/*
 * Runnable posted by scheduleNext for the last batch, whose end was clamped to endChapter; it
 * calls requestChapters the same way.
 */
package com.zenletix.reader.android.alarm;

class FinalBatchFetchRunnable implements Runnable {
    final ChapterDownloader owner;

    FinalBatchFetchRunnable(ChapterDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.requestChapters();
    }

}
