/*
 * Takes a chapter-list reply and sets any book it carries on the presenter. A non-empty chapter
 * list is then saved to the shelf under the presenter's open book. onResponse first casts the
 * generic reply to a content reply.
 */
package com.zenletix.reader.reader;

import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.ContentResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;

import java.util.List;

public class ChapterInfoListener extends ParseCallback {
	final ReaderPresenter presenter;
	protected boolean display;
	protected int chapterIndex;

	public ChapterInfoListener(ReaderPresenter presenter, int chapterIndex, boolean display) {
		this.presenter = presenter;
		this.chapterIndex = chapterIndex;
		this.display = display;
	}

	public void onChapterList(ContentResponse result) {
		if (result != null && result.getBook() != null) {
			presenter.setBook(result.getBook());
		}

		List chapters = result.getChapters();
		if (chapters != null && !chapters.isEmpty()) {
			// Chapters are filed under the presenter's book id, because this listener holds no
			// book id of its own.
			this.presenter.bookShelf.saveChapters(chapters, this.presenter.book.description.getId());
		}
	}

	@Override
	public void onResponse(BaseResponse result) {
		onChapterList((ContentResponse) result);
	}
}
