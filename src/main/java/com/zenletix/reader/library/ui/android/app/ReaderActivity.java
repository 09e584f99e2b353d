package com.zenletix.reader.library.ui.android.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zenletix.reader.android.activity.view.ReaderMenuView;
import com.zenletix.reader.android.views.ReaderExitDialog;
import com.zenletix.reader.library.core.application.BaseApplication;
import com.zenletix.reader.library.core.config.ScreenConfig;
import com.zenletix.reader.library.core.input.KeyBindings;
import com.zenletix.reader.library.core.view.ViewConfig;
import com.zenletix.reader.library.ui.android.db.LocalBookShelf;
import com.zenletix.reader.library.ui.android.db.ReaderIntents;
import com.zenletix.reader.library.ui.android.library.AndroidLibrary;
import com.zenletix.reader.reader.ReaderPresenter;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.Bookmark;

/**
 * The reader screen: the page widget that the presenter draws its pages on, with the reader menu
 * over it. It opens the book that its intent names (android.reader.action.VIEW at a chapter,
 * android.reader.action.BOOKMARKS at a bookmark), saves the reading position when it is left and
 * hears when the buy and recharge screens it opened close.
 */
public class ReaderActivity extends Activity {
	public static final String ACTION_VIEW = "android.reader.action.VIEW";
	public static final String ACTION_BOOKMARKS = "android.reader.action.BOOKMARKS";

	ReaderPresenter presenter;
	ReaderMenuView menuView;
	ViewConfig widget;
	private FrameLayout rootView;
	private ReaderExitDialog exitDialog;
	private final BroadcastReceiver exitReceiver = new ScreenExitReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LocalBookShelf shelf = ReaderApplication.getStorage();
		rootView = new FrameLayout(this);
		widget = new ViewConfig(this);
		// The page widget goes in first, so the menu added later lies over it.
		rootView.addView(widget);
		setContentView(rootView);
		presenter = new ReaderPresenter(shelf, this, widget);
		presenter.addAction("menu", new MenuAction(this));
		menuView = new ReaderMenuView(this, presenter);
		// The menu stays GONE until it is toggled, so while closed it takes no taps off the page.
		menuView.setVisibility(View.GONE);
		rootView.addView(menuView);
		// Both actions are prefixed with the package name. The receiver is not exported, so other
		// apps' broadcasts do not reach it.
		IntentFilter filter = new IntentFilter(getPackageName() + ".BuyChapterExitListenerReceiver");
		filter.addAction(getPackageName() + ".RechargeExitListenerReceiver");
		// Paired with the unregister in onDestroy. Registering here without unregistering there
		// leaks the receiver.
		registerReceiver(exitReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		openIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the intent being opened.
		setIntent(intent);
		openIntent(intent);
	}

	/**
	 * Opens the book the intent names: at a bookmark, at the chapter asked for (forceOpen, a new
	 * chapter, or a book not read before), else where it was last left.
	 */
	void openIntent(Intent intent) {
		if (ACTION_BOOKMARKS.equals(intent.getAction())) {
			Book book = ReaderIntents.getBook(intent);
			Bookmark bookmark = ReaderIntents.getBookmark(intent);
			if (book != null) {
				// Without a bookmark the book opens at chapter 1. With one, it opens at the
				// bookmark's chapter and then moves to the bookmark.
				presenter.openBookWithPrompt(book, bookmark != null ? bookmark.getChapterIndex() : 1, true);
				if (bookmark != null) {
					presenter.openBookmark(bookmark);
				}
			}
			// This path never closes the screen, even when the intent names no book.
			return;
		}
		// what the buy screen says of the chapter it opens the reader at
		String message = ReaderIntents.getMessage(intent);
		if (message != null && message.length() > 0) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
		long bookId = ReaderIntents.getBookId(intent);
		// A negative id means no book is named, so the screen closes.
		if (bookId < 0) {
			finish();
			return;
		}
		int chapter = ReaderIntents.getChapterIndex(intent);
		Book book = presenter.bookShelf.getBook(bookId);
		if (book == null) {
			// a book from the store, not kept: the reader stores what it reads of it
			book = new Book(bookId);
			ReaderApplication.getStorage().saveBook(book);
		}
		// The last position is restored only when the intent neither forces a chapter nor flags a
		// new one, and a reading position is stored.
		boolean restore = !ReaderIntents.isForceOpen(intent) && !intent.getBooleanExtra("openNewChapter", false)
				&& presenter.bookShelf.getReadingPosition(bookId) != null;
		if (restore) {
			book.chapterIndex = 0;
			// A chapter below 1 becomes 1 on both paths, so 0 opens chapter 1.
			presenter.openBookWithPrompt(book, Math.max(1, chapter), true);
		} else {
			book.chapterIndex = Math.max(1, chapter);
			presenter.openBook(book, Math.max(1, chapter));
		}
	}

