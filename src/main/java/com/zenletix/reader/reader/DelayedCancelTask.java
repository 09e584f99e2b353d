/*
 * Cancels a loader, then sleeps 100 ms and prints any interrupt. ChapterLoadListener runs one on a
 * new thread for each unfinished ad loader.
 */
package com.zenletix.reader.reader;

import com.zenletix.reader.library.core.loader.Loader;

class DelayedCancelTask implements Runnable {
	final ChapterLoadListener owner;
	final Loader loader;
	
	DelayedCancelTask(ChapterLoadListener owner, Loader loader) {
		this.owner = owner;
		this.loader = loader;
	}

	public void run() {
		loader.cancel();
		try {
			Thread.sleep(100);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}
}
