/*
 * Drives ReaderActivity under Robolectric against StubServer. Books are opened through
 * ReaderIntents as the shelf does, and each test checks what the reader then shows: the first
 * chapter fetched and cached, paging into the next chapter, the buy screen and then the bought
 * chapter, the progress slider, bookmarks, a restored position and the error dialog. setUp starts
 * the server, points reader.base.url at it and saves a fresh account as the app's user; tearDown
 * stops the server. Chapter loads finish asynchronously, so tests wait through waitFor, which runs
 * the main looper while real time passes until the presenter reports the expected chapter.
 */
package com.zenletix.reader.library.ui.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenletix.android.views.JsInterface;
import com.zenletix.reader.android.R;
import com.zenletix.reader.android.activities.BuyChapterActivity;
import com.zenletix.reader.android.views.NewPageWebView;
import com.zenletix.reader.android.views.ReaderExitDialog;
import com.zenletix.reader.library.text.view.FixedPosition;
import com.zenletix.reader.library.ui.android.db.ReaderIntents;
import com.zenletix.reader.library.ui.android.parser.UserInfo;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookFileResolver;
import com.zenletix.reader.reader.book.Bookmark;
import com.zenletix.reader.reader.book.Chapter;
import com.zenletix.reader.reader.model.BookmarkQuery;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.run.AppRun;
import stubs.server.StubServer;

