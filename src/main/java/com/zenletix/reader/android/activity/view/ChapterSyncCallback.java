package com.zenletix.reader.android.activity.view;

import android.text.TextUtils;
import android.widget.SeekBar;
import android.widget.Toast;

import com.zenletix.reader.library.core.config.DownloadConfig;
import com.zenletix.reader.library.core.download.DownloadManager;
import com.zenletix.reader.library.core.download.DownloadTask;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.ContentResponse2;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;
import com.zenletix.reader.reader.book.Advertise;
import com.zenletix.reader.reader.book.BookFileResolver;
import com.zenletix.reader.reader.model.BookStatus;
import com.zenletix.reader.reader.book.Chapter;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Applies a sync response: caches ads and chapters, rescales the saved position to the book's new
 * size, and loads the chapter at that position.
 */
class ChapterSyncCallback extends ParseCallback {
	final ReaderMenuView view;
	/**
	 * Position in book-size units; rescaled whenever the total size changes.
	 */
	private long lastProgress;

	@Override
	public void onResponse(BaseResponse paramBaseResponse) {
		handleSyncResult((ContentResponse2) paramBaseResponse);
	}

	public ChapterSyncCallback(ReaderMenuView paramReaderMenuView,
			long paramLong) {
		super();
		view = paramReaderMenuView;
		lastProgress = paramLong;
	}

	public void handleSyncResult(ContentResponse2 paramContentResponse2) {
		Chapter localChapter = null;
		// Ads are saved, then each one not yet downloaded is fetched on its own thread; null or
		// id-less entries are skipped.
		if ((paramContentResponse2.getAdvertises() != null)
				&& (!paramContentResponse2.getAdvertises().isEmpty())) {
			// Assumes the response carries a book whenever it has ads.
			long l = paramContentResponse2.getBook().getId();
			List localList = paramContentResponse2.getAdvertises();
			this.view.reader.bookShelf.saveAdvertises(l, localList);
			Iterator localIterator = paramContentResponse2.getAdvertises()
					.iterator();
			while (localIterator.hasNext()) {
				Advertise localAdvertise = (Advertise) localIterator.next();
				if ((localAdvertise == null)
						|| (localAdvertise.getId() == null))
					continue;
				DownloadManager localDownloadManager = DownloadManager.getInstance();
				String str = String.valueOf(localAdvertise.getId());
				DownloadTask localDownloadTask = localDownloadManager.getTask(str,
						DownloadConfig.TYPE_ADVERTISE);
				if (localDownloadTask.isDownloaded())
					continue;
				new Thread(new RetryDownloadRunnable(this, localDownloadTask)).start();
			}
		}

		// Read before the null check on the response below, so a null response fails here.
		if (paramContentResponse2.getTotal() != null)
			ReaderApplication.getInstance().setTotal(paramContentResponse2.getTotal());
		if ((paramContentResponse2 != null)
				&& (paramContentResponse2.getBook() != null)) {
			paramContentResponse2.getBook().setMaxPartNum(paramContentResponse2
					.getBook().getMaxPartNum());
			this.view.reader.setBook(paramContentResponse2.getBook());
			int i1 = this.view.reader.getCurrentChapterIndex();
			if (paramContentResponse2.getBook().getStatus() == BookStatus.Offline
					.getValue()) {
				ProgressUpdateListener localProgressUpdateListener = this.view.chapterSliderController;
				localProgressUpdateListener.setPendingIndex(i1);
				this.view.chapterSliderController.onFinished(true);
			}
			// Rescale the saved position to the book's new total size.
			float ratio = lastProgress / new Float(this.view.reader.book.description.wordCount);
			this.view.reader.book.description.wordCount = paramContentResponse2.getBook().wordCount;
			this.view.reader.book.description.setMaxPartNum(paramContentResponse2.getBook()
					.getMaxPartNum());
			long l1 = new Float(ratio * paramContentResponse2.getBook().wordCount)
					.longValue();
			SeekBar localSeekBar2 = (SeekBar) this.view
					.findViewById(2131165444);
			// Size and position are cast to int for the SeekBar, which only holds int values.
			int m = (int) this.view.reader.book.description.wordCount;
			localSeekBar2.setMax(m);
			int n = (int) l1;
			localSeekBar2.setProgress(n);
			// The rescaled position drives the chapter search below.
			lastProgress = l1;
		}
		if ((paramContentResponse2.getChapters() != null)
				&& (!paramContentResponse2.getChapters().isEmpty())) {
			// Chapters are cached in the library and in the store under the response's book id.
			BookFileResolver.saveChapters(ReaderApplication.getInstance()
					.getBookLibrary(), paramContentResponse2.getBook().getId(),
					paramContentResponse2.getChapters());
			List localList2 = paramContentResponse2.getChapters();
			long l3 = paramContentResponse2.getBook().getId();
			this.view.reader.bookShelf.saveChapters(localList2, Long.valueOf(l3));
		}
		List localList3 = paramContentResponse2.getChapters();

		if ((localList3 != null) && (!localList3.isEmpty())) {
			ChapterOffsetComparator localChapterOffsetComparator = new ChapterOffsetComparator(
					this.view);
			// Sorted by offset so the first chapter at or past the position is the one containing
			// it.
			Collections.sort(localList3, localChapterOffsetComparator);
			Iterator localIterator2 = localList3.iterator();
			while (localIterator2.hasNext()) {
				Chapter localChapter1 = (Chapter) localIterator2.next();
				if (localChapter1.wordsOffset >= lastProgress) {
					localChapter = localChapter1;
					break;
				}
			}

			if (localChapter != null) {
				ChapterProgressListener localChapterProgressListener = new ChapterProgressListener(
						this.view, localChapter.num, Boolean.valueOf(true));
				// When no chapter starts at or after the position, nothing is loaded but the
				// method still returns.
				this.view.reader.loadChapter(localChapter, lastProgress,
						paramContentResponse2.getBook().getTotalChapters(),
						localChapterProgressListener,
						paramContentResponse2.getBook().sourceKey);
			}
			return;
		}
		// With no chapters, the seek bar reverts to the value stored in its tag and an error toast
		// is shown.
		this.view.progressLayout.setEnabled(false);
		SeekBar localSeekBar = (SeekBar) this.view
				.findViewById(2131165444);
		Integer localInteger = (Integer) localSeekBar.getTag();
		if (localInteger != null)
			localSeekBar.setProgress(localInteger.intValue());
		String str2 = this.view.getContext().getString(2131361893);
		Toast.makeText(this.view.getContext(), str2, 0).show();
	}
}
