/*
 * Drives book-wide navigation with the reading menu's slider. While the user drags, the last value
 * is kept, a percentage is shown in the chapter popup and the progress layout is disabled. On
 * release the popup is dismissed and the chapter model for that value is looked up. A chapter
 * whose file is stored locally is loaded at that position. An unknown chapter, or one without a
 * file, goes to reportReadingPosition instead.
 */
package com.zenletix.reader.android.activity.view;

import android.widget.SeekBar;

import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookFileResolver;
import com.zenletix.reader.reader.book.Chapter;

import java.math.BigDecimal;

class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ReaderMenuView view;
	/**
	 * Last slider value from a user drag; it starts at 1 until the first drag.
	 */
	private int progress;

	ProgressSeekBarListener(ReaderMenuView menu) {
		view = menu;
		progress = 1;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		this.view.showChapterSlider();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (view.chapterSlider != null)
			view.chapterSlider.dismiss();
		Chapter chapter = this.view.reader.getChapterModel(this.progress);
		if (chapter == null) {
			this.view.reportReadingPosition(this.progress);
		} else {
			BookFile bookFile = BookFileResolver
					.getBookFile(ReaderApplication.getInstance().getBookLibrary(),
							this.view.reader.getCurrentBookId(),
							chapter.num);
			if ((bookFile != null) && (bookFile.exists())) {
				ChapterProgressListener progressListener = new ChapterProgressListener(
						this.view, chapter.num,
						Boolean.valueOf(true));
				long bookId = this.view.reader.getCurrentBookId();
				Book book = this.view.reader.bookShelf.getBook(bookId);
				// Loads at the dragged position, passing the slider's max as the total, and
				// re-enables the progress layout that was disabled during the drag.
				this.view.reader.loadChapter(chapter, this.progress,
						seekBar.getMax(), progressListener,
						book.sourceKey);
				this.view.progressLayout.setEnabled(true);
			} else {
				this.view.reportReadingPosition(this.progress);
			}
		}
	}

	/**
	 * Divides with the given decimal places, rounding half up. Throws
	 * ArithmeticException when the divisor is 0.
	 */
	public double toPercent(int dividend, int divisor, int scale) {
		return new BigDecimal(dividend).divide(new BigDecimal(divisor),
				scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			this.progress = progress;
			if (this.view.chapterSlider != null) {
				int max = seekBar.getMax();
				// Progress 250 of max 1000 gives 25000 / 1000 = 25.0, shown as "25.0%".
				String percent = new StringBuilder()
						.append(toPercent(this.progress * 100, max, 1)).append("%").toString();
				this.view.chapterSlider.showText(percent);
			}
			this.view.progressLayout.setEnabled(false);
		}
	}
}
