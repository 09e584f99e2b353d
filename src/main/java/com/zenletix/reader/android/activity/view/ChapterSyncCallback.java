/*
 * Handles the parsed text response that re-syncs the book shown in the reading menu. It saves
 * advertisements and starts a download thread for each one not yet downloaded. It stores the
 * updated book, rescales the saved word position to the book's new word count and moves the slider
 * there. It then sorts the returned chapters by word offset and loads the first one that starts at
 * or after that position. If no chapters came back, the progress layout is disabled, the slider
 * goes back to the value in its tag and a failure toast is shown.
 */
package com.zenletix.reader.android.activity.view;

import android.text.TextUtils;
import android.widget.SeekBar;
import android.widget.Toast;

import com.zenletix.reader.android.R;
import com.zenletix.reader.library.core.config.DownloadConfig;
import com.zenletix.reader.library.core.download.DownloadManager;
import com.zenletix.reader.library.core.download.DownloadTask;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.ChapterTextResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;
import com.zenletix.reader.reader.book.Advertise;
import com.zenletix.reader.reader.book.BookFileResolver;
import com.zenletix.reader.reader.model.BookStatus;
import com.zenletix.reader.reader.book.Chapter;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class ChapterSyncCallback extends ParseCallback {
	final ReaderMenuView view;
	/**
	 * Word position passed in at creation. It is replaced by the rescaled position once a book
	 * arrives, and chapters are matched against it.
	 */
	private long lastProgress;

	@Override
	public void onResponse(BaseResponse response) {
		handleSyncResult((ChapterTextResponse) response);
	}

	public ChapterSyncCallback(ReaderMenuView menu,
			long progress) {
		super();
		view = menu;
		lastProgress = progress;
	}

	public void handleSyncResult(ChapterTextResponse response) {
		Chapter found = null;
		if ((response.getAdvertises() != null)
				&& (!response.getAdvertises().isEmpty())) {
			this.view.reader.bookShelf.saveAdvertises(response.getBook().getId(), response.getAdvertises());
			Iterator advertiseIterator = response.getAdvertises()
					.iterator();
			while (advertiseIterator.hasNext()) {
				Advertise advertise = (Advertise) advertiseIterator.next();
				// Entries without an id are skipped, because the id keys the download task.
				if ((advertise == null)
						|| (advertise.getId() == null))
					continue;
				DownloadTask task = DownloadManager.getInstance().getTask(String.valueOf(advertise.getId()),
						DownloadConfig.TYPE_ADVERTISE);
				// Tasks that are already downloaded are skipped; each remaining task gets its own
				// thread.
				if (task.isDownloaded())
					continue;
				new Thread(new AdvertiseDownloadRunnable(this, task)).start();
			}
		}

		if (response.getTotal() != null)
			ReaderApplication.getInstance().setTotal(response.getTotal());
		if ((response != null)
				&& (response.getBook() != null)) {
			response.getBook().setMaxPartNum(response
					.getBook().getMaxPartNum());
			this.view.reader.setBook(response.getBook());
			int chapterIndex = this.view.reader.getCurrentChapterIndex();
			if (response.getBook().getStatus() == BookStatus.Offline
					.getValue()) {
				this.view.chapterSliderController.setPendingIndex(chapterIndex);
				this.view.chapterSliderController.onFinished(true);
			}
			// Rescale the saved position to the book's new total size.
			float ratio = lastProgress / new Float(this.view.reader.book.description.wordCount);
			// The old word count must be read into ratio before this overwrite, or the ratio would
			// be taken against the new size.
			this.view.reader.book.description.wordCount = response.getBook().wordCount;
			this.view.reader.book.description.setMaxPartNum(response.getBook()
					.getMaxPartNum());
			// A saved position of 5000 in a 10000-word book gives a ratio of 0.5, so with a new
			// count of 12000 the position becomes 6000.
			long progress = new Float(ratio * response.getBook().wordCount)
					.longValue();
			SeekBar slider = (SeekBar) this.view
					.findViewById(R.id.navigation_slider);
			// The SeekBar works in ints, so the long count and position are cast down.
			int max = (int) this.view.reader.book.description.wordCount;
			slider.setMax(max);
			int position = (int) progress;
			slider.setProgress(position);
			lastProgress = progress;
		}
		if ((response.getChapters() != null)
				&& (!response.getChapters().isEmpty())) {
			BookFileResolver.saveChapters(ReaderApplication.getInstance()
					.getBookLibrary(), response.getBook().getId(),
					response.getChapters());
			this.view.reader.bookShelf.saveChapters(response.getChapters(), Long.valueOf(response.getBook().getId()));
		}
		List sortedChapters = response.getChapters();

		if ((sortedChapters != null) && (!sortedChapters.isEmpty())) {
			ChapterOffsetComparator comparator = new ChapterOffsetComparator(
					this.view);
			// After sorting ascending, the first chapter with wordsOffset >= lastProgress is the
			// nearest one at or past the position; with offsets 0, 4000 and 8000 and a position of
			// 6000, the chapter at 8000 is chosen.
			Collections.sort(sortedChapters, comparator);
			Iterator chapterIterator = sortedChapters.iterator();
			while (chapterIterator.hasNext()) {
				Chapter chapter = (Chapter) chapterIterator.next();
				if (chapter.wordsOffset >= lastProgress) {
					found = chapter;
					break;
				}
			}

			// If no chapter reaches the position, nothing is loaded, but the method still returns
			// and skips the failure handling.
			if (found != null) {
				ChapterProgressListener progressListener = new ChapterProgressListener(
						this.view, found.num, Boolean.valueOf(true));
				this.view.reader.loadChapter(found, lastProgress,
						response.getBook().getTotalChapters(),
						progressListener,
						response.getBook().sourceKey);
			}
			return;
		}
		// Reached only when no chapters came back; the slider is restored from the Integer stored
		// as its tag, if there is one.
		this.view.progressLayout.setEnabled(false);
		SeekBar slider = (SeekBar) this.view
				.findViewById(R.id.navigation_slider);
		Integer savedProgress = (Integer) slider.getTag();
		if (savedProgress != null)
			slider.setProgress(savedProgress.intValue());
		String message = this.view.getContext().getString(R.string.chapter_load_failed);
		Toast.makeText(this.view.getContext(), message, Toast.LENGTH_SHORT).show();
	}
}
