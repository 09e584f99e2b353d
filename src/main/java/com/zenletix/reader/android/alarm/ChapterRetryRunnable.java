package com.zenletix.reader.android.alarm;

/**
 * Posted by scheduleNext for the final clamped batch.
 */
class ChapterRetryRunnable implements Runnable {
    final ChapterDownloader owner;

    ChapterRetryRunnable(ChapterDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.requestChapters();
    }

}