	/**
	 * The error dialog of a chapter that could not be loaded: it offers a recharge or leaving; with
	 * a page still readable, leaving only closes the dialog.
	 */
	public void showCancelableDialog(String message, boolean readable) {
		// A finishing screen shows no dialog.
		if (isFinishing()) {
			return;
		}
		// Only one exit dialog is shown at a time, so the older one is dismissed first.
		if (exitDialog != null && exitDialog.isShowing()) {
			exitDialog.dismiss();
		}
		// The third argument is true when no page is left readable.
		exitDialog = new ReaderExitDialog(this, message, !readable);
		exitDialog.setCancelable(true);
		exitDialog.show();
	}

	public void setReaderVisible(boolean visible) {
		rootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Leaves the reader when it shows no book.
	 */
	public void finishIfNoBook() {
		// No book, or a page view with nothing on it, closes the screen.
		if (presenter.book == null || presenter.getPageView().isEmpty()) {
			finish();
		}
	}

	void toggleMenu() {
		if (menuView.isMenuVisible()) {
			menuView.hideMenu();
			menuView.setVisibility(View.GONE);
		} else {
			menuView.setVisibility(View.VISIBLE);
			menuView.showMenu(presenter.getCurrentBookmark());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// a key runs the action the settings bind it to (the volume keys turn pages unless unbound)
		KeyBindings keys = new KeyBindings();
		// A bound key wins over the menu key, so binding the menu key stops it from toggling the
		// menu.
		if (keys.isBound(keyCode, false)) {
			presenter.runAction(keys.getBinding(keyCode, false));
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggleMenu();
			return true;
		}
		// Keys that are neither bound nor the menu key go on to the system.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open menu. Only the next back saves and leaves.
		if (menuView.isMenuVisible()) {
			toggleMenu();
		} else {
			// Progress is saved before the screen starts finishing. onPause saves it again.
			presenter.saveReadingProgress();
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the orientation and brightness that the settings screen keeps (-1: the system's)
		setRequestedOrientation("landscape".equals(ScreenConfig.getInstance().getOrientationOption().getValue())
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// An option value of 0 to 100 becomes 0.0 to 1.0. A negative value leaves the brightness
		// to the system.
		attrs.screenBrightness = AndroidLibrary.getInstance().brightnessOption.getValue() / 100f;
		getWindow().setAttributes(attrs);
		// The reader is shown again on every return to the screen.
		setReaderVisible(true);
		presenter.resetPurchaseState();
	}

	@Override
	protected void onPause() {
		// Saved before super.onPause, so the position is kept on every exit, not only on back.
		presenter.saveReadingProgress();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(exitReceiver);
		super.onDestroy();
	}

	/**
	 * The page's middle opens and closes the reader menu.
	 */
	static class MenuAction extends BaseApplication.Action {
		/**
		 * Lets the presenter's "menu" action toggle this activity's menu.
		 */
		final ReaderActivity activity;

		MenuAction(ReaderActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void run(Object... params) {
			activity.toggleMenu();
		}
	}

	/**
	 * The buy screen closed: the chapter it was opened for opens when it is now readable. The
	 * recharge screen closed: the reader shows again.
	 */
	static class ScreenExitReceiver extends BroadcastReceiver {
		final ReaderActivity activity;

		ScreenExitReceiver(ReaderActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A closed recharge screen only shows the reader again and opens no chapter.
			if (intent.getAction().endsWith(".RechargeExitListenerReceiver")) {
				activity.setReaderVisible(true);
				return;
			}
			ReaderPresenter presenter = activity.presenter;
			int chapter = ReaderIntents.getChapterIndex(intent);
			// A chapter opens only when it is above 0, belongs to the book being read, and is now
			// purchased.
			if (chapter > 0 && presenter.getCurrentBookId() == ReaderIntents.getBookId(intent)
					&& presenter.isChapterPurchased(chapter)) {
				presenter.openBookWithPrompt(presenter.bookShelf.getBook(presenter.getCurrentBookId()), chapter,
						ReaderIntents.isFromNotice(intent));
			}
		}
	}
}