/**
 * The reader screen as the bookshelf opens it, on the books of the server stand-in (book 2: three
 * free chapters; book 1: four, from the third on to be bought).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderActivityTest {
	private Application app;
	private long uid;

	@Before
	public void setUp() {
		StubServer.start();
		// Set before any activity is built; the port comes from the stub.server.port system
		// property and is 8765 when that property is unset.
		System.setProperty("reader.base.url", "http://127.0.0.1:" + Integer.getInteger("stub.server.port", 8765));
		app = RuntimeEnvironment.getApplication();
		UserInfo user = new UserInfo();
		// The server's id for the new account, kept in uid for saving shelf rows and for marking
		// the account paid.
		uid = StubServer.createAccount("reader", "123456");
		user.setId(uid);
		user.setUserName("reader");
		ReaderApplication.getAppLibrary().saveUserInfo(user);
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/** Runs the main looper until the condition holds; the server answers meanwhile. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 200 rounds. Each round sleeps 20 ms of real time so server replies can arrive,
		// then advances the main looper's clock by 50 ms: about 4 s of waiting and 10 s of looper
		// time in all. The final check fails the test when the condition still does not hold.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(condition.call());
	}

	/** Opens the book as the bookshelf does (its tap on a kept book). */
	private ActivityController<ReaderActivity> open(long bookId) throws Exception {
		// A shelf row for the current account, so the reader finds the book kept.
		Book book = new Book(bookId);
		book.setTitle("Book " + bookId);
		ReaderApplication.getStorage().saveBooks(Arrays.asList(book), uid, 0);
		ReaderIntents.openReader(app, bookId, 1, false);
		// openReader only starts an activity; the shadow application records its intent, which is
		// checked to name the reader and then used to build the activity here.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(ReaderActivity.class, intent).setup();
	}

	private static void waitForChapter(final ReaderActivity reader, final int chapter) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The model is null until the first chapter is laid out, so it is checked before
				// the chapter index.
				return reader.presenter.pageView.getModel() != null
						&& reader.presenter.getCurrentChapterIndex() == chapter;
			}
		});
	}

	private static String firstParagraph(ReaderActivity reader) {
		return reader.presenter.pageView.getModel().getParagraph(0).getText();
	}

	@Test
	public void shelfBookShowsItsFirstChapterFromTheServer() throws Exception {
		ReaderActivity reader = open(2).get();
		waitForChapter(reader, 1);
		// The paragraph is also the failure message, so a wrong chapter shows its text.
		assertTrue(firstParagraph(reader), firstParagraph(reader).startsWith("Every autumn the town of Sele"));
		assertTrue(!reader.presenter.pageView.getCurrentPage().isEmpty());
		// kept for the next opening
		assertTrue(BookFileResolver.getChapterFile(ReaderApplication.getAppLibrary().getCachePath(), 2, 1).exists());
	}

	@Test
	public void turningPastTheLastPageLoadsTheNextChapter() throws Exception {
		ReaderActivity reader = open(2).get();
		waitForChapter(reader, 1);
		// Pages forward until the presenter leaves chapter 1, idling after each turn so queued
		// work runs; the 100-turn cap ends the loop if it never leaves.
		for (int i = 0; i < 100 && reader.presenter.getCurrentChapterIndex() == 1; i++) {
			reader.presenter.runAction("nextPage");
			shadowOf(Looper.getMainLooper()).idle();
		}
		waitForChapter(reader, 2);
		assertTrue(firstParagraph(reader), firstParagraph(reader).startsWith("You write a wish on the inside"));
	}

	@Test
	public void turningIntoAChapterToBuyOpensTheBuyScreenAndOnceBoughtTheChapter() throws Exception {
		ReaderActivity reader = open(1).get();
		waitForChapter(reader, 1);
		Intent buy = null;
		// getNextStartedActivity returns each started intent once, so the loop stops at the first
		// start after a page turn and keeps that intent in buy.
		for (int i = 0; i < 100 && (buy = shadowOf(app).getNextStartedActivity()) == null; i++) {
			reader.presenter.runAction("nextPage");
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(BuyChapterActivity.class.getName(), buy.getComponent().getClassName());
		// Book 1's chapters 3 and 4 are the ones to buy, passed as this array text.
		assertEquals("[3,4]", buy.getStringExtra("chapters"));
		// The reader stays on the last free chapter, with its page still shown.
		assertEquals(2, reader.presenter.getCurrentChapterIndex());
		assertTrue(!reader.presenter.pageView.getCurrentPage().isEmpty());

		// With the account marked paid, the server accepts the buy below.
		StubServer.setPaid(uid, true);
		BuyChapterActivity screen = Robolectric.buildActivity(BuyChapterActivity.class, buy).setup().get();
		// The buy screen's web page. The call below goes through its script bridge named
		// _cordovaNative, as the page's script would, and asks to buy chapter 3 of book 1.
		NewPageWebView page = (NewPageWebView) screen.findViewById(R.id.chapter_buy_webview);
		((JsInterface) shadowOf(page.getWebView()).getJavascriptInterface("_cordovaNative"))
				.buyBook("{\"bookId\":1,\"type\":1,\"postion\":\"3\",\"buyChapters\":[3],\"autoBuy\":0}", "");
		// The buy screen then starts a reader, which must open at the bought chapter 3.
		ReaderActivity bought = Robolectric.buildActivity(ReaderActivity.class, AppRun.nextScreen(screen)).setup().get();
		waitForChapter(bought, 3);
		assertTrue(firstParagraph(bought), firstParagraph(bought).startsWith("There were three of them"));
	}

	@Test
	public void progressBarKeepsTheBooksScaleAfterAJump() throws Exception {
		ReaderActivity reader = open(2).get();
		waitForChapter(reader, 1);
		// The menu, then its catalog button, shows the navigation slider.
		reader.presenter.runAction("menu");
		reader.findViewById(R.id.read_catalog).performClick();
		final SeekBar bar = (SeekBar) reader.findViewById(R.id.navigation_slider);
		// The slider's full scale, checked below to equal the book's stored word count.
		final int words = bar.getMax();
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		// A whole drag as a touch makes it: start, a move to half the scale, then stop.
		drag.onStartTrackingTouch(bar);
		drag.onProgressChanged(bar, words / 2, true);
		drag.onStopTrackingTouch(bar);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return bar.getProgress() != 1;
			}
		});
		// The jump must not change the scale.
		assertEquals(words, bar.getMax());
		assertEquals(ReaderApplication.getStorage().getBook(2).wordCount, words);
		// the middle of the book (chapters of 663, 647 and 569 characters) is in chapter 2
		waitForChapter(reader, 2);
		// After chapter 2 is reached, the menu is run twice and the catalog opened again before
		// the slider is read.
		reader.presenter.runAction("menu");
		reader.presenter.runAction("menu");
		reader.findViewById(R.id.read_catalog).performClick();
		// The reopened slider must show a position inside chapter 2: after 663 and before 663 +
		// 647 = 1310. Half of 1879 is about 939, which lies in that range.
		assertTrue(bar.getProgress() + "", bar.getProgress() > 663 && bar.getProgress() < 1310);
	}

	@Test
	public void theMenusNextChapterFetchedFromTheServerEnablesPrevious() throws Exception {
		ReaderActivity reader = open(2).get();
		waitForChapter(reader, 1);
		// Chapter 2's cached file is removed, so the catalog's next button must fetch that chapter
		// from the server.
		new File(BookFileResolver.getChapterFile(ReaderApplication.getAppLibrary().getCachePath(), 2, 2).getPath()).delete();
		reader.presenter.runAction("menu");
		reader.findViewById(R.id.read_catalog).performClick();
		reader.findViewById(R.id.catalog_next).performClick();
		waitForChapter(reader, 2);
		// On chapter 2 there is a chapter before it, so the previous button is enabled.
		assertTrue(reader.findViewById(R.id.catalog_previous).isEnabled());
	}

	@Test
	public void flickPastTheLastFreeChapterOpensTheBuyScreen() throws Exception {
		ReaderActivity reader = open(1).get();
		waitForChapter(reader, 1);
		// Pages through chapter 1 as the other tests do, reaching chapter 2, the last free one.
		for (int i = 0; i < 100 && reader.presenter.getCurrentChapterIndex() == 1; i++) {
			reader.presenter.runAction("nextPage");
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent buy = null;
		for (int i = 0; i < 100 && (buy = shadowOf(app).getNextStartedActivity()) == null; i++) {
			// One leftward flick per round: down at x 300, moves to 200 and then 20, up at 20, all
			// at y 200 with zero times.
			for (int[] move : new int[][] { { MotionEvent.ACTION_DOWN, 300 }, { MotionEvent.ACTION_MOVE, 200 },
					{ MotionEvent.ACTION_MOVE, 20 }, { MotionEvent.ACTION_UP, 20 } })
				reader.widget.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], move[1], 200, 0));
			// Lets the flick's work and the server's replies run before the next check for a
			// started activity.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertEquals(BuyChapterActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("[3,4]", buy.getStringExtra("chapters"));
		assertEquals(2, reader.presenter.getCurrentChapterIndex());
	}

	@Test
	public void bookmarkAddedFromTheMenuIsListedForTheBook() throws Exception {
		ReaderActivity reader = open(2).get();
		waitForChapter(reader, 1);
		// Moves off the first page before the bookmark is added from the menu.
		reader.presenter.runAction("nextPage");
		reader.presenter.runAction("menu");
		reader.findViewById(R.id.bookmark_button).performClick();
		List<?> marks = ReaderApplication.getStorage().getBookmarks(
				new BookmarkQuery(ReaderApplication.getStorage().getBook(2), 40, null));
		// Exactly one bookmark is listed for book 2, on the chapter the reader shows.
		assertEquals(1, marks.size());
		assertEquals(reader.presenter.getCurrentChapterIndex(), ((Bookmark) marks.get(0)).getChapterIndex());
	}

	@Test
	public void reopeningTheBookRestoresTheSavedPosition() throws Exception {
		ActivityController<ReaderActivity> controller = open(2);
		ReaderActivity reader = controller.get();
		waitForChapter(reader, 1);
		// The page's start position before any turn.
		FixedPosition first = reader.presenter.pageView.getStartPosition();
		// the volume keys turn the pages
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		FixedPosition shown = reader.presenter.pageView.getStartPosition();
		// The shown page is later: either in a later chapter or further into the same one.
		assertTrue(shown.getChapterIndex() > first.getChapterIndex() || shown.compareTo(first) > 0);
		// Ends the first reader's lifecycle before the book is opened again.
		controller.pause().stop().destroy();
		// the shelf's cache clear drops the chapter's text: the reader fetches it anew
		assertTrue(new File(BookFileResolver.getChapterFile(ReaderApplication.getAppLibrary().getCachePath(), 2,
				shown.getChapterIndex()).getPath()).delete());

		ReaderActivity again = open(2).get();
		waitForChapter(again, shown.getChapterIndex());
		// A zero comparison means the reopened reader starts at the same position as the page
		// shown before closing.
		assertEquals(0, shown.compareTo(again.presenter.pageView.getStartPosition()));
	}

	@Test
	public void bookmarkWhoseChapterIsNotKeptOpensItFromTheServer() throws Exception {
		// a kept book whose chapters the shelf's cache clear dropped, opened as the catalog's bookmark list does
		Book book = new Book(2);
		// Book 2 is added without rows for its chapters.
		ReaderApplication.getStorage().addBook(book);
		// A bookmark on book 2 whose text is the start of chapter 2.
		Bookmark mark = new Bookmark(-1, 2, "Book 2", "You write a wish", new Date(), null, null, 0, "", 0, 0, 0, 0, 0,
				-1, false, 1, 2);
		ReaderApplication.getStorage().saveBookmark(mark);
		// Starts the reader as the catalog's bookmark list does; the recorded intent is used to
		// build it.
		ReaderIntents.openBookmarks(app, book, mark);
		ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		// The bookmark's chapter 2 must be shown, beginning with that chapter's text from the
		// server.
		waitForChapter(reader, 2);
		assertTrue(firstParagraph(reader), firstParagraph(reader).startsWith("You write a wish on the inside"));
	}

	@Test
	public void keptChapterThatTheShelfHasNoRowForOpensFromTheDevice() throws Exception {
		// chapter 1's text is kept without its row, as a buy on the store's book page keeps it
		Chapter kept = new Chapter(1);
		// Only chapter 1's text goes into the cache directory; no chapter row is saved.
		kept.num = 1;
		kept.content = "The festival began.";
		BookFileResolver.saveChapter(ReaderApplication.getAppLibrary().getCachePath(), 2, kept);
		Book book = new Book(2);
		// The row gives the book a highest part number of 3.
		book.setMaxPartNum(3);
		ReaderApplication.getStorage().saveBooks(Arrays.asList(book), uid, 0);
		ReaderIntents.openReader(app, 2, 1, false);
		ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		waitForChapter(reader, 1);
		// The kept text is shown: the first paragraph equals the kept content exactly.
		assertEquals("The festival began.", firstParagraph(reader));
	}

	@Test
	public void chapterTheServerCannotGiveShowsTheErrorDialog() throws Exception {
		// Book 99 is neither of the server's books 1 and 2, so its chapter cannot be fetched.
		final ReaderActivity reader = open(99).get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof ReaderExitDialog;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog's message is the request_failed string.
		assertEquals(reader.getString(R.string.request_failed),
				((TextView) dialog.findViewById(R.id.reader_exit_dialog_message)).getText().toString());
		// leaving a reader without a page closes it
		dialog.findViewById(R.id.reader_exit_dialog_exit_button).performClick();
		assertTrue(reader.isFinishing());
	}
}
