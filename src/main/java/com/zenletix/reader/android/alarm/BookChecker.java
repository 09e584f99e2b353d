/*
 * Checks whether a network is available and, if so, posts the user's shelf state to the book-check
 * endpoint on a background BookSyncTask. The task reads context and listener from this object. Its
 * result comes back through handler, which turns a "new books" message into a broadcast.
 */
package com.zenletix.reader.android.alarm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.zenletix.reader.library.ui.android.app.ReaderApplication;

public class BookChecker {
	final Context context;
	
	final PushStateListener listener;

	public BookChecker(Context context, PushStateListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public BookChecker(Context context) {
		this(context, null);
	}

	public void setUpdateInterval(int interval) {
		ReaderApplication.getAppLibrary()
				.setShelfUpdateInterval(interval);
	}

	public void check() {
		if (isNetworkAvailable()) {
			startRequest();
		}

	}

	private boolean active = true;
	/**
	 * The handler is created on the thread that builds the checker, so that thread needs a Looper;
	 * ResultApplier sends what 1 to it from its own worker thread.
	 */
	Handler handler = new NewBookHandler(this);

	private final String checkUrl = ReaderApplication.getBaseUrl()
			+ "/api/chkbooks.do";

	public boolean isNetworkAvailable() {
		if (context != null) {
			try {
				ConnectivityManager connectivity = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				NetworkInfo activeNetInfo = connectivity
						.getActiveNetworkInfo();

				if (activeNetInfo != null
						&& activeNetInfo.isConnectedOrConnecting()) {
					return true;
				}
			} catch (SecurityException e) {
				// If reading the network state is refused, the check still goes ahead as if the
				// device were online.
				return true;
			}

		}
		return false;
	}

	public void startRequest() {
		BookSyncTask bookSync = new BookSyncTask(this);

		// Above Honeycomb the task runs on the shared thread pool, so it does not wait behind
		// other AsyncTasks on the default serial executor.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			bookSync.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new String[] { checkUrl });
		} else {
			bookSync.execute(new String[] { checkUrl });
		}
	}
}
