/*
 * Checks the bookshelf tab hosted inside the main screen, against the local stub server. Setup
 * creates an account, saves its user, stores two shelf books ("Book 1" and "Book 2") under that
 * account's id, and patches tab hosting. openShelf builds a fresh main activity on the bookshelf
 * tab and returns its tab activity. Tests then click views and drive the dialogs found through
 * ShadowDialog.getLatestDialog, and check the shelf's lists, its books field and storage. The
 * local waitFor advances the main looper's clock while the server answers on its own thread.
 */
package com.zenletix.reader.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.zenletix.reader.android.R;
import com.zenletix.reader.android.views.ActionTextDialog;
import com.zenletix.reader.android.views.ConfirmTextDialog;
import com.zenletix.reader.android.views.DoubleTextDialog;
import com.zenletix.reader.library.ui.android.app.ReaderActivity;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.db.ReaderIntents;
import com.zenletix.reader.library.ui.android.parser.UserInfo;
import com.zenletix.reader.reader.book.Advertise;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookFileResolver;
import com.zenletix.reader.reader.book.BookPlace;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

/**
 * The bookshelf tab of the main screen with the account's kept books, on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BookshelfTest {
	/**
	 * The account id from the stub server; books are saved and read back under it.
	 */
	long uid;

	/**
	 * Runs before each test, so every test starts from the same two books and a fresh account.
	 */
	@Before
	public void setUp() {
		System.setProperty("reader.base.url", "http://127.0.0.1:" + Integer.getInteger("stub.server.port", 8765));
		StubServer.start();
		// The stub server creates the account and returns its id.
		uid = StubServer.createAccount("reader", "123456");
		UserInfo user = new UserInfo();
		user.setId(uid);
		user.setUserName("reader");
		ReaderApplication.getAppLibrary().saveUserInfo(user);
		List<Book> books = new ArrayList<Book>();
		// Ids 1 and 2, so positions 0 and 1 hold "Book 1" and "Book 2".
		for (long id = 1; id <= 2; id++) {
			Book book = new Book(id);
			book.setTitle("Book " + id);
			book.setMaxPartNum(3);
			book.setPartCount(3);
			books.add(book);
		}
		// Saves both books for this account; the place is stored as the enum's ordinal.
		ReaderApplication.getStorage().saveBooks(books, uid, BookPlace.Shelf.ordinal());
		// Must come before any openShelf, because the patch acts while activities are created.
		hostTabsLikeAndroid();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/** As BookStoreTest: the main screen hosts its tabs as Android does (see there). */
	static void hostTabsLikeAndroid() {
		// Identical to the helper in BookStoreTest: it turns off the sandbox flag and copies
		// mParent into each new activity's shadow parent.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy
				.newProxyInstance(BookshelfTest.class.getClassLoader(), new Class<?>[] { Application.ActivityLifecycleCallbacks.class },
						new InvocationHandler() {
							public Object invoke(Object proxy, Method method, Object[] args) {
								if (method.getName().equals("onActivityPreCreated"))
									shadowOf((Activity) args[0]).setParent((Activity) ReflectionHelpers.getField(args[0], "mParent"));
								return null;
							}
						}));
	}

	/**
	 * Each call builds a new main activity, so calling it twice gives two separate hosts. The
	 * looper is idled so the shelf tab is current when it is read.
	 */
	static BookshelfActivity openShelf() {
		ZenleTixActivity main = Robolectric.buildActivity(ZenleTixActivity.class,
				new Intent().putExtra("activityName", "BookshelfActivity")).setup().get();
		ShadowLooper.idleMainLooper();
		return (BookshelfActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Text of the TextView with this id in a row; throws ClassCastException if the id belongs to a
	 * different view type.
	 */
	static String title(View item, int id) {
		return ((TextView) item.findViewById(id)).getText().toString();
	}

	/**
	 * Calls the grid's long-click listener directly, with a freshly built cell for that position
	 * and an id of 0.
	 */
	static void longPress(BookshelfActivity shelf, int position) {
		shelf.gridView.getOnItemLongClickListener().onItemLongClick(shelf.gridView,
				shelf.gridAdapter.getView(position, null, shelf.gridView), position, 0);
	}

	@Test
	public void keptBooksAreListedInBothModesAndTheModeIsKept() {
		// Opens the shelf in grid mode, its starting mode in this fresh setup.
		BookshelfActivity shelf = openShelf();
		// A tap on the title resets and reloads the shelf.
		shelf.menuView.titleText.performClick();
		// After the title tap, the shelf is in grid mode.
		assertEquals(View.VISIBLE, shelf.gridView.getVisibility());
		// The grid ends with the cell that leads to the store.
		assertEquals(3, shelf.gridAdapter.getCount());
		assertEquals("Book 1", title(shelf.gridAdapter.getView(0, null, shelf.gridView), R.id.item_book_title));

		// Switches to list mode, which hides the grid.
		shelf.rightModeButton.performClick();
		assertEquals(View.GONE, shelf.gridView.getVisibility());
		assertEquals(View.VISIBLE, shelf.listView.getVisibility());
		// The list has no store cell, so its count equals the two kept books.
		assertEquals(2, shelf.listAdapter.getCount());
		// Every kept book shows as a row.
		ShadowLooper.idleMainLooper();
		// Children exist only after the idled looper has run the layout pass.
		assertEquals(2, shelf.listView.getChildCount());
		assertEquals("Book 2", title(shelf.listAdapter.getView(1, null, shelf.listView), R.id.book_item_title));

		// Position 1 is "Book 2", so the reader opens with book id 2.
		shelf.listView.performItemClick(null, 1, 0);
		Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(2, ReaderIntents.getBookId(reader));

		// A new shelf opens in list mode, so the mode outlives its activity.
		assertEquals(View.VISIBLE, openShelf().listView.getVisibility());
	}

	@Test
	public void aBookSelectedInEditModeIsDeletedAfterTheConfirmation() {
		BookshelfActivity shelf = openShelf();
		// Enters edit mode, which adds a select control to each cell.
		shelf.menuView.rightIcon.performClick();
		assertTrue(shelf.isEditing());
		// Lays out the grid so getChildAt(0) returns the first cell.
		ShadowLooper.idleMainLooper();
		shelf.gridView.getChildAt(0).findViewById(R.id.item_book_select).performClick();
		// The pick changes the views above the grid, so it is laid out again before delete reads
		// the selection.
		redraw(shelf.gridView);
		shelf.overlayView.findViewById(R.id.bookshelf_delete).performClick();
		ActionTextDialog confirm = (ActionTextDialog) ShadowDialog.getLatestDialog();
		// Nothing is deleted until the dialog is confirmed.
		assertEquals(2, ReaderApplication.getStorage().getBooks(uid).size());

		// Confirming removes book 1 from storage and clears its downloaded state. The shelf's own
		// books list drops it as well, and edit mode ends.
		confirm.firstButton.performClick();
		assertNull(ReaderApplication.getStorage().getBook(1));
		assertFalse(ReaderApplication.getStorage().isDownloaded(1));
		assertEquals(1, shelf.books.size());
		assertEquals("Book 2", shelf.books.get(0).getTitle());
		assertFalse(shelf.isEditing());
	}

	/** Lays the shelf's books out again, as Android does whenever a view above them changes. */
	static void redraw(View books) {
		// requestLayout only schedules the pass; idling the looper runs it.
		books.requestLayout();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aBookUnpickedAfterSelectAllIsKept() {
		BookshelfActivity shelf = openShelf();
		shelf.menuView.rightIcon.performClick();
		// Select all picks both books; unpicking the first leaves only "Book 2" to delete.
		shelf.overlayView.findViewById(R.id.bookshelf_select_all).performClick();
		ShadowLooper.idleMainLooper();
		shelf.gridView.getChildAt(0).findViewById(R.id.item_book_select).performClick();
		redraw(shelf.gridView);
		shelf.overlayView.findViewById(R.id.bookshelf_delete).performClick();
		((ActionTextDialog) ShadowDialog.getLatestDialog()).firstButton.performClick();
		// Only the unpicked "Book 1" remains.
		assertEquals(1, shelf.books.size());
		assertEquals("Book 1", shelf.books.get(0).getTitle());
	}

	@Test
	public void inTheListAPickMadeAfterSelectAllIsCancelledIsDeleted() {
		BookshelfActivity shelf = openShelf();
		// List mode, so this test picks through list rows instead of grid cells.
		shelf.rightModeButton.performClick();
		shelf.menuView.rightIcon.performClick();
		View selectAll = shelf.overlayView.findViewById(R.id.bookshelf_select_all);
		selectAll.performClick();
		// The second tap on select all cancels it, leaving nothing picked.
		selectAll.performClick();
		ShadowLooper.idleMainLooper();
		// Row 1 is "Book 2", so deleting removes it and keeps "Book 1".
		shelf.listView.getChildAt(1).findViewById(R.id.book_item_select).performClick();
		redraw(shelf.listView);
		shelf.overlayView.findViewById(R.id.bookshelf_delete).performClick();
		((ActionTextDialog) ShadowDialog.getLatestDialog()).firstButton.performClick();
		assertEquals(1, shelf.books.size());
		assertEquals("Book 1", shelf.books.get(0).getTitle());
	}

	@Test
	public void leavingEditModeBringsBackTheCoverAdvertAndTheTopOfTheShelf() {
		// The cover advert is stored before the shelf opens, so the shelf shows it from the start.
		Advertise cover = new Advertise();
		cover.setTitle("New this week");
		ReaderApplication.getAppLibrary().setShelfBanner(cover);
		BookshelfActivity shelf = openShelf();
		shelf.menuView.rightIcon.performClick();
		// Edit mode hides the advert frame.
		assertEquals(View.GONE, shelf.findViewById(R.id.banner_frame).getVisibility());
		// The back key leaves edit mode without closing the screen.
		shelf.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(shelf.isEditing());
		assertEquals(View.VISIBLE, shelf.findViewById(R.id.banner_frame).getVisibility());
		// The top of the shelf returns to a top margin of 0.
		assertEquals(0, ((ViewGroup.MarginLayoutParams) shelf.findViewById(R.id.top_layout).getLayoutParams()).topMargin);
	}

	@Test
	public void newBooksArrivingWhileAShelfSubPageShowsLeaveThatPageShown() {
		BookshelfActivity shelf = openShelf();
		// getParent() works here because of the tab hosting patch.
		ZenleTixActivity main = (ZenleTixActivity) shelf.getParent();
		// Opens a sub page in the tab host from a page address.
		shelf.openActivityByName(System.getProperty("reader.base.url") + "/page/store");
		// The broadcast the main screen listens for when new books arrive; the action string is
		// used as it stands.
		main.sendBroadcast(new Intent("duoquyuedu.action.hasNewBook"));
		ShadowLooper.idleMainLooper();
		// The sub page stays shown; the shelf is not brought back on top.
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof BookShelfSubPageActivity);
	}

	@Test
	public void theMenuShowsTheCacheSizeAndClearsTheCachedChapters() throws Exception {
		// The cached text file of book 1, chapter 1.
		File chapter = new File(BookFileResolver.getChapterFile(ReaderApplication.getInstance().getCachePath(), 1, 1).getPath());
		FileOutputStream out = new FileOutputStream(chapter);
		// 2048 bytes, which the dialog reports as 2048 / 1024 = 2.00KB.
		out.write(new byte[2048]);
		out.close();
		BookshelfActivity shelf = openShelf();

		// A long press on the first cell opens a two-item menu.
		longPress(shelf, 0);
		DoubleTextDialog menu = (DoubleTextDialog) ShadowDialog.getLatestDialog();
		assertEquals("Delete", menu.messageView.getText().toString());
		assertEquals("Cache size", menu.titleView.getText().toString());
		// The item labelled "Cache size" shows the book's cache size in a confirmation dialog.
		menu.titleView.performClick();
		ConfirmTextDialog info = (ConfirmTextDialog) ShadowDialog.getLatestDialog();
		assertEquals("本书所占空间为 : 2.00KB", info.messageView.getText().toString());
		// Confirming deletes the cached chapter but keeps both books on the shelf.
		info.firstButton.performClick();
		assertFalse(chapter.exists());
		assertEquals(2, ReaderApplication.getStorage().getBooks(uid).size());
	}

	@Test
	public void aRefreshBringsTheNewChaptersThatTheServersShelfHolds() throws Exception {
		// The account's shelf on the server holds what the main screen synced, and gains a chapter.
		final BookshelfActivity shelf = openShelf();
		// The main screen's sync has finished once the page addresses are stored and not empty.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				List urls = ReaderApplication.getAppLibrary().getPageUrls();
				return urls != null && !urls.isEmpty();
			}
		});
		// Book 2 on the server gains a fourth chapter.
		StubServer.addChapter(2, "Chapter 4", "More text.");

		// A pull down on the shelf (after a push up that closes the bar the first run shows) syncs it.
		for (int[] move : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, -10 },
				{ MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } })
			shelf.findViewById(R.id.btn_up_down).dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], 0, move[1], 0));
		// Waits for the refresh to record four server chapters for book 2, the book at index 1.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shelf.books.get(1).getServerChapterCount() == 4;
			}
		});
		// Only book 2 gained a chapter, so only its cell shows the badge.
		assertEquals(View.GONE, shelf.gridAdapter.getView(0, null, shelf.gridView).findViewById(R.id.item_book_badge).getVisibility());
		assertEquals(View.VISIBLE, shelf.gridAdapter.getView(1, null, shelf.gridView).findViewById(R.id.item_book_badge).getVisibility());
	}

	/** Runs the main looper (its clock too) until the condition holds; the server answers meanwhile. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 200 rounds. Each round sleeps 25 ms of real time so the server thread can
		// answer, then advances the looper clock by 100 ms. The whole wait is capped near 5 s of
		// real time and 20 s of looper time.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Fails without a message if the condition still does not hold after the last round.
		assertTrue(condition.call());
	}
}
