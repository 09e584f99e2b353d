/*
 * Runs the account, password, feedback and settings activities under Robolectric against
 * StubServer. Each test checks what an activity leaves in ReaderApplication's stores, on the
 * server and in the reader's options. setUp starts the server, points the app at it through the
 * reader.base.url property, creates two accounts and makes the device account the current user, so
 * every test begins logged in as device. tearDown stops the server. The two login helpers fill a
 * screen, click and wait for its outcome, and the tests read success from isFinishing.
 */
package com.zenletix.reader.android.activities;

import static stubs.run.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenletix.reader.android.R;
import com.zenletix.reader.library.core.options.AnimationType;
import com.zenletix.reader.library.core.options.Config;
import com.zenletix.reader.library.ui.android.app.ReaderActivity;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.db.ReaderIntents;
import com.zenletix.reader.library.ui.android.parser.UserInfo;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookFileResolver;
import com.zenletix.reader.reader.book.BookPlace;
import com.zenletix.reader.reader.book.Bookmark;
import com.zenletix.reader.reader.settings.NavigationSettings;
import com.zenletix.reader.reader.settings.ReaderSettings;
import com.zenletix.reader.reader.settings.TapMode;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * The account screens against the server stand-in: logging in, logging in as another account, changing the
 * password and sending feedback; the reader settings screen and the reader that follows it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Server ids of the two accounts setUp creates; tests compare the app's current user id
	 * against them.
	 */
	long deviceUid;
	long annUid;

	@Before
	public void setUp() {
		StubServer.start();
		// The port comes from the stub.server.port system property, or 8765 when it is unset.
		System.setProperty("reader.base.url", "http://127.0.0.1:" + Integer.getInteger("stub.server.port", 8765));
		deviceUid = StubServer.createAccount("device", "111111");
		annUid = StubServer.createAccount("ann", "secret");
		UserInfo user = new UserInfo();
		user.setId(deviceUid);
		user.setUserName("device");
		user.setPassword("111111");
		// Stores device as the logged-in user, so each login below switches away from it or back
		// to it.
		ReaderApplication.getAppLibrary().saveUserInfo(user);
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}


	/** Logs in on the switch-account screen; returns it once the server has answered. */
	static SwitchAccoutActivity logIn(String userName, String password) throws Exception {
		final SwitchAccoutActivity screen = Robolectric.buildActivity(SwitchAccoutActivity.class).setup().get();
		((TextView) screen.findViewById(R.id.account)).setText(userName);
		((TextView) screen.findViewById(R.id.password)).setText(password);
		screen.findViewById(R.id.login).performClick();
		// The screen finishes on a successful login and shows hintView on a refused one. The wait
		// ends on either outcome, and callers tell them apart with isFinishing.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing() || screen.hintView.getVisibility() == View.VISIBLE;
			}
		});
		return screen;
	}

	/** Logs in on the login screen; returns it once the server has answered. */
	static LoginActivity logInOnLoginScreen(String userName, String password) throws Exception {
		final LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		screen.usernameEdit.setText(userName);
		screen.passwordEdit.setText(password);
		screen.findViewById(R.id.login_button).performClick();
		// Same wait as logIn; on this screen titleView becoming visible marks the refused login.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing() || screen.titleView.getVisibility() == View.VISIBLE;
			}
		});
		return screen;
	}

	@Test
	public void loginStoresTheAccountAndItsShelfAndAWrongPasswordShowsTheError() throws Exception {
		Book book = new Book(2);
		book.setTitle("Shelf book");
		// Book 2 is on device's local shelf before any login, so the first successful login must
		// carry it to the server.
		ReaderApplication.getStorage().saveBooks(Arrays.asList(book), deviceUid, BookPlace.Shelf.ordinal());
		// A wrong password neither finishes the screen nor changes the current user.
		assertFalse(logInOnLoginScreen("ann", "guess").isFinishing());
		assertEquals(deviceUid, ReaderApplication.getAppLibrary().getUserId());

		// the device's shelf goes to its account on the server as the other account logs in
		LoginActivity right = logInOnLoginScreen("ann", "secret");
		assertTrue(right.isFinishing());
		assertEquals(annUid, ReaderApplication.getAppLibrary().getUserId());
		// A successful login on this screen goes on to ZenleTixActivity.
		assertEquals(ZenleTixActivity.class.getName(), shadowOf(right).getNextStartedActivity().getComponent().getClassName());

		// and comes back when that account logs in again
		ReaderApplication.getStorage().deleteBook(2);
		assertTrue(logInOnLoginScreen("device", "111111").isFinishing());
		assertEquals(deviceUid, ReaderApplication.getAppLibrary().getUserId());
		// Book 2 was deleted locally, so its id here can only come from the server's copy of
		// device's shelf.
		assertEquals(Arrays.asList(2L), ReaderApplication.getStorage().getShelfBookIds(deviceUid));
	}

	@Test
	public void rightPasswordSwitchesTheAccountAndAWrongOneShowsTheError() throws Exception {
		SwitchAccoutActivity wrong = logIn("ann", "guess");
		assertFalse(wrong.isFinishing());
		assertEquals(deviceUid, ReaderApplication.getAppLibrary().getUserId());

		SwitchAccoutActivity right = logIn("ann", "secret");
		assertTrue(right.isFinishing());
		assertEquals(annUid, ReaderApplication.getAppLibrary().getUserId());
		// The switch also replaces the stored user name.
		assertEquals("ann", ReaderApplication.getAppLibrary().getUserName());
	}

	@Test
	public void bookmarksReachTheServerWithTheirCharacterOnBothLoginScreens() throws Exception {
		Book book = new Book(2);
		ReaderApplication.getStorage().saveBooks(Arrays.asList(book), deviceUid, BookPlace.Shelf.ordinal());
		// chapter 2, paragraph 1, word 3, character 5
		ReaderApplication.getStorage().saveBookmark(new Bookmark(-1, 2, "", "marked", new Date(), null, null, 0, "",
				1, 3, 5, 0, 0, -1, false, 1, 2));
		assertTrue(logInOnLoginScreen("device", "111111").isFinishing());
		// The first login uploads device's shelf, and schar of its first mark must be the
		// character 5 given above.
		assertEquals(5, StubServer.shelf(deviceUid).get(0).getJSONArray("marks").getJSONObject(0).getInt("schar"));
		assertTrue(logIn("ann", "secret").isFinishing());
		// Switching to ann on the other screen uploads device's shelf again, still under
		// deviceUid, and keeps the same character.
		assertEquals(5, StubServer.shelf(deviceUid).get(0).getJSONArray("marks").getJSONObject(0).getInt("schar"));
	}

	@Test
	public void switchingAccountsKeepsTheCoversUnderTheAccountSwitchedTo() throws Exception {
		ReaderApplication.getStorage().saveBooks(Arrays.asList(new Book(2)), deviceUid, BookPlace.Shelf.ordinal());
		assertTrue(logIn("ann", "secret").isFinishing());
		assertTrue(logIn("device", "111111").isFinishing());
		// Covers are cached under the account's name, here device, in a folder named by the book's
		// id. The test passes once this file appears after switching back.
		final File cover = new File(BookFileResolver.getCacheDir("device").getPath(), "2/cover.jpg");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cover.exists();
			}
		});
	}

	@Test
	public void changedPasswordLogsInAndTheOldOneFails() throws Exception {
		final PasswordEditActivity edit = Robolectric.buildActivity(PasswordEditActivity.class).setup().get();
		// the stored password is filled in as the old one
		assertEquals("111111", edit.oldPasswordEdit.getText().toString());
		// showing the passwords shows the new ones only
		((CheckBox) edit.findViewById(R.id.password_visible_check)).setChecked(true);
		// With the passwords shown, the old field keeps hiding its text while the new field shows
		// its text.
		assertTrue(edit.oldPasswordEdit.getTransformationMethod() instanceof PasswordTransformationMethod);
		assertTrue(edit.newPasswordEdit.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		edit.newPasswordEdit.setText("newpass1");
		edit.confirmPasswordEdit.setText("newpass2");
		edit.findViewById(R.id.submit_button).performClick();
		// Different new and confirm passwords are refused with a toast before anything is sent.
		assertEquals(edit.getString(R.string.password_sure_4), ShadowToast.getTextOfLatestToast());

		edit.confirmPasswordEdit.setText("newpass1");
		edit.findViewById(R.id.submit_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return edit.isFinishing();
			}
		});
		// Once the server accepts the change, the app stores the new password.
		assertEquals("newpass1", ReaderApplication.getAppLibrary().getPassword());

		// The server now refuses the old password and accepts the new one.
		assertFalse(logIn("device", "111111").isFinishing());
		assertTrue(logIn("device", "newpass1").isFinishing());
	}

	@Test
	public void emptyFeedbackIsRefusedAndSentFeedbackReachesTheServer() throws Exception {
		final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		feedback.findViewById(R.id.idea_botton).performClick();
		assertEquals(feedback.getString(R.string.nocontent), ShadowToast.getTextOfLatestToast());
		// Runs the main looper work posted within a second, so any send the empty click might have
		// started has run before the server's feedback is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Collections.emptyList(), StubServer.feedback());

		((TextView) feedback.findViewById(R.id.idea_input)).setText("More books, please");
		feedback.findViewById(R.id.idea_botton).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return feedback.isFinishing();
			}
		});
		assertEquals(Arrays.asList("More books, please"), StubServer.feedback());
	}

	@Test
	public void readerSettingsChangedHereAreWhatTheReaderReadsAndResetRestoresThem() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_page_turn_text).performClick();
		shadowOf((ListView) settings.popupDialog.findViewById(R.id.head)).performItemClick(0);
		((CheckBox) settings.findViewById(R.id.setting_popover_no)).setChecked(true);
		SeekBar fontSize = (SeekBar) settings.findViewById(R.id.setting_font_size_seekbar);
		// setProgress alone does not call onStopTrackingTouch, so the test calls it to make the
		// screen store the size. Progress 5 is read back below as font size 6.
		fontSize.setProgress(5);
		shadowOf(fontSize).getOnSeekBarChangeListener().onStopTrackingTouch(fontSize);
		// Item 0 of the page turn list is the curl animation.
		assertEquals(settings.getString(R.string.page_turning_mode_by_curl), settings.pageTurnText.getText().toString());

		// read back from the preferences, as the reader's settings read them
		Config.getInstance().clearCache();
		assertEquals(AnimationType.curl, new NavigationSettings().dragMode.getValue());
		// Checking setting_popover_no stored byTapAndFlick as the tap mode.
		assertEquals(TapMode.byTapAndFlick, new NavigationSettings().tapMode.getValue());
		assertEquals(6, (int) new ReaderSettings().getFontSizeOption().getValue());

		// the reader follows: the volume keys left to the system, landscape, a fixed brightness
		((CheckBox) settings.findViewById(R.id.setting_voice_checkButton)).setChecked(false);
		settings.findViewById(R.id.setting_orientation_text).performClick();
		shadowOf((ListView) settings.popupDialog.findViewById(R.id.head)).performItemClick(1);
		((CheckBox) settings.findViewById(R.id.setting_brightness_checkButton)).setChecked(false);
		ReaderIntents.openReader(settings, 2, 1, false);
		// The reader is built from the intent the settings screen started, as the app would start
		// it.
		Activity reader = Robolectric.buildActivity(ReaderActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		// false means the reader did not consume the volume key, which leaves it to the system.
		assertFalse(reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());
		// With the brightness box unchecked, the window keeps a fixed brightness of 0.01.
		assertEquals(0.01f, reader.getWindow().getAttributes().screenBrightness, 0.0001f);

		// The footer back button resets the settings. The page turn and tap options go back to the
		// NavigationSettings defaults slide and byFlick, the font size goes to 3, and the popover
		// box unchecks.
		settings.findViewById(R.id.footer_setting_back).performClick();
		Config.getInstance().clearCache();
		assertEquals(AnimationType.slide, new NavigationSettings().dragMode.getValue());
		assertEquals(TapMode.byFlick, new NavigationSettings().tapMode.getValue());
		assertEquals(3, (int) new ReaderSettings().getFontSizeOption().getValue());
		assertFalse(((CheckBox) settings.findViewById(R.id.setting_popover_no)).isChecked());
	}
}
