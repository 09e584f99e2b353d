/*
 * Wraps a loader cancel in a Runnable; running it calls cancel on the loader given at
 * construction.
 */
package com.zenletix.reader.reader;

import com.zenletix.reader.library.core.loader.Loader;

class CancelDownloadTask implements Runnable {
	final ReaderPresenter presenter;
	final Loader loader;
	
	CancelDownloadTask(ReaderPresenter presenter, Loader loader) {
		this.presenter = presenter;
		this.loader = loader;
	}

	public void run() {
		loader.cancel();
	}
}
