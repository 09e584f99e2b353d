/*
 * Handles the server reply to a chapter purchase made from the web page, usually closing the
 * current activity and opening the reader. A reply without a book or chapter list only finishes
 * the activity and shows a centred failure toast. Otherwise the status code picks a branch. 201
 * writes the chapter files, shows the server message and opens the reader at the first chapter
 * whose file exists. 405 opens the reader at chapter 1. 202 writes the files and the chapter
 * records and opens at the page's start chapter. Any other code does nothing.
 */
package com.zenletix.android.views;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.ui.android.app.ReaderActivity;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.db.ReaderIntents;
import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.BookDetailResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;
import com.zenletix.reader.reader.book.BookFileResolver;
import com.zenletix.reader.reader.book.Chapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class BuyChapterCallback extends ParseCallback {
	/**
	 * Supplies the context and the start chapter. The context must be an Activity, because the
	 * handled branches cast it in order to finish it.
	 */
	final JsInterface jsInterface;

	BuyChapterCallback(JsInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	@Override
	public void onResponse(BaseResponse response) {
		handleBuyResult((BookDetailResponse) response);
	}

	public void handleBuyResult(BookDetailResponse response) {
		if ((response == null) || (response.getBook() == null)
				|| (response.getBook().getChapters() == null)) {
			((Activity) this.jsInterface.context).finish();
			Toast toast = Toast.makeText(this.jsInterface.context, "购买章节失败", 0);
			// Gravity 17 is Gravity.CENTER, and duration 0 is Toast.LENGTH_SHORT.
			toast.setGravity(17, 0, 0);
			toast.show();
			return;
		}

		String rootFolder = ReaderApplication.getAppLibrary().getRootFolder();
		long bookId = response.getBook().getBookId();
		if (response.getStatus().getCode().intValue() == 201) {
			BookFileResolver.saveChapters(rootFolder, bookId, response
					.getBook().getChapters());
			((Activity) this.jsInterface.context).finish();
			Toast toast = Toast.makeText(this.jsInterface.context, response
					.getStatus().getMessage(), 0);
			toast.setGravity(17, 0, 0);
			toast.show();
			// Collect the chapters whose files are now available
			List<Integer> chapters = new ArrayList<Integer>();
			for (Iterator localIterator = response.getBook().getChapters()
					.iterator(); localIterator.hasNext();) {
				Chapter chapter = (Chapter) localIterator.next();
				BookFile bookFile = BookFileResolver.getBookFile(rootFolder,
						bookId, chapter.num);
				if ((bookFile != null) && (bookFile.exists())) {
					chapters.add(Integer.valueOf(chapter.num));
				}
			}
			// The collected chapter numbers are marked in storage for this book. The reader then
			// opens at the first of them in reply order, so at least one chapter file must exist
			// by this point.
			ReaderApplication.getStorage().updateChapters(true, chapters, bookId);
			openReader(response, 201,
					((Integer) chapters.get(0)).intValue());
		} else if (response.getStatus().getCode().intValue() == 405) {
			((Activity) this.jsInterface.context).finish();
			openReaderWithStatus(response, 405);
		} else if (response.getStatus().getCode().intValue() == 202) {
			BookFileResolver.saveChapters(rootFolder, bookId, response
					.getBook().getChapters());
			ReaderApplication.getStorage().saveChapters(response.getBook().getChapters(),
					bookId);
			((Activity) this.jsInterface.context).finish();
			ArrayList<Integer> chapters = new ArrayList<Integer>();
			// Unlike the 201 branch, storage is updated with an empty chapter list, after
			// saveChapters has already stored the reply's chapters.
			ReaderApplication.getStorage().updateChapters(true, chapters, bookId);
			openReader(response, 202, this.jsInterface.startChapter);
		}
	}

	private void openReaderWithStatus(BookDetailResponse paramBookDetailResponse, int paramInt) {
		// The 405 path always opens at chapter 1.
		openReader(paramBookDetailResponse, paramInt, 1);
	}
	
	/**
	 * Passes the book id, server message, result code, start chapter and page count to
	 * ReaderActivity as ReaderIntents extras, so the activity receives which branch opened it.
	 */
	private void openReader(BookDetailResponse response, int resultCode,
			int startChapter) {
		DebugLog.info("start openReaderActivity");
		Intent intent = new Intent(this.jsInterface.context, ReaderActivity.class);
		ReaderIntents.setBookId(intent, response.getBook().getBookId());
		ReaderIntents.setMessage(intent, response.getStatus().getMessage());
		ReaderIntents.setResultCode(intent, resultCode);
		ReaderIntents.setChapterIndex(intent, startChapter);
		ReaderIntents
				.setBookMaxNum(intent, response.getBook().getPageCount());
		this.jsInterface.context.startActivity(intent);
		DebugLog.info("startChapter = "
				+ this.jsInterface.startChapter);
	}
}
