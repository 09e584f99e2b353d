package com.zenletix.reader.android.activity.view;

import android.widget.SeekBar;

import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookFileResolver;
import com.zenletix.reader.reader.book.Chapter;

import java.math.BigDecimal;

/**
 * Tracks dragging on the reading-progress seek bar and jumps to the chapter at the released
 * position.
 */
class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ReaderMenuView view;
	private int progress;

	ProgressSeekBarListener(ReaderMenuView paramReaderMenuView) {
		view = paramReaderMenuView;
		// Starts at 1 so a release without a user move still uses a defined position.
		progress = 1;
	}

	@Override
	public void onStartTrackingTouch(SeekBar paramSeekBar) {
		this.view.showChapterSlider();
	}

	@Override
	public void onStopTrackingTouch(SeekBar paramSeekBar) {
		if (view.chapterSlider != null)
			view.chapterSlider.dismiss();
		// A position with no chapter model is reported as a reading position instead of loaded.
		Chapter localChapter = this.view.reader.getChapterModel(this.progress);
		if (localChapter == null) {
			this.view.reportReadingPosition(this.progress);
		} else {
			BookFile localBookFile = BookFileResolver
					.getBookFile(ReaderApplication.getInstance().getBookLibrary(),
							this.view.reader.getCurrentBookId(),
							localChapter.num);
			// The chapter is only loaded from disk when its file exists; otherwise the position is
			// reported.
			if ((localBookFile != null) && (localBookFile.exists())) {
				ChapterProgressListener localChapterProgressListener = new ChapterProgressListener(
						this.view, localChapter.num,
						Boolean.valueOf(true));
				long l = this.view.reader.getCurrentBookId();
				Book localBook = this.view.reader.bookShelf.getBook(l);
				this.view.reader.loadChapter(localChapter, this.progress,
						paramSeekBar.getMax(), localChapterProgressListener,
						localBook.sourceKey);
				// Re-enabled here after being disabled while dragging.
				this.view.progressLayout.setEnabled(true);
			} else {
				this.view.reportReadingPosition(this.progress);
			}
		}
	}

	/**
	 * Divides with the given decimal places; rounding mode 4 is ROUND_HALF_UP. Throws
	 * ArithmeticException when the divisor is 0.
	 */
	public double toPercent(int paramInt1, int paramInt2, int paramInt3) {
		return new BigDecimal(paramInt1).divide(new BigDecimal(paramInt2),
				paramInt3, 4).doubleValue();
	}

	@Override
	public void onProgressChanged(SeekBar paramSeekBar, int paramInt,
			boolean paramBoolean) {
		// Only user drags are tracked; programmatic setProgress calls are ignored.
		if (paramBoolean) {
			this.progress = paramInt;
			if (this.view.chapterSlider != null) {
				int i = paramSeekBar.getMax();
				String str = new StringBuilder()
						.append(toPercent(this.progress * 100, i, 1)).append("%").toString();
				this.view.chapterSlider.showText(str);
			}
			this.view.progressLayout.setEnabled(false);
		}
	}
}
