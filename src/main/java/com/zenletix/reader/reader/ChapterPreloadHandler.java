package com.zenletix.reader.reader;

/**
 * Loads the previous chapter from the server and opens it at its last page.
 */
public class ChapterPreloadHandler extends ChapterLoadHandler {
	public ChapterPreloadHandler(ReaderPresenter reader, boolean showErrors) {
		// toEnd is always true, so the chapter loaded here always opens at its end.
		super(reader, showErrors, true);
	}
}
