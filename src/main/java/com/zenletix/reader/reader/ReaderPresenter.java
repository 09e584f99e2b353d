/*
 * Drives a reading screen: it holds the open book's model, registers named reader actions, and for
 * each chapter request decides whether to show text already cached on disk or to ask the server
 * for it. Chapter text is found with BookFileResolver under the application's cache path. When
 * text may be missing, queryChapters, queryChapterList and queryLocalChapters build a JSON query
 * of chapter numbers and ad ids and post it, with a listener, to a task on the activity's UI
 * thread. The opening paths (displayBook, showBook, showPage, reloadChapter) share the same steps:
 * drop the old view state, build or take a page, keep only the chapter's text style, set the page
 * view's model and position, then reset and repaint the view widget. The volatile book field is
 * null from the start of a book replacement until the new model exists, and bookmarks and reading
 * progress are stored through the BookShelf.
 */
package com.zenletix.reader.reader;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.zenletix.android.views.DialogStyle;
import com.zenletix.reader.R;
import com.zenletix.reader.android.activities.BuyChapterActivity;
import com.zenletix.reader.android.activity.view.ActivityCallbacks;
import com.zenletix.reader.android.activity.view.ProgressUpdateListener;
import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.android.util.DeviceInfo;
import com.zenletix.reader.android.util.ErrorListener;
import com.zenletix.reader.android.util.NetworkError;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.library.core.application.BaseApplication;
import com.zenletix.reader.library.core.application.EventBus;
import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.core.loader.LoaderManager;
import com.zenletix.reader.library.core.loader.Loader;
import com.zenletix.reader.library.core.util.ParamsFactory;
import com.zenletix.reader.library.core.config.LoaderType;
import com.zenletix.reader.library.core.view.Direction;
import com.zenletix.reader.library.core.view.ViewConfig;
import com.zenletix.reader.library.core.view.PaintContext;
import com.zenletix.reader.library.text.engine.TextEngine;
import com.zenletix.reader.library.text.model.TextModel;
import com.zenletix.reader.library.text.view.ChapterEntry;
import com.zenletix.reader.library.text.view.PageBuilder;
import com.zenletix.reader.library.text.view.PageState;
import com.zenletix.reader.library.text.view.ReadingPosition;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.intent.IntentExtras;
import com.zenletix.reader.library.ui.android.parser.ContentParser;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;
import com.zenletix.reader.reader.bookmodel.BookModel;
import com.zenletix.reader.reader.bookmodel.BookReadingException;
import com.zenletix.reader.reader.format.bytes.HeaderReader;
import com.zenletix.reader.reader.book.Advertise;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookFileResolver;
import com.zenletix.reader.reader.model.BookShelf;
import com.zenletix.reader.reader.book.SourceType;
import com.zenletix.reader.reader.book.Bookmark;
import com.zenletix.reader.reader.model.BookmarkComparator;
import com.zenletix.reader.reader.model.BookmarkQuery;
import com.zenletix.reader.reader.book.Chapter;
import com.zenletix.reader.reader.settings.NavigationSettings;
import com.zenletix.reader.reader.settings.LayoutCache;
import com.zenletix.reader.reader.settings.ReaderSettings;
import com.zenletix.reader.reader.settings.TextStyles;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the application object for the reader (named actions, current view, view widget) and as
 * the listener for network errors and activity callbacks; an instance holds a single open book at
 * a time in its book field.
 */
