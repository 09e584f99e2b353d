/*
 * Checks the catalog screen's tabs (chapters, bookmarks, comments) and the comment screen, using
 * Robolectric and the local stub server. Setup starts the server, creates an account and saves its
 * user. openCatalog builds a catalog for a book at a chosen tab. rows waits until a list has data
 * rows, then returns them without the header and footer items. Several tests open the reader or
 * buy screen through AppRun with the intent the catalog started, then poll storage or the list
 * until the server's answer has arrived.
 */
package com.zenletix.reader.android.activities;

import static stubs.run.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenletix.reader.android.R;
import com.zenletix.reader.android.activity.view.ZenletixPullListView;
import com.zenletix.reader.library.ui.android.app.ReaderActivity;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.db.ReaderIntents;
import com.zenletix.reader.library.ui.android.parser.UserInfo;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookFileResolver;
import com.zenletix.reader.reader.book.Bookmark;
import com.zenletix.reader.reader.book.Chapter;
import com.zenletix.reader.reader.book.PageType;
import com.zenletix.reader.reader.model.BookmarkQuery;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.run.AppRun;
import stubs.server.StubServer;

/**
 * The catalog screen (chapters, bookmarks, comments) and the comment screen against the server
 * stand-in, opened with the extras that the book page's script bridge gives them.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
	/**
	 * The account id; the comment test expects the commenter to be shown as "Reader " followed by
	 * this id.
	 */
	long uid;

	/**
	 * Runs before each test, so each starts with a fresh account on a running server.
	 */
	@Before
	public void setUp() {
		// The server starts first; the base URL property is then set to point at its port.
		StubServer.start();
		System.setProperty("reader.base.url", "http://127.0.0.1:" + Integer.getInteger("stub.server.port", 8765));
		uid = StubServer.createAccount("reader", "123456");
		UserInfo user = new UserInfo();
		user.setId(uid);
		user.setUserName("reader");
		ReaderApplication.getAppLibrary().saveUserInfo(user);
	}

	/**
	 * Stops the server after each test, so the next test's setUp can start it again.
	 */
	@After
	public void tearDown() {
		StubServer.stop();
	}


	/** The catalog of a book at one of its tabs (0 chapters, 1 bookmarks, 2 comments). */
	static CatalogActivity openCatalog(long bookId, int tab) {
		// Builds the extras the book page's bridge uses: the DetailPage ordinal as "position", the
		// tab as "openPage", and the book id.
		Intent intent = new Intent();
		intent.putExtra("position", PageType.DetailPage.ordinal());
		intent.putExtra("openPage", tab);
		ReaderIntents.setBookId(intent, bookId);
		return Robolectric.buildActivity(CatalogActivity.class, intent).setup().get();
	}

	/** The rows of the list (without its header and footer), once it has some. */
	static List<Object> rows(final CatalogActivity catalog, final int listId) throws Exception {
		// Polls until the list exists and has an adapter whose count exceeds its header and footer
		// items, meaning the server's rows have arrived.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) catalog.findViewById(listId);
				return list != null && list.getAdapter() != null
						&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
			}
		});
		ListView list = (ListView) catalog.findViewById(listId);
		List<Object> rows = new ArrayList<Object>();
		// Skips the header and footer items. For example, with 1 header, 1 footer and a count of
		// 5, it returns the items at 1 to 3.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
			rows.add(list.getAdapter().getItem(i));
		return rows;
	}

	@Test
	public void chaptersOfTheBookAreListedAndATapOpensThatChapter() throws Exception {
		// chapter 1 is kept on the device, so its row is marked
		Chapter kept = new Chapter(1);
		// Chapter 1 is saved under the library path for book 2, so its row shows the kept-chapter
		// badge.
		kept.num = 1;
		kept.content = "The festival began.";
		BookFileResolver.saveChapter(ReaderApplication.getAppLibrary().getLibraryPath(), 2, kept);
		CatalogActivity catalog = openCatalog(2, 0);
		List<String> names = new ArrayList<String>();
		for (Object row : rows(catalog, R.id.chapterlist))
			names.add(((Chapter) row).name);
		// The server lists book 2's three chapters in order.
		assertEquals(Arrays.asList("The Festival", "The Wish", "The Mill"), names);

		ListView list = (ListView) catalog.findViewById(R.id.chapterlist);
		// The first data row comes right after the header items.
		int position = list.getHeaderViewsCount();
		assertEquals(View.VISIBLE, list.getAdapter().getView(position, null, list).findViewById(R.id.catalog_txt_gold_badge).getVisibility());
		position++;
		View row = list.getAdapter().getView(position, null, list);
		// Chapter 2 is not kept, so its row shows no badge.
		assertEquals(View.GONE, row.findViewById(R.id.catalog_txt_gold_badge).getVisibility());
		assertEquals("The Wish", ((TextView) row.findViewById(R.id.catalog_txt_title)).getText().toString());
		// Tapping chapter 2 opens the reader at chapter index 2 and finishes the catalog.
		list.performItemClick(row, position, position);
		Intent reader = shadowOf(catalog).getNextStartedActivity();
		assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(2, ReaderIntents.getBookId(reader));
		assertEquals(2, ReaderIntents.getChapterIndex(reader));
		assertTrue(catalog.isFinishing());
		// the chapter's text is not kept yet: the reader fetches, keeps and shows it
		AppRun.open(reader);
		// Waits until the reader has fetched chapter 2 and recorded it as the book's last chapter.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ReaderApplication.getStorage().getLastChapterId(2) == 2;
			}
		});
		// The fetched text is kept in the cache path as book 2, chapter 2.
		File text = new File(BookFileResolver.getChapterFile(ReaderApplication.getAppLibrary().getCachePath(), 2, 2).getPath());
		assertTrue(new String(Files.readAllBytes(text.toPath()), "UTF-8").startsWith("You write a wish"));
	}

	@Test
	public void aTapOnAChapterToBuyOpensTheBuyScreen() throws Exception {
		// Book 3, where chapter 2 must be bought.
		CatalogActivity catalog = openCatalog(3, 0);
		ListView list = (ListView) catalog.findViewById(R.id.chapterlist);
		int position = list.getHeaderViewsCount() + 1;
		// The second data row is chapter 2.
		assertEquals(2, ((Chapter) rows(catalog, R.id.chapterlist).get(1)).num);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Opening the reader intent leads on to the buy screen, which receives the chapters to buy
		// as "[2,3]".
		Intent buy = AppRun.nextScreen(AppRun.open(shadowOf(catalog).getNextStartedActivity()));
		assertEquals(BuyChapterActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("[2,3]", buy.getStringExtra("chapters"));
	}

	@Test
	public void theEndOfTheChapterListLoadsTheNextPageAndTheTopThePreviousOne() throws Exception {
		// Chapters 4 to 55 are added, so book 2 has 55 chapters in all.
		for (int num = 4; num <= 55; num++)
			StubServer.addChapter(2, "Chapter " + num, "More text.");
		Intent intent = new Intent();
		ReaderIntents.setBookId(intent, 2);
		// Opened at chapter 3, so the first page holds chapters 3 to 52, which is 50 rows.
		ReaderIntents.setChapterIndex(intent, 3);
		final CatalogActivity catalog = Robolectric.buildActivity(CatalogActivity.class, intent).setup().get();
		assertEquals(50, rows(catalog, R.id.chapterlist).size());
		ZenletixPullListView list = (ZenletixPullListView) catalog.findViewById(R.id.chapterlist);
		// a fling that starts at the top scrolls away from it: no earlier page loads
		list.onScroll(list, 0, 12, 52);
		// Reported as scrolled to the top (first visible 0, 12 visible, 52 total) and then flung.
		// The header hint stays at its normal text, so no earlier page loads.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		assertEquals(catalog.getString(R.string.xlistview_header_hint_normal),
				((TextView) list.findViewById(R.id.xlistview_header_hint_textview)).getText().toString());
		// Each pair is a first visible position and the row count to expect. At 40, 40 + 12 = 52
		// reaches the end, so chapters 53 to 55 load and give 53 rows. At 0, the top loads
		// chapters 1 and 2 and gives 55 rows.
		for (final int[] at : new int[][] { { 40, 53 }, { 0, 55 } }) {
			list.onScroll(list, at[0], 12, 52);
			list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			waitFor(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return rows(catalog, R.id.chapterlist).size() == at[1];
				}
			});
		}
		List<Object> rows = rows(catalog, R.id.chapterlist);
		// After both loads, the rows run 1 to 55 in order with no gaps or repeats.
		for (int num = 1; num <= 55; num++)
			assertEquals(num, ((Chapter) rows.get(num - 1)).num);
	}

	@Test
	public void thePagePickerOffersEveryHundredChaptersAndTheLastOne() throws Exception {
		// Chapters 4 to 101 are added, so book 2 has 101 chapters.
		for (int num = 4; num <= 101; num++)
			StubServer.addChapter(2, "Chapter " + num, "More text.");
		final CatalogActivity catalog = openCatalog(2, 0);
		rows(catalog, R.id.chapterlist);
		// Opens the page picker dialog. With 101 chapters it offers two entries: the first hundred
		// and the last chapter.
		catalog.findViewById(R.id.next_page_link).performClick();
		ListView pages = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		assertEquals(2, pages.getAdapter().getCount());
		// Picking the second entry loads the page that starts at chapter 101.
		pages.performItemClick(null, 1, 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((Chapter) rows(catalog, R.id.chapterlist).get(0)).num == 101;
			}
		});
	}

	@Test
	public void aBookmarkIsListedAndDeletingItRemovesIt() throws Exception {
		// The book is stored first, so the bookmark can be saved and queried against it.
		Book book = new Book(2);
		book.setTitle("River of Lanterns");
		ReaderApplication.getStorage().addBook(book);
		Bookmark mark = new Bookmark(-1, 2, "River of Lanterns", "The lanterns drifted", new Date(), null, null, 0,
				"", 0, 0, 0, 0, 0, -1, false, 1, 0);
		// The description is shown as the row's chapter title.
		mark.description = "The Wish";
		ReaderApplication.getStorage().saveBookmark(mark);

		// Tab 1 lists the bookmarks kept for the book.
		CatalogActivity catalog = openCatalog(2, 1);
		List<Object> rows = rows(catalog, R.id.current_book);
		assertEquals(1, rows.size());
		ListView list = (ListView) catalog.findViewById(R.id.current_book);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("The Wish", ((TextView) row.findViewById(R.id.chapter_title)).getText().toString());
		assertEquals("The lanterns drifted", ((TextView) row.findViewById(R.id.bookmark_text)).getText().toString());

		// a long press offers open and delete
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		// Deleting from the long-press dialog empties the list; the idled looper lets the list
		// refresh.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete_bookmark).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, list.getAdapter().getCount());
		// With no bookmarks left, the empty-state icon shows.
		assertEquals(View.VISIBLE, catalog.findViewById(R.id.bookmark_icon).getVisibility());
		// The bookmark is gone from storage too, not just from the list.
		assertTrue(ReaderApplication.getStorage().getBookmarks(new BookmarkQuery(book, 100, null)).isEmpty());
	}

	@Test
	public void aSentCommentIsListedAndAnEmptyOneIsRefused() throws Exception {
		// Extras for the comment screen: the book id as a long, and a position of 1.
		Intent intent = new Intent();
		intent.putExtra("bookId", 2L);
		intent.putExtra("position", 1);
		final CommentActivity writer = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		// The comment box reuses the search_input id.
		EditText text = (EditText) writer.findViewById(R.id.search_input);

		// A text of only spaces is refused with a toast, and the screen stays open.
		text.setText("   ");
		writer.findViewById(R.id.search_botton).performClick();
		assertEquals("提交内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(writer.isFinishing());

		// A real comment is posted to the server, and the screen finishes once the server has
		// answered.
		text.setText("A fine story");
		writer.findViewById(R.id.search_botton).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return writer.isFinishing();
			}
		});

		// Tab 2 lists the comment under the name the server gives the account.
		CatalogActivity catalog = openCatalog(2, 2);
		List<Object> rows = rows(catalog, R.id.comments);
		assertEquals(1, rows.size());
		ListView list = (ListView) catalog.findViewById(R.id.comments);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("A fine story", ((TextView) row.findViewById(R.id.comment_content)).getText().toString());
		assertEquals("Reader " + uid, ((TextView) row.findViewById(R.id.comment_user)).getText().toString());
	}

	@Test
	public void closingTheCommentScreenClearsTheCommentCache() throws Exception {
		// Draft comments are kept in cacheDir/commentCache, one file per book id.
		CommentActivity writer = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("bookId", 2L)).setup().get();
		File cache = new File(writer.getCacheDir(), "commentCache");
		cache.mkdirs();
		Files.write(new File(cache, "2").toPath(), "A draft".getBytes("UTF-8"));
		// Closing the screen deletes the whole cache folder, not just this book's draft.
		writer.findViewById(R.id.imgbtn).performClick();
		assertFalse(cache.exists());
		assertTrue(writer.isFinishing());
	}
}
