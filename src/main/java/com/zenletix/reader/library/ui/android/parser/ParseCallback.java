package com.zenletix.reader.library.ui.android.parser;

/**
 * Receives the response that a parser filled in, once parsing has ended.
 */
public abstract class ParseCallback<T extends BaseResponse> {

	/**
	 * T binds a callback to one response type; BookFileListener uses ChapterTextResponse.
	 */
	public abstract void onResponse(T response);
}
