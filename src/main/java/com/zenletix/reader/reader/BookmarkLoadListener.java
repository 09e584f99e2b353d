/*
 * Handles a chapter-list reply for one book and chapter. It stores the chapters and any book the
 * reply carries, then opens the chapter if its local file exists, or else asks the presenter to
 * fetch the chapter's content. The display flag chooses between building and showing a new page
 * model and reloading the chapter into the current view.
 */
package com.zenletix.reader.reader;

import android.widget.Toast;

import com.zenletix.reader.R;
import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.text.model.TextModel;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.ContentResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;
import com.zenletix.reader.reader.book.BookFileResolver;
import com.zenletix.reader.reader.book.Chapter;

import java.util.List;

public class BookmarkLoadListener extends ParseCallback {
	final ReaderPresenter presenter;
	protected boolean display;
	protected int chapterIndex;
	protected long bookId;

	public BookmarkLoadListener(ReaderPresenter presenter, long bookId, int chapterIndex, boolean display) {
		this.presenter = presenter;
		this.bookId = bookId;
		this.chapterIndex = chapterIndex;
		this.display = display;
	}

	public void onChapterList(ContentResponse result) {
		List chapters = result.getChapters();
		if (chapters != null && !chapters.isEmpty()) {
			this.presenter.bookShelf.saveChapters(chapters, this.bookId);
		}
		if (result != null && result.getBook() != null) {
			presenter.setBook(result.getBook());
		}
		// The file is looked up in the app's storage by book id and chapter index. Whether it
		// exists decides between opening locally and fetching.
		BookFile bookFile = BookFileResolver.resolveFile(ReaderApplication.getAppLibrary().getStorage(), bookId, chapterIndex);
		if (bookFile.exists()) {
			// The shelf entry is refreshed before either display path runs.
			this.presenter.bookShelf.refreshBook(this.bookId);
			if (this.display) {
				TextModel model = this.presenter.createModel(this.chapterIndex, bookFile);
				// A null model means the chapter could not be built from the file, so only a long
				// load-error toast is shown.
				if (model != null) {
					this.presenter.showPage(model, this.chapterIndex, null);

					// The page view is told to refresh this chapter only after showPage has set
					// the page.
					this.presenter.pageView.refreshChapter(this.chapterIndex);
				} else {
					Toast.makeText(this.presenter.activity, this.presenter.activity.getString(R.string.load_error), Toast.LENGTH_LONG).show();
				}
			} else {
				this.presenter.reloadChapter(bookFile, this.chapterIndex);
			}
		} else {
			// Chapter info comes from the shelf, keyed by book id and index. A null result means
			// nothing is fetched.
			Chapter chapter = this.presenter.bookShelf.getChapterInfo(this.bookId, this.chapterIndex);
			// Locked chapters are not fetched; the source is the kept book's, as a reply may bring none.
			if (chapter != null && !chapter.isLocked()) {
				presenter.loadChapterContent(this.bookId, this.chapterIndex, chapter.key,
						this.presenter.bookShelf.getBook(this.bookId).getSource(), false);
			}
		}
	}

	@Override
	public void onResponse(BaseResponse result) {
		onChapterList((ContentResponse) result);
	}
}
