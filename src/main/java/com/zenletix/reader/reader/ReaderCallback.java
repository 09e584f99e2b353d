/*
 * Completion hook for chapter and book loads; each call here passes true.
 */
package com.zenletix.reader.reader;

public interface ReaderCallback {
	void onFinished(boolean refresh);
}
