/*
 * Processes a chapter-text reply for one book and chapter. checkResult rejects a missing or
 * offline book; otherwise it stores chapters, ads and the total. handleResult then opens the
 * chapter from its local file, fetches its content, or opens the buy screen for a locked chapter.
 * showErrors gates every dialog, the local display, content fetches and the buy screen. With it
 * false, the reply is stored and settings are applied, but nothing is shown or fetched.
 * applyChapterContent displays the book from text carried in the reply, or else from the kept
 * chapter file.
 */
package com.zenletix.reader.reader;

import android.text.TextUtils;

import com.zenletix.reader.R;
import com.zenletix.reader.android.activity.view.ExitMessageDialog;
import com.zenletix.reader.library.core.config.LoaderType;
import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.core.file.StreamFile;
import com.zenletix.reader.library.core.loader.Loader;
import com.zenletix.reader.library.core.loader.LoaderManager;
import com.zenletix.reader.library.ui.android.app.ReaderActivity;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.ChapterTextResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;
import com.zenletix.reader.reader.book.Advertise;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookFileResolver;
import com.zenletix.reader.reader.model.BookStatus;
import com.zenletix.reader.reader.book.Chapter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public class ChapterLoadListener extends ParseCallback {
	ReaderPresenter reader;
	/**
	 * Used for content fetches and the buy screen. The local file lookup uses the reply's book id
	 * instead.
	 */
	long bookId;
	/**
	 * The chapter to open, matched against each Chapter's num field.
	 */
	int chapterIndex;
	boolean showErrors;

	/**
	 * This constructor leaves bookId and chapterIndex at 0 unless the setters are called.
	 */
	public ChapterLoadListener(ReaderPresenter reader, boolean showErrors) {
		this.showErrors = showErrors;
		this.reader = reader;
	}

	public ChapterLoadListener(ReaderPresenter reader, long bookId, int chapterIndex, boolean showErrors) {
		this.reader = reader;
		this.bookId = bookId;
		this.showErrors = showErrors;
		this.chapterIndex = chapterIndex;
	}

	public void handleResult(ChapterTextResponse result) {
		if (checkResult(result)) {
			BookFile file = null;
			// checkResult has already ruled out a null book, so a file is resolved whenever this
			// point is reached.
			if (result.getBook() != null) {
				reader.setBook(result.getBook());
				file = BookFileResolver.resolveFile(ReaderApplication.getAppLibrary().getStorage(), result.getBook().getId(), chapterIndex);
			}
			if (file != null && file.exists()) {
				if (result.getBook() != null) {
					// resetBook and applySettings run before any display, even when showErrors is
					// false.
					ReaderApplication.getAppLibrary().resetBook(result.getBook().getId());

					result.getBook().applySettings(ReaderApplication.getAppLibrary().getSettings());
					if (showErrors) {
						applyChapterContent(result.getBook(), result.getChapters());
					}
				}
			} else {
				// With no local file, the chapter is looked up in the reply's list, not on the
				// shelf.
				Chapter chapter = findChapter(result.getChapters(), chapterIndex);
				// Locked chapters are never fetched here: asked for by the reader, they open the buy
				// screen as a page turn into them does.
				if (chapter != null && !chapter.isLocked()) {
					if (showErrors) {
						reader.loadChapterContent(bookId, chapterIndex, chapter.getKey(), result.getBook().getSource(), false);
					}
				} else if (chapter != null && showErrors) {
					// The price comes from the reply's chapter, and the last-chapter value comes
					// from the shelf's copy of the book.
					reader.openBuyChapterActivity(bookId, chapterIndex, chapter.getPrice(),
							reader.bookShelf.getBook(bookId).lastChapter, false);
				}
			}
		}
	}

	/**
	 * Linear scan that returns the first chapter whose num equals the index; a null list or no
	 * match gives null. For example, nums 1, 2, 3 with index 2 return the second element.
	 */
	protected Chapter findChapter(List chapters, int chapterIndex) {
		if (chapters != null) {
			for (Iterator i = chapters.iterator(); i.hasNext();) {
				Chapter chapter = (Chapter) i.next();
				if (chapter.num == chapterIndex) {
					return chapter;
				}
			}
		}
		return null;
	}

	/**
	 * Returns false for a null reply, a reply without a book, or an offline book. When showErrors
	 * is set, it shows a cancelable request-failed dialog or an exit message. Otherwise it stores
	 * the reply's side data and returns true.
	 */
	protected boolean checkResult(ChapterTextResponse result) {
		if (result == null || result.getBook() == null) {
			if (showErrors) {
				// The dialog is passed whether the page view currently reports itself readable.
				boolean readable = reader.getPageView().isReadable();
				((ReaderActivity) reader.getActivity()).showCancelableDialog(reader.getActivity().getString(R.string.request_failed), readable);
			}
			return false;
		} else if (result.getBook().getStatus() == BookStatus.Offline.getValue()) {
			if (showErrors) {
				ExitMessageDialog dialog = new ExitMessageDialog(reader.getActivity());
				dialog.showMessage(reader.getActivity().getString(R.string.appeal_warning));
			}
			return false;
		}

		if (result.getChapters() != null && !result.getChapters().isEmpty()) {
			// Chapters are written both to the file-side store and to the book shelf.
			BookFileResolver.saveChapters(ReaderApplication.getAppLibrary().getStorage(), result.getBook().getId(), result.getChapters());
			reader.bookShelf.saveChapters(result.getChapters(), result.getBook().getId());
		}

		// Ads are saved first. Then a loader is looked up by url for each ad with a non-empty url.
		if (result.getAdvertises() != null && !result.getAdvertises().isEmpty()) {
			reader.bookShelf.saveAdvertises(result.getBook().getId(), result.getAdvertises());
			for (Iterator i = result.getAdvertises().iterator(); i.hasNext();) {
				Advertise ad = (Advertise) i.next();
				if (ad != null && !TextUtils.isEmpty(ad.getUrl())) {
					Loader loader = LoaderManager.getInstance().getLoader(ad.getUrl(), LoaderType.ADVERTISE);
					// Only loaders not yet finished are cancelled, each on its own new thread
					// through a DelayedCancelTask.
					if (!loader.isFinished()) {
						new Thread(new DelayedCancelTask(this, loader)).start();
					}
				}
			}
		}

		// A null total leaves the library's total unchanged.
		if (result.getTotal() != null) {
			ReaderApplication.getAppLibrary().setTotal(result.getTotal());
		}
		return true;
	}

	@Override
	public void onResponse(BaseResponse result) {
		handleResult((ChapterTextResponse) result);
	}

	public void setBookId(long bookId) {
		this.bookId = bookId;
	}

	public void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}
	
	/**
	 * With no list or no match for chapterIndex, selected stays null and the kept file is opened.
	 */
	protected void applyChapterContent(Book book, List chapters) {
		Chapter selected = null;
		if (chapters != null) {
			for (Iterator i = chapters.iterator(); i.hasNext();) {
				Chapter chapter = (Chapter) i.next();
				if (chapter.num == chapterIndex) {
					selected = chapter;
					break;
				}
			}
		}
		// Whitespace-only content counts as none and falls back to the chapter file.
		if (selected != null && selected.getContent() != null && selected.getContent().trim().length() > 0) {
			// 响应中带有章节正文时，直接用内存中的数据打开
			byte[] bytes = selected.getContent().getBytes();
			InputStream is = new ByteArrayInputStream(bytes);
			StreamFile data = new StreamFile(is, bytes.length);
			// This path sets chapterIndex and content directly, whereas the file path calls
			// setChapter.
			book.chapterIndex = chapterIndex;
			book.content = data;

			reader.displayBook(book, true);
		} else {
			book.setChapter(chapterIndex);
			reader.displayBook(book, true);
		}
	}
}
