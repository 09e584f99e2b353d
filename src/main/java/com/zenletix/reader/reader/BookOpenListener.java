/*
 * Extends the chapter reply handling so that an optional callback is told the open has finished,
 * with refresh set to true. onResponse casts the generic reply to a chapter-text reply and passes
 * it to handleResult.
 */
package com.zenletix.reader.reader;

import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.ChapterTextResponse;

public class BookOpenListener extends ChapterLoadListener {
	/**
	 * Null when the two-argument constructor is used; then no notification is sent.
	 */
	private ReaderCallback callback;
	
	public BookOpenListener(ReaderPresenter reader, boolean showErrors, ReaderCallback callback) {
		this(reader, showErrors);
		this.callback = callback;
	}

	public BookOpenListener(ReaderPresenter reader, boolean showErrors) {
		super(reader, showErrors);
	}

	@Override
	public void handleResult(ChapterTextResponse result) {
		// The inherited handling runs first. The callback fires after it even when checkResult
		// rejected the reply.
		super.handleResult(result);
		if (callback != null) {
			callback.onFinished(true);
		}
	}

	@Override
	public void onResponse(BaseResponse result) {
		handleResult((ChapterTextResponse) result);
	}
}