public final class ReaderPresenter extends BaseApplication implements
		ErrorListener, ActivityCallbacks {

	public final TextStyles textStyles = new TextStyles();
	public final LayoutCache layoutCache = new LayoutCache();
	public final ReaderSettings readerSettings = new ReaderSettings();
	public final NavigationSettings navigationSettings = new NavigationSettings();
	/**
	 * Built in the constructor and set as the current view; getPageView returns this same object
	 * only while no other view has been set.
	 */
	public final ReaderTouchHandler pageView;

	public final BookShelf bookShelf;

	private final EventBus eventBus = new EventBus();
	/**
	 * Volatile so that a model set on one thread is seen by others. Its description is the Book
	 * whose chapter list, chapter index and last chapter the methods below read and change.
	 */
	public volatile BookModel book;
	/**
	 * Not final because setActivity replaces it; every toast, string lookup, dialog and UI-thread
	 * post goes through whichever activity is held at that moment.
	 */
	Activity activity;

	public boolean loading = false;
	/**
	 * While true, onResumeLoad saves progress; setAutoSync can turn it off and resetPurchaseState
	 * turns it back on.
	 */
	private boolean autoSync = true;

	/**
	 * openBuyChapterActivity opens a buy screen only while this is zero and then raises it to 1,
	 * so later calls do nothing until resetPurchaseState sets it back to zero.
	 */
	private int buyRetries = 0;

	public ReaderPresenter(BookShelf bookShelf,
			Activity activity, ViewConfig config) {
		super();
		this.bookShelf = bookShelf;
		this.activity = activity;
		// Bookmark changes reported by the shelf are routed back to this presenter through the
		// handler.
		this.bookShelf.addListener(new BookmarkEventHandler(this));
		addAction("selectionClear", new SelectionClearAction(this));

		addAction("nextPage", new PageTurnAction(this, true));
		addAction("previousPage", new PageTurnAction(this, false));

		addAction("moveCursorUp", new CursorMoveAction(this, Direction.up));
		addAction("moveCursorDown", new CursorMoveAction(this,
				Direction.down));
		addAction("moveCursorLeft",
				new CursorMoveAction(this, Direction.rightToLeft));
		addAction("moveCursorRight",
				new CursorMoveAction(this, Direction.leftToRight));

		addAction("volumeKeyScrollForward", new VolumeKeyAction(
				this, true));
		addAction("volumeKeyScrollBackward", new VolumeKeyAction(
				this, false));
		// Each theme action carries the name of the style it applies, and an action name can
		// differ from its style name, e.g. night applies defaultDark.
		addAction("day", new ThemeAction(this, "day"));
		addAction("dayLight", new ThemeAction(this, "dayLight"));
		addAction("dayLighter",
				new ThemeAction(this, "dayLighter"));
		addAction("parchment",
				new ThemeAction(this, "parchment"));
		addAction("night", new ThemeAction(this, "defaultDark"));
		addAction("nightDarker", new ThemeAction(this,
				"defaultDarkER"));
		addAction("nightMode", new ThemeAction(this, "nightMode"));
		// The page view is built after every action is registered and then made the current view,
		// which is what getCurrentView, and so getPageView, return from then on.
		pageView = new ReaderTouchHandler(this, new PaintContext(config));
		setView(pageView);
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * The chapter is stored as the book's start chapter first. With preserve set, the book is
	 * reopened by a ReloadBookTask behind the loading message; otherwise displayBook runs at once
	 * on the calling thread and restores the saved scroll position.
	 */
	public void openBookWithPrompt(Book file, int chapter, boolean preserve) {
		if (file != null || book == null) {
			file.setStartChapter(chapter);
			if (preserve) {
				runWithMessage(activity.getString(R.string.loading), new ReloadBookTask(this, file));
			} else {
				displayBook(file, true);
			}
		}
	}

	/**
	 * Unlike openBookWithPrompt, always opens through a ShowBookTask run behind the loading
	 * message, which never restores a saved scroll position itself.
	 */
	public void openBook(Book file, int chapter) {
		if (file != null || book == null) {
			file.setStartChapter(chapter);
			runWithMessage(activity.getString(R.string.loading), new ShowBookTask(this, file));
		}
	}

	/**
	 * Picks how to reach a chapter from the page view's state: backward reads the end state and
	 * its canBuyNext flag, forward the start state and canBuyPrevious. When the flag is set, the
	 * window around the chapter is checked and missing chapters are asked for with waiting. When
	 * it is not set, only Online books ask, and the method returns true, so the result is true
	 * exactly when no buy flag was set.
	 */
	public boolean turnPage(int chapter, boolean backward) {
		boolean rs = false;
		if (backward) {
			PageState ps = pageView.getEndState();
			boolean canBuy = ps != null && !ps.isEmpty() && ps.canBuyNext();
			if (canBuy) {
				ChapterLoadHandler listener = new ChapterLoadHandler(this, true, false);
				// When the resolver lists nothing for the window, no query is sent, so the book is
				// reopened at that chapter through openBookWithPrompt instead.
				boolean hasFounds = queryLocalChapters(getCurrentBookId(), chapter, listener, true);
				if (!hasFounds) {
					openBookWithPrompt(book.description, chapter, true);
				}
			} else {
				Book rb = bookShelf.getBook(getCurrentBookId());
				if (rb
						.getSource() == SourceType.Online.getCode()) {
					ChapterLoadListener listener = new ChapterLoadListener(this, false);
					queryLocalChapters(getCurrentBookId(), chapter, listener, false);
				}
				rs = true;
			}

		} else {
			PageState ps = pageView.getStartState();
			boolean canBuy = ps != null && !ps.isEmpty() && ps.canBuyPrevious();
			if (canBuy) {
				// A forward move can reach chapter 0 or less; it is raised to 1 here, and
				// queryLocalChapters would clamp it to the same value again.
				chapter = Math.max(1, chapter);
				ChapterPreloadHandler listener = new ChapterPreloadHandler(
						this, true);

				queryLocalChapters(getCurrentBookId(), chapter, listener, true);

			} else {
				Book rb = bookShelf.getBook(getCurrentBookId());
				if (rb
						.getSource() == SourceType.Online.getCode()) {
					chapter = Math.max(1, chapter);
					ChapterPreloadHandler listener = new ChapterPreloadHandler(
							this, false);
					queryLocalChapters(getCurrentBookId(), chapter, listener, false);
				}
				rs = true;
			}

		}
		return rs;
	}

	/**
	 * Builds a chapter-window request and posts it in a ShowDialogTask whether or not anything is
	 * missing. The JSON has bookId, num (the chapter, with 0 or less raised to 1), count (the
	 * preload setting), chapters (the numbers the resolver lists for the window, given the shelf
	 * book's last chapter when the book is known) and aids (ad ids for the current user).
	 */
	public void queryChapters(long bookId, int chapter,
			ChapterLoadListener listener, boolean backward) {
		if (chapter <= 0) {
			chapter = 1;
		}
		// The listener is given the book and the clamped chapter before the query is built, so
		// both match what the query asks for.
		listener.setBookId(bookId);
		listener.setChapterIndex(chapter);
		JSONObject queries = new JSONObject();
		JSONArray chapters = new JSONArray();
		JSONArray aids = new JSONArray();

		// 查询章节
		int pageSize = readerSettings.getPreloadCount().getValue();
		Book book = bookShelf.getBook(bookId);
		List missingChapters = BookFileResolver.getChapterNumbers(
				ReaderApplication.getInstance().getCachePath(), bookId, chapter, pageSize,
				book == null ? null : Integer.valueOf(book.getLastChapter()));
		try {
			if (missingChapters != null) {
				for (Integer i : (List<Integer>) missingChapters) {
					chapters.put(i);
				}
			}
			// 查询广告
			long userId = ReaderApplication.getInstance().getUserId();// 用户Id
			List adIds = this.bookShelf.getAdIds(bookId, userId);
			if (adIds != null && !adIds.isEmpty()) {
				for (Long aid : (List<Long>) adIds) {
					aids.put(aid);
				}
			}
			queries.put("bookId", bookId);
			queries.put("num", chapter);
			queries.put("count", pageSize);
			queries.put("chapters", chapters);
			queries.put("aids", aids);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no activity set the query is dropped and only logged.
		if (getActivity() != null) {
			getActivity().runOnUiThread(
					new ShowDialogTask(this, backward, listener,
							queries));
		} else {
			DebugLog.error("activity 空指针");
		}
	}

	/**
	 * Same query as queryChapters, except that the listener is a BookFileListener, the resolver
	 * gets null instead of a last chapter, the UI task is a ShowMessageDialogTask, and any
	 * exception, including one while posting the task, is caught with nothing shown or logged.
	 */
	public void queryChapterList(long bookId, int chapter,
			BookFileListener listener, boolean backward) {
		if (chapter <= 0) {
			chapter = 1;
		}
		listener.setBookId(bookId);
		listener.setChapter(chapter);
		JSONObject queries = new JSONObject();
		JSONArray chapters = new JSONArray();
		JSONArray aids = new JSONArray();

		// 查询章节
		int pageSize = readerSettings.getPreloadCount().getValue();
		List missingChapters = BookFileResolver.getChapterNumbers(
				/*缓存文件路径*/ReaderApplication.getInstance().getCachePath(), bookId, chapter, pageSize,
				null);
		try {
			if (missingChapters != null) {
				for (Integer i : (List<Integer>) missingChapters) {
					chapters.put(i);
				}
			}
			// 查询广告
			long userId = ReaderApplication.getInstance().getUserId();// 用户Id
			List adIds = this.bookShelf.getAdIds(bookId, userId);
			if (adIds != null && !adIds.isEmpty()) {
				for (Long aid : (List<Long>) adIds) {
					aids.put(aid);
				}
			}
			queries.put("bookId", bookId);
			queries.put("num", chapter);
			queries.put("count", pageSize);
			queries.put("chapters", chapters);
			queries.put("aids", aids);
			if (getActivity() != null) {
				getActivity().runOnUiThread(
						new ShowMessageDialogTask(this, backward, listener,
								queries));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Same query as queryChapters, but sent only when the resolver lists at least one chapter for
	 * the window; otherwise nothing is built and false comes back. True is still returned when no
	 * activity is set and the built query is dropped.
	 */
	public boolean queryLocalChapters(long bookId, int chapter,
			ChapterLoadListener listener, boolean backward) {
		boolean hasFound = true;
		if (chapter <= 0) {
			chapter = 1;
		}
		listener.setBookId(bookId);
		listener.setChapterIndex(chapter);
		JSONObject queries = new JSONObject();
		JSONArray chapters = new JSONArray();
		JSONArray aids = new JSONArray();

		// 查询章节
		int pageSize = readerSettings.getPreloadCount().getValue();
		/**
		 * 这里只查找本地文件是否存在. 免费和收费章节不存于此。
		 */
		Book book = bookShelf.getBook(bookId);
		List missingChapters = BookFileResolver.getChapterNumbers(
				ReaderApplication.getInstance().getCachePath(), bookId, chapter, pageSize,
				book == null ? null : Integer.valueOf(book.getLastChapter()));
		if (missingChapters != null && !missingChapters.isEmpty()) {
			try {
				if (missingChapters != null) {
					for (Integer i : (List<Integer>) missingChapters) {
						chapters.put(i);
					}
				}
				// 查询广告
				long userId = ReaderApplication.getInstance().getUserId();// 用户Id
				List adIds = this.bookShelf.getAdIds(bookId, userId);
				if (adIds != null && !adIds.isEmpty()) {
					for (Long aid : (List<Long>) adIds) {
						aids.put(aid);
					}
				}
				queries.put("bookId", bookId);
				queries.put("num", chapter);
				queries.put("count", pageSize);
				queries.put("chapters", chapters);
				queries.put("aids", aids);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (getActivity() != null) {
				getActivity().runOnUiThread(
						new ShowOptionalDialogTask(this, backward, listener,
								queries));
			}
		} else {
			hasFound = false;
		}
		return hasFound;
	}

	/**
	 * If the chapter's text file is cached, it is opened by an OpenBookErrorTask behind the
	 * loading message, and for Online books the surrounding window is also checked without
	 * waiting. If the file is absent, only the query runs, with true passed to both the
	 * BookOpenListener and the query.
	 */
	public void buyChapter(int chapter, ReaderCallback callback) {
		if (isPaid(chapter)) {
			Toast.makeText(activity, "收费章节！", Toast.LENGTH_SHORT).show();
		} else {
			BookFile file = BookFileResolver.getChapterFile(ReaderApplication.getInstance().getCachePath(),
					getCurrentBookId(), chapter);
			if (file.exists()) {
				Book rb = bookShelf.getBook(getCurrentBookId());
				if (rb
						.getSource() == SourceType.Online.getCode()) {
					BookOpenListener listener = new BookOpenListener(this, false, callback);
					queryLocalChapters(getCurrentBookId(), chapter, listener, false);
				}
				runWithMessage(activity.getString(R.string.loading), new OpenBookErrorTask(this, chapter, file, callback));
			} else {
				BookOpenListener listener = new BookOpenListener(this, true,
						callback);
				queryLocalChapters(getCurrentBookId(), chapter, listener, true);
			}
		}
	}

	/**
	 * Reads the lastChapter field directly, whereas isAtLastChapter uses getLastChapter and the
	 * page view's current chapter.
	 */
	public boolean isLastChapter(int chapter) {
		if (book == null || book.description == null) {
			return true;
		}
		// With no book or description loaded, every chapter counts as the last.
		return book.description.lastChapter == chapter;
	}

	public boolean isAtLastChapter() {
		if (book == null || book.description == null) {
			return true;
		}
		return book.description.getLastChapter() == getCurrentChapterIndex();
	}

	public boolean isAtFirstChapter() {
		// True while the page view shows chapter 1, the book's first.
		return 1 == pageView.getChapterIndex();
	}

	/************************
	 * 书籍加载相关
	 ***************************/

	public TextModel createModel(int chapter, BookFile file) {
		// An advertisement registered for this chapter replaces the chapter text only when its
		// cover is already cached; otherwise a thread runs a CancelDownloadTask for the loader and
		// the chapter text is loaded as usual.
		Advertise ad = bookShelf.getAdvertise(getCurrentBookId(), chapter);
		if (ad != null) {
			Loader request = LoaderManager
					.getInstance().getLoader(ad.getCover(), LoaderType.ADVERTISE);
			if (request.isCached()) {
				return buildPage(ad);
			} else {
				new Thread(new CancelDownloadTask(this, request)).start();
			}
		}
		// Refreshes the description's chapter list with the five-row window whose start is chapter
		// - 2 (start 5 for chapter 7); a null result leaves the old list in place.
		LinkedList list = bookShelf.getChapters(book.description.getBookId(),
				chapter - 2, 5);
		if (list != null) {
			book.description.chapters.clear();
			book.description.chapters.addAll(list);
		}
		TextModel result = null;
		// A null or absent file leaves the result null, and the caller gets null back.
		if (file != null && file.exists()) {
			result = loadPage(file, chapter);
		}

		if (result != null) {
			// The page id is the chapter number as a string, which matches how displayBook and
			// showBook tag pages.
			result.setId(String.valueOf(chapter));
		}

		return result;
	}

	public void downloadChapterList(long bookId, int chapterIndex,
			ParseCallback callback) {
		// Fetches chapter metadata from the chapter-list URL behind the wait dialog; the reply is
		// parsed by ContentParser and handed to callback. The request carries the book, the
		// chapter, the raw preload setting and 0.
		ContentParser parser = new ContentParser(callback);
		new RequestSender(getActivity(), this, this).request(
				activity.getString(R.string.wait),
				DialogStyle.BookDialog, CHAP_LIST_URL,
				ParamsFactory.buildBookQuery(bookId, chapterIndex,
						readerSettings.getPreloadCount().getValue(), 0), parser);
	}

	/** 加载广告页 */
	protected TextModel buildPage(Advertise ad) {
		// A reading failure is printed and yields null, which createModel returns unchanged.
		TextModel adPage = null;
		try {
			BookModel model = BookModel.fromAdvertise(ad);
			adPage = model.getTextPage();
		} catch (BookReadingException e) {
			e.printStackTrace();
		}
		return adPage;
	}

	public TextModel loadPage(BookFile file, int chapterIndex) {
		// Points the shelf's own Book for the open book at file and builds a fresh BookModel from
		// it; only the model's page is returned, and this.book is not replaced.
		Book src = bookShelf
				.getBook(book.description.getBookId());
		src.file = file;
		TextModel page = null;
		// Null comes back when the file is absent or the model cannot be read; onViewUpdated is
		// called only after a page was built.
		if (src.file.exists()) {
			try {
				BookModel model = BookModel.create(src,
						readWallpaperText());
				page = model.getTextPage();
				onViewUpdated(getPageView(), chapterIndex);
			} catch (BookReadingException e) {
				e.printStackTrace();
			}
		}
		return page;
	}

	/**
	 * Treats the file as a 4-byte length read by HeaderReader, that many bytes to skip, then a
	 * body turned into a string in the platform charset. A 100-byte file with a length of 20 gives
	 * a string from the last 76 bytes. Null comes back when the file is absent or reading throws.
	 */
	private String readWallpaperText() {
		BookFile bf = BookFile.createFile("wallpapers/launcher.png");
		if (bf.exists()) {
			try {
				InputStream is = bf.getInputStream();
				byte[] byg = new byte[4];
				is.read(byg, 0, 4);
				int len = HeaderReader.readInt(byg);
				// 跳过头文件
				is.skip(len);
				byg = new byte[(int) bf.size() - 4 - len];
				is.read(byg, 0, byg.length);
				return new String(byg);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Looks the chapter up in the loaded list first; a miss, or a name that is blank after
	 * trimming, reloads the five-row window from chapter - 2 and searches once more. Null is
	 * returned for a negative chapter, no loaded book, or a chapter still not found.
	 */
	public Chapter getChapter(int chapter) {
		Chapter chapt = null;

		if (chapter >= 0 && book != null && book.description != null) {
			/** 需要考虑章节已经加载进来的情况 */
			chapt = book.description.findChapter(chapter);
			if (chapt == null || chapt.name.trim().length() == 0) {
				LinkedList list = bookShelf
						.getChapters(book.description.getBookId(), chapter - 2, 5);
				book.description.chapters.clear();
				book.description.chapters.addAll(list);
				chapt = book.description.findChapter(chapter);
			}
		}
		return chapt;
	}

	/**
	 * Gives an empty string rather than null when the chapter cannot be found.
	 */
	public String getChapterTitle(int chapter) {
		String title = "";
		Chapter chapt = getChapter(chapter);
		if (chapt != null)
			title = chapt.name;
		return title;
	}

	/**
	 * -1 is returned while no book or description is loaded.
	 */
	public long getCurrentBookId() {
		if (book == null || book.description == null)
			return -1;
		return book.description.getBookId();
	}
	
	public void setLastChapter(int chapter){
		// Writes straight to the description, so calling this with no open book throws
		// NullPointerException.
		book.description.lastChapter = chapter;
	}

	@Override
	public EventBus getEventBus() {
		return eventBus;
	}

	public ReaderTouchHandler getPageView() {

		// Returns the current view cast to ReaderTouchHandler; insertBookmark compares the result
		// with pageView to check that the reader page is current.
		return (ReaderTouchHandler) getCurrentView();
	}

	public void resetView() {
		pageView.clear();
	}

	public void showViewWidget() {
		getViewWidget().show();
	}

	public void relayout() {
		// The page view's cache is cleared before the repaint so pages are laid out again from the
		// model.
		pageView.resetCache();
		getViewWidget().repaint();
	}

	/**
	 * 通过章节id 设置书的阅读进度为指定章节。
	 * 
	 * @param chapterNumber
	 *            章节id
	 */

	public void setReadingChapter(long chapterNumber) {
		// 存档记录章节
		bookShelf.setReadingChapter(chapterNumber, book.description.getBookId(), true);
		getPageView().setReadingChapter(chapterNumber, book.description.getBookId());
	}

	/**
	 * Rebuilds bookmark marks for one chapter: the chapter's ReaderLayoutSource entries are
	 * cleared, each queried bookmark without a range is located in pageBuilder, and only bookmarks
	 * of this chapter get a new source. The widget is reset and repainted only when the query
	 * returned bookmarks, so removing a chapter's last bookmark leaves the repaint to the caller,
	 * as deleteBookmark does.
	 */
	public void addBookmarkLayouts(PageBuilder pageBuilder, long chapterIndex) {
		if (book != null && book.description != null) {
			pageBuilder.clearSources(ReaderLayoutSource.class, chapterIndex);
			BookmarkQuery query = new BookmarkQuery(
					book.description, 40, Long.valueOf(chapterIndex));
			List bookmarks = bookShelf
					.getBookmarks(query);
			if (!bookmarks.isEmpty()) {
				for (Bookmark bookmark : (List<Bookmark>) bookmarks) {
					if (bookmark.getRange() == null) {
						bookmark.locateRange(pageBuilder);
					}
					if (bookmark.getChapterIndex() == chapterIndex) {
						pageBuilder.addSource(new ReaderLayoutSource(pageBuilder,
								bookShelf, bookmark));
					}
				}
				pageBuilder.application.getViewWidget().reset();
				pageBuilder.application.getViewWidget().repaint();
			}
		}
	}

	public synchronized void showPage(TextModel page, int currentIndex,
			ReaderCallback callback) {
		// Shows a page already built elsewhere from its start; this.book is not replaced, only its
		// description's chapter index is set.
		System.gc();
		Book src = book.description;
		try {
			src.chapterIndex = currentIndex;
			// 渲染引擎只把当前章渲染的样式系好，其它移除。
			TextEngine.getInstance().retainStyle(src.getStyleId());
			pageView.setModel(page, currentIndex);
			pageView.gotoPosition(0, 0, 0);
			onViewUpdated(pageView, currentIndex);
			// 保存章节阅读进度
			saveReadingProgress();
		} catch (Exception e) {
			// Any exception goes to processException; the widget is reset and repainted
			// afterwards, and the callback receives true in every case.
			processException(e);
		}


		getViewWidget().reset();
		getViewWidget().repaint();
		if (callback != null) {
			callback.onFinished(true);
		}

	}

	/**
	 * Nothing happens for a null chapter; otherwise the chapter's cache file, both ids, the
	 * callback and nextChapter go to a ScrollRestoreTask run behind the loading message.
	 */
	public void purchaseChapter(Chapter chapter, long bookId, long chapterId,
			ReaderCallback callback, int nextChapter) {
		if (chapter != null) {
			BookFile file = BookFileResolver.getChapterFile(
					ReaderApplication.getInstance().getCachePath(), book.description.getBookId(),
					chapter.num);
			runWithMessage(activity.getString(R.string.loading), new ScrollRestoreTask(this, chapter, file, bookId, chapterId, callback, nextChapter));
		}

	}

	/**
	 * Opens the chapter at a place given in words from the book's start (the progress bar's scale,
	 * whose end is total); a chapter not cached is asked for again (see ScrollRestoreTask).
	 */
	public void loadChapter(Chapter chapter, long progress, int total, ReaderCallback callback, String sourceKey) {
		// Nothing opens unless a chapter and a book with a description are present; the task gets
		// chapter.num as the chapter to show.
		if (chapter != null && book != null && book.description != null) {
			BookFile file = BookFileResolver.getChapterFile(
					ReaderApplication.getInstance().getCachePath(), book.description.getBookId(), chapter.num);
			runWithMessage(activity.getString(R.string.loading),
					new ScrollRestoreTask(this, chapter, file, progress, total, callback, chapter.num));
		}
	}

	/**
	 * 如果章节文件存在，加载后打开章节；否则转到UI线程中处理。
	 * 
	 * @param entry
	 * @param listener
	 */
	public synchronized void showChapterTag(ChapterEntry entry, ProgressUpdateListener listener) {

		// With the file cached, a PageLoadDialogTask runs behind the loading message and gets the
		// progress listener; otherwise a PageLoadTask is posted to the UI thread, and the listener
		// is not passed on.
		if (entry != null) {

			BookFile file = BookFileResolver.getChapterFile(
					ReaderApplication.getInstance().getCachePath(), book.description.getBookId(),
					entry.getChapterIndex());
			if (file.exists()) {
				runWithMessage(activity.getString(R.string.loading), new PageLoadDialogTask(this, entry, file, listener));
			} else {
				activity.runOnUiThread(new PageLoadTask(this, entry));
			}
		}
	}


	/**
	 * 根据书签打开本地书。如果本地书籍存在,打开本地书籍。否则加载目标章节的信息。
	 * 
	 * @param bookmark
	 */
	public synchronized void openBookmark(Bookmark bookmark) {
		// A chapter window around the bookmark that comes back null or with a size other than five
		// starts a chapter-list download whose ChapterInfoListener gets the bookmark's chapter;
		// this happens whether or not the chapter text is cached.
		if (bookmark != null) {
			LinkedList list = bookShelf
					.getChapters(bookmark.getBookId(), bookmark.getChapterIndex() - 2, 5);
			if (list == null || list.size() != 5) {
				downloadChapterList(bookmark.getBookId(), bookmark.getChapterIndex(),
						new ChapterInfoListener(this, bookmark.getChapterIndex(), false));
			}
			BookFile file = BookFileResolver.getChapterFile(
					ReaderApplication.getInstance().getCachePath(), bookmark.getBookId(),
					bookmark.getChapterIndex());
			// When the text is missing, the bookmark's exact place is stored as the book's reading
			// position before the chapter query is sent with backward set.
			if (!file.exists()) {
				ChapterEntry entry = new ChapterEntry(bookmark.getChapterIndex(),
						bookmark.getParagraphIndex(), bookmark.getElementIndex(),
						bookmark.getCharIndex());

				bookShelf.savePosition(bookmark.getBookId(), entry);
				
				ChapterLoadListener listener = new ChapterLoadListener(this, true);
				queryLocalChapters(bookmark.getBookId(), bookmark.getChapterIndex(), listener, true);
			} else {
				/**
				 * 如果文件已经存在.直接打开章节
				 */
				runWithMessage(activity.getString(R.string.loading), new ChapterSwitchTask(this, bookmark, file));
			}

		}

	}

	/**
	 * Replaces the open book with one built from cached files. A saved position wins when the
	 * book's chapterIndex is 1 or less; otherwise the start chapter, raised to 1, is opened.
	 * Missing text or chapter rows hand over to showBook, which asks the server. With
	 * doRestoreScroll, the saved position is used only when it lies in the opened chapter, else
	 * the chapter start.
	 */
	public synchronized void displayBook(Book book, boolean doRestoreScroll) {
		if (book != null && book.chapters != null)
			book.chapters.clear();
		// The old model is detached and this.book cleared before anything is read; from here on,
		// the name book means the parameter, not the field.
		pageView.setModel(null, 1);
		resetView();
		this.book = null;
		// Two collections around a short sleep give the previous book's memory a chance to be
		// freed before a new model is built.
		System.gc();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		System.gc();
		try {
			// 当前章节记录读取
			ReadingPosition readingPosition = bookShelf
					.getReadingPosition(book.getBookId());
			// 新的章节有进度了，取新进度
			if (book.chapterIndex <= 1 && readingPosition != null
					&& readingPosition.getChapterIndex() > 0) {
				// Example: a book opened at chapter 1 whose saved position is in chapter 12 opens
				// chapter 12.
				book.chapterIndex = readingPosition.getChapterIndex();
				// This window starts one chapter before the current one, while createModel and
				// getChapter start two before.
				LinkedList list = bookShelf
						.getChapters(book.getBookId(), book.chapterIndex - 1, 5);
				book.chapters.addAll(list);
				book.file = BookFileResolver.getChapterFile(
						ReaderApplication.getInstance().getCachePath(), book.getBookId(),
						book.chapterIndex);
				if (!book.file.exists()) {
					// the chapter's text is not kept: showBook loads it from the server
					book.setStartChapter(book.chapterIndex);
					showBook(book);
					return;
				}
				this.book = BookModel.create(book, readWallpaperText());
				this.book.getTextPage().setId(String.valueOf(book.chapterIndex));
			} else {
				if (book.getStartChapter() < 1) {
					book.setStartChapter(1);
				}
				LinkedList<Chapter> list = bookShelf
						.getChapters(book.getBookId(), book.getStartChapter() - 1, 5);

				if (list != null && !list.isEmpty()) {
					book.chapters.addAll(list);

					book.file = BookFileResolver.getChapterFile(
							ReaderApplication.getInstance().getCachePath(), book.getBookId(),
							book
									.getStartChapter());
					this.book = BookModel.create(book, readWallpaperText());
					this.book.getTextPage().setId(book.getStartChapter() + "");

				} else {
					// no chapter rows are kept (e.g. after a cache clear): showBook loads them
					showBook(book);
					return;
				}
			}

			// 渲染引擎只把当前章渲染的样式系好，其它移除。
			TextEngine.getInstance().retainStyle(book.getStyleId());
			pageView.setModel(this.book.getTextPage(), book.chapterIndex);
			// Opening a book clears the request remembered by loadChapterContent, so a later reply
			// without text may be asked for again.
			contentRequest = -1;
			if (doRestoreScroll) {
				if (readingPosition != null
						&& readingPosition.getChapterIndex() == book.chapterIndex) {
					pageView.gotoPosition(readingPosition);
				} else
					pageView.gotoPosition(0, 0, 0);
			}
			onViewUpdated(pageView, book.chapterIndex);
			// The description, with its chapter index and chapter list as set above, is saved on
			// the shelf.
			bookShelf.saveReadingState(book);
		} catch (BookReadingException e) {
			processException(e);
		}


		getViewWidget().reset();
		getViewWidget().repaint();
	}

	/**
	 * Opens the start chapter, raised to 1, at its beginning when both the stored chapter rows and
	 * the cached text exist; otherwise a ChapterLoadHandler receives the server reply to
	 * queryChapters. Like displayBook it clears this.book first, so the field stays null while the
	 * server is being asked.
	 */
	public synchronized void showBook(Book book) {
		if (book != null && book.chapters != null)
			book.chapters.clear();
		pageView.setModel(null, 1);
		resetView();
		this.book = null;
		System.gc();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		System.gc();
		try {
			if (book.getStartChapter() < 1) {
				book.setStartChapter(1);
			}
			LinkedList<Chapter> list = bookShelf
					.getChapters(book.getBookId(), book.getStartChapter() - 1, 5);

			book.file = BookFileResolver.getChapterFile(
					ReaderApplication.getInstance().getCachePath(), book.getBookId(),
					book.getStartChapter());
			// An empty local chapter list, or a chapter whose text is not kept, sends the request to
			// the server through queryChapters instead of building a model.
			if (list != null && !list.isEmpty() && book.file.exists()) {
				book.chapters.addAll(list);

				this.book = BookModel.create(book, readWallpaperText());
				this.book.getTextPage().setId(book.getStartChapter() + "");

				// 渲染引擎只把当前章渲染的样式系好，其它移除。
				TextEngine.getInstance().retainStyle(book.getStyleId());
				pageView.setModel(this.book.getTextPage(), book.chapterIndex);
				pageView.gotoPosition(0, 0, 0);
				onViewUpdated(pageView, book.chapterIndex);
				bookShelf.saveReadingState(book);
			} else {
				// 本地没有章节时从服务器加载
				ChapterLoadHandler handler = new ChapterLoadHandler(this, true, false);
				queryChapters(book.getBookId(), book.getStartChapter(), handler, false);
			}
		} catch (BookReadingException e) {
			processException(e);
		}


		getViewWidget().reset();
		getViewWidget().repaint();
	}

	void applyBookmark(Bookmark bookmark, boolean doRestoreScroll) {

		// A bookmark without a summary changes no view, but progress is still saved. With
		// doRestoreScroll the page jumps to the bookmark; without it, the bookmark is only added
		// as a layout source on the page view.
		if (bookmark.getSummary() != null) {
			if (doRestoreScroll) {
				pageView.gotoPosition(bookmark);
			} else {
				pageView.addSource(new ReaderLayoutSource(pageView,
						bookShelf, bookmark));
			}
			setView(pageView);
		}
		saveReadingProgress();

	}

	@Override
	public void onResumeLoad() {
		if (autoSync) {
			// 自动同步进度
			saveReadingProgress();
		}
		// The widget is refreshed whether or not progress was saved.
		getViewWidget().refresh();
	}

	/**
	 * 保存阅读进度
	 */
	public void saveReadingProgress() {
		if (book != null && book.description != null && pageView != null) {
			// BookmarkSaveTask is run directly on the calling thread through run(), not started on
			// a new one.
			new BookmarkSaveTask(this, book.description, pageView).run();
		}
	}

	/**
	 * 保存书签。
	 * 
	 * @return 书签id，未保存时为-1
	 */
	public long insertBookmark() {
		long id = -1;
		// A bookmark is made only while the page view is the current view and shows a non-empty
		// start state with a model; its chapter and title are set from the page view's current
		// chapter after parsing.
		if (book.description != null && getPageView() == pageView) {
			ReaderTouchHandler pageView = getPageView();
			PageState state = pageView.getStartState();
			if (state != null && !state.isEmpty() && pageView != null
					&& pageView.getModel() != null) {
				Bookmark bookmark = Bookmark
						.parse(book.description, pageView.getModel()
								.getId(), state, 36,
								false);
				bookmark.chapterIndex = getCurrentChapterIndex();
				bookmark.description = getChapterTitle(getCurrentChapterIndex());
				saveBookmark(bookmark);
				id = bookmark.getId();
			}
		}
		// -1 stays the result when nothing was saved; deleteBookmark ignores that id.
		return id;
	}

	/**
	 * 已存在相同书签时更新，否则新增。
	 * 
	 * @param bookmark
	 * @return 书签是否已存在
	 */
	private synchronized boolean saveBookmark(Bookmark bookmark) {
		// For each stored bookmark equal to the new one, the stored copy bm, not the argument, is
		// passed to updateBookmark; the argument is inserted only when none matches.
		boolean saved = false;
		if (book != null && book.description != null && bookmark != null) {
			List bookmarks = getBookmarkList();
			for (Bookmark bm : (List<Bookmark>) bookmarks) {
				if (bookmark.equals(bm)) {
					saved = true;
					bookShelf.updateBookmark(bm);
				}
			}
			if (!saved) {
				bookShelf.saveBookmark(bookmark);
			}
		}
		return saved;
	}

	public List getBookmarkList() {
		// The query carries the description, true, 40 and the current chapter; the returned list
		// is sorted in place before it is handed back.
		BookmarkQuery changeQuery = new BookmarkQuery(
				book.description, true, 40,
				Long.valueOf(getCurrentChapterIndex()));
		List list = bookShelf.getBookmarks(changeQuery);
		Collections.sort(list, new BookmarkComparator());
		return list;
	}

	/**
	 * 当前整本书的当前章节
	 * 
	 * @return
	 */
	public int getCurrentChapterIndex() {
		return pageView.getChapterIndex();
	}

	public void saveBook(Book currentBookData) {
		// Merges the data only when it equals the open book's description; data for any other
		// book, or a call with no book open, changes nothing.
		if (currentBookData != null && book != null && book.description != null
				&& book.description.equals(currentBookData)) {
			book.description.updateFrom(currentBookData);
		}

	}

	public boolean isPaid(long chapter) {
		return false;
	}

	
	/**
	 * 获取当前书签
	 * @return
	 */
	public Bookmark getCurrentBookmark() {
		return getPageView().getCurrentBookmark();
	}

	public Chapter getChapterModel(int number) {
		return bookShelf.getChapterInfo(book.description.getBookId(),
				number);
	}

	/**
	 * 预加载章节数.默认5
	 * 
	 * @return
	 */
	public int getChapterPreloadCount() {
		// A preload setting of 0 or less falls back to 5, e.g. 0 gives 5 and 8 gives 8; the query
		// methods above read the setting directly, without this fallback.
		int size = readerSettings.getPreloadCount().getValue();
		return size <= 0 ? 5 : size;
	}

	public boolean isPendingPage(int index) {
		return pageView.isPendingPage(index);
	}

	public boolean isSkippedPage(int index) {
		return pageView.isSkippedPage(index);

	}

	public boolean isEmptyPage(int index) {
		return pageView.isEmptyPage(index);
	}

	public void resetScroll() {
		pageView.gotoPosition(0, 0, 0);
	}

	@Override
	public boolean handleBackAction(boolean keyEscape) {
		// The activity is finished with the exit animation when the start state is null, or when
		// it is empty and an activity is set; an escape key skips the check, and false is returned
		// in every case.
		if (!keyEscape) {
			PageState state = pageView.getStartState();
			if (state == null || state.isEmpty() && activity != null) {
				activity.finish();
				activity.overridePendingTransition(0, R.anim.exit_downtoup);
			}
		}
		return false;
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// The same check as handleBackAction runs on any visibility change, shown or hidden.
		PageState state = pageView.getStartState();
		if (state == null || state.isEmpty() && activity != null) {
			activity.finish();
			activity.overridePendingTransition(0, R.anim.exit_downtoup);
		}
	}

	/**
	 * 加载指定章节文件，并定位到该章节的起始位置
	 * 
	 * @param file
	 *            章节文件
	 * @param chapterIndex
	 *            章节索引
	 * @see PageView
	 */
	public synchronized void reloadChapter(BookFile file, int chapterIndex) {
		// Unlike showPage, it opens the chapter at the start position the page view computes for
		// the new page, and it neither records the chapter on the description nor saves progress.
		resetView();
		System.gc();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		System.gc();
		try {
			TextModel currentPage = loadPage(file, chapterIndex);
			pageView.setModel(currentPage, chapterIndex);
			ReadingPosition readingPosition;
			readingPosition = pageView.getStartPosition(currentPage);
			pageView.gotoPosition(readingPosition);
			
			onViewUpdated(pageView, chapterIndex);
		} catch (Exception e) {
			processException(e);
		}


		getViewWidget().reset();
		getViewWidget().repaint();
	}

	@Override
	public void onError(NetworkError error, String msg) {
		// NoNetwork shows the no-network text through the three-argument showProgress with true;
		// ConnectError uses the one-argument form; any other error shows nothing.
		if(error == NetworkError.NoNetwork){
			new RequestSender(getActivity(), this, this).showProgress(getActivity(), getActivity().getString(R.string.no_networ), true);
		}else if(error == NetworkError.ConnectError){
			new RequestSender(getActivity(), this, this).showProgress(getActivity().getString(R.string.no_networ));
		}
	}

	/**
	 * With the chapter's text cached, the chapter list is requested around the chapter with 100 as
	 * the count and a BookmarkLoadListener handles the reply; the wait message appears only when
	 * the page state allows buying in that direction, and the result is true only in the other
	 * case. Without cached text, an unknown or purchased chapter goes through turnPage, and any
	 * other opens the buy screen.
	 */
	public boolean navigateChapter(int chapter, boolean backward) {
		boolean isLocal = false;
		long bookId = getCurrentBookId();
		BookFile bf = BookFileResolver.getChapterFile(ReaderApplication.getInstance().getCachePath(), bookId, chapter);
		if(bf.exists()){
			BookmarkLoadListener bl =  new BookmarkLoadListener(this, getCurrentBookId(), chapter, backward); 
			ContentParser parser = new ContentParser(bl);
			if (backward) {
				PageState state = pageView.getEndState();
				boolean canBuyNext = state != null && !state.isEmpty() && state.canBuyNext();
				// 收费
				if (canBuyNext) {
					new RequestSender(getActivity(), this, this).request(
							activity.getString(R.string.wait),
							DialogStyle.BookDialog, CHAP_LIST_URL,
							ParamsFactory.buildBookQuery(bookId, chapter, 100,
									0), parser);
				} else {
					// 免费
					new RequestSender(getActivity(), this, this).request(
							null,
							DialogStyle.BookDialog, CHAP_LIST_URL,
							ParamsFactory.buildBookQuery(bookId, chapter, 100,
									0), parser);
					isLocal = true;
				}
			} else {
				PageState state = pageView.getStartState();
				boolean canReurn = state != null && !state.isEmpty() && state.canBuyPrevious();
				if (canReurn) {
					new RequestSender(getActivity(), this, this).request(
							activity.getString(R.string.wait),
							DialogStyle.BookDialog, CHAP_LIST_URL,
							ParamsFactory.buildBookQuery(bookId, chapter, 100,
									0), parser);
				} else {
					new RequestSender(getActivity(), this, this).request(
							null,
							DialogStyle.BookDialog, CHAP_LIST_URL,
							ParamsFactory.buildBookQuery(bookId, chapter, 100,
									0), parser);
					isLocal = true;
				}
			}
		}else{
			Chapter cp = bookShelf.getChapterInfo(bookId,
					chapter);
			if(cp == null || cp.isPurchased()){
				isLocal = turnPage(chapter, backward);
			}else{
				Book book = bookShelf.getBook(bookId);
				// The book's last chapter is passed in the slot named RequestCode, which
				// openBuyChapterActivity hands to the resolver as its last argument.
				openBuyChapterActivity(bookId, (int) cp.getChapterId(), cp.getPrice(), book.lastChapter, false);
			}
		}
		return isLocal;
	}

	public void setFontSize(int fontSize) {
		pageView.setFontSize(fontSize);
	}



	/**
	 * Without a network connection only the no-network message is shown. Otherwise the first call
	 * since resetPurchaseState lists the chapters for the window from chapterId and starts
	 * BuyChapterActivity with the book id, amount under the startChapter extra, those chapters as
	 * a JSON string, the preserve flag and the chapter id.
	 */
	public void openBuyChapterActivity(long bookId, int chapterId,
			long amount, int RequestCode, boolean preserve) {
		if(!DeviceInfo.isNetworkConnected(activity)){
			new RequestSender(activity,this, this).showProgress(activity.getString(R.string.no_networ));
		}else{
			if (buyRetries <= 0) {
				buyRetries += 1;
				List pids = BookFileResolver.getChapterNumbers(ReaderApplication.getInstance().getCachePath(), bookId, chapterId, readerSettings.getPreloadCount().getValue(), Integer.valueOf(RequestCode));
				JSONArray chapters = new JSONArray();
				if (pids != null) {
					for (Integer pid : (List<Integer>) pids) {
						chapters.put(pid);
					}
				}
				Intent intent = new Intent(activity, BuyChapterActivity.class);
				intent.putExtra("bookId", bookId);
				intent.putExtra("startChapter", amount);
				intent.putExtra("chapters", chapters.toString());
				IntentExtras.putPreserve(intent, preserve);
				IntentExtras.putChapterId(intent, chapterId);
				activity.startActivity(intent);
			}
		}
	}


	/**
	 * Lets openBuyChapterActivity open the buy screen again and turns automatic progress saving
	 * back on.
	 */
	public void resetPurchaseState() {
		buyRetries = 0;
		autoSync = true;
	}


	public void setAutoSync(boolean autoSync) {
		this.autoSync = autoSync;
	}


	/**
	 * The same test turnPage and navigateChapter make inline for backward moves; canBuyPrevious is
	 * the forward counterpart on the start state.
	 */
	public boolean canBuyNext() {
		PageState state = pageView.getEndState();
		return  state != null && !state.isEmpty() && state.canBuyNext();
	}


	public boolean canBuyPrevious() {
		PageState state = pageView.getStartState();
		return state != null && !state.isEmpty() && state.canBuyPrevious();
	}


	public boolean isChapterPurchased(int chapterIndex) {
		// A chapter counts as purchased exactly when its text file is in the cache, so any cached
		// chapter reports true.
		return BookFileResolver.getChapterFile(ReaderApplication.getInstance().getCachePath(), getCurrentBookId(), chapterIndex).exists();
	}


	public void setBook(Book currentBookData) {
		// The shelf is updated first; an open model then merges the data into its description or,
		// when it has none, takes the given object itself.
		bookShelf.updateBook(currentBookData);
		
		if(book != null){
			if(book.description != null){
				book.description.updateFrom(currentBookData);
			}else{
				book.description = currentBookData;
			}
		}
	}

	/**
	 * Both URLs are built once, when the class is loaded, from the server URL at that moment.
	 */
	static final String BOOKS_URL = ReaderApplication.getServerUrl() + "/api/books.do";
	private static final String CHAP_LIST_URL = ReaderApplication.getServerUrl() + "/api/chaplist.do";


	public void setActivity(Activity activity) {
		// Later dialogs, toasts, string lookups and UI-thread posts use the new activity.
		this.activity = activity;
	}


	/**
	 * The page view went on to another chapter: it becomes the book's current one.
	 */
	public void setCurrentChapter(int chapterIndex) {
		// Ignored while no book is open; otherwise progress is saved at once with the new index.
		if (book != null && book.description != null) {
			book.description.chapterIndex = chapterIndex;
			saveReadingProgress();
		}
	}

	/**
	 * Removes the bookmark with the given id and redraws the page without it.
	 */
	public void deleteBookmark(long bookmarkId) {
		// -1, insertBookmark's value for nothing saved, is ignored. The marks are rebuilt before
		// the repaint because addBookmarkLayouts repaints only when bookmarks remain.
		if (bookmarkId != -1) {
			bookShelf.deleteBookmark(bookmarkId);
			addBookmarkLayouts(pageView, getCurrentChapterIndex());
			getViewWidget().repaint();
		}
	}

	// The chapter whose text was asked for last, so that a reply without it is not asked again.
	private long contentRequest = -1;

	/**
	 * Asks the server again for a chapter whose text a reply lacked (key and source name the
	 * chapter's text and the book's source); it opens when it arrives. A second reply without
	 * it is not asked again.
	 */
	public void loadChapterContent(long bookId, int chapterIndex, String key, int source, boolean wait) {
		// Book and chapter are packed into one number: book 12 and chapter 7 give 1200007.
		long request = bookId * 100000 + chapterIndex;
		// A repeat of the last request clears the memory and shows the load error instead of
		// asking again, so a third identical call would ask once more.
		if (request == contentRequest) {
			contentRequest = -1;
			Toast.makeText(activity, activity.getString(R.string.load_error), Toast.LENGTH_LONG).show();
			return;
		}
		contentRequest = request;
		ChapterLoadListener listener = new ChapterLoadListener(this, bookId, chapterIndex, true);
		// The wait argument is passed to queryChapters in its backward slot; key and source are
		// not used in this method.
		queryChapters(bookId, chapterIndex, listener, wait);
	}

	/**
	 * Asks the server for the chapters from the given one on, up to the book's chapter count (a
	 * hidden chapter is loaded before it is shown).
	 */
	public void loadChapterRange(long bookId, int number, long chapterId, int chapterCount, boolean wait) {
		// Chapter numbers above chapterCount are not requested; chapterId goes on as the text key
		// with the Online source code.
		if (number <= chapterCount) {
			loadChapterContent(bookId, number, String.valueOf(chapterId), SourceType.Online.getCode(), wait);
		}
	}

}
