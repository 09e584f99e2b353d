/*
 * Pages through a local book with ReaderPresenter inside a plain Robolectric activity, turning
 * pages by tapping the ViewConfig widget. openBook writes book 7 as two chapter files of 30 long
 * paragraphs each, saves the book and chapter rows to the shelf, then opens chapter 1 once the
 * widget is laid out. In these tests canBuyNext is true on a chapter's last page and
 * canBuyPrevious on its first, so pagesToEnd counts taps until the last page. The cases check
 * paging both ways and into chapter 2, more pages with a larger font, a saved position reopening
 * the same page, and the night theme's colour.
 */
package com.zenletix.reader.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zenletix.reader.library.core.view.ViewConfig;
import com.zenletix.reader.library.text.view.FixedPosition;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.db.LocalBookShelf;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookFileResolver;
import com.zenletix.reader.reader.book.Chapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The reader's pages through the presenter, on a book whose two chapters are cached on the shelf.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderPagesTest {
	private Activity activity;
	private ViewConfig widget;
	private LocalBookShelf shelf;
	private ReaderPresenter presenter;

	@Before
	public void openBook() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		widget = new ViewConfig(activity);
		activity.setContentView(widget);
		// Idles the main looper so the widget gets its size, which tap and pixel depend on.
		shadowOf(Looper.getMainLooper()).idle();
		shelf = ReaderApplication.getStorage();
		Book book = new Book(7);
		book.setName("Seven");
		shelf.saveBook(book);
		List<Chapter> chapters = new ArrayList<Chapter>();
		// Each chapter gets a row and a text file; 30 paragraphs of about 100 characters make
		// several pages.
		for (int n = 1; n <= 2; n++) {
			Chapter chapter = new Chapter(n);
			chapter.num = n;
			chapter.name = "Chapter " + n;
			chapters.add(chapter);
			StringBuilder text = new StringBuilder();
			for (int p = 0; p < 30; p++) {
				text.append("Paragraph ").append(p).append(" of chapter ").append(n)
						.append(" tells a long story, with words enough to fill a line or two of the page.\n");
			}
			// The chapter's file under the library's storage, found by book 7 and chapter n; its
			// folders are made before writing.
			File file = BookFileResolver.getBookFile(ReaderApplication.getAppLibrary().getStorage(), 7, n).asFile();
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(text.toString().getBytes("utf-8"));
			out.close();
		}
		// Rows are saved after both files are written.
		shelf.saveChapters(chapters, 7);
		presenter = new ReaderPresenter(shelf, activity, widget);
		presenter.openBook(shelf.getBook(7), 1);
	}

	/** A tap at the given fraction of the page's width, half way down. */
	private void tap(float across) {
		// x is that fraction of the width: 0.9 taps near the right edge to turn forward, 0.1 near
		// the left to turn back; on a width of 1000, 0.9 gives 900.
		int x = (int) (widget.getWidth() * across);
		int y = widget.getHeight() / 2;
		long now = SystemClock.uptimeMillis();
		widget.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		widget.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Moves Robolectric's clock on by a second between taps.
		SystemClock.sleep(1000);
	}

	/** Taps on to the chapter's last page; the number of pages. */
	private int pagesToEnd() {
		// Starts at 1 for the page already shown; each forward tap adds one, and reaching 100
		// fails the test.
		int pages = 1;
		while (!presenter.canBuyNext()) {
			tap(0.9f);
			assertTrue(++pages < 100);
		}
		return pages;
	}

	@Test
	public void pagesForwardAndBackAndReportsTheLastPage() {
		assertTrue(presenter.canBuyPrevious());
		int pages = pagesToEnd();
		// 30 long paragraphs fill at least 3 pages.
		assertTrue(pages >= 3);
		assertFalse(presenter.canBuyPrevious());
		// pages - 1 back taps return to the first page: with 4 pages, 3 taps.
		for (int i = 1; i < pages; i++) {
			tap(0.1f);
		}
		assertTrue(presenter.canBuyPrevious());
		assertEquals(1, presenter.getCurrentChapterIndex());
		pagesToEnd();
		// One more forward tap past chapter 1's last page opens chapter 2.
		tap(0.9f);
		assertEquals(2, presenter.getCurrentChapterIndex());
	}

	@Test
	public void largerFontGivesMorePages() {
		int pages = pagesToEnd();
		// Font option 8, then setFontSize lays out the current chapter again and the view returns
		// to its start, so counting again from the first page must give more pages.
		presenter.readerSettings.getTextStyles().getBaseStyle().fontSizeOption.setValue(8);
		presenter.setFontSize(presenter.getCurrentChapterIndex());
		presenter.pageView.gotoPosition(0, 0, 0);
		assertTrue(pagesToEnd() > pages);
	}

	@Test
	public void savedPositionRestoresTheSamePage() {
		presenter.runAction("nextPage");
		presenter.runAction("nextPage");
		FixedPosition shown = presenter.pageView.getStartPosition();
		// The position is stored, then a new presenter on the same widget opens the book with the
		// prompt flag set.
		presenter.saveReadingProgress();

		ReaderPresenter reopened = new ReaderPresenter(shelf, activity, widget);
		reopened.openBookWithPrompt(shelf.getBook(7), 1, true);
		assertEquals(0, shown.compareTo(reopened.pageView.getStartPosition()));
		// After two turns the restored page is not the first, so canBuyPrevious is false.
		assertFalse(reopened.canBuyPrevious());
	}

	private int pixel() {
		Bitmap page = Bitmap.createBitmap(widget.getWidth(), widget.getHeight(), Bitmap.Config.ARGB_8888);
		widget.draw(new Canvas(page));
		// The pixel at x 2, half way down: a point near the left edge that shows the page's
		// background.
		return page.getPixel(2, widget.getHeight() / 2);
	}

	@Test
	public void nightThemeChangesTheColoursDrawn() {
		int day = pixel();
		presenter.runAction("nightMode");
		assertNotEquals(day, pixel());
		// 0xFF000000 is opaque black, the night page's colour here.
		assertEquals(0xFF000000, pixel());
	}
}
