/*
 * Starts SplashActivity under Robolectric and follows it into ZenleTixActivity. The tests check
 * that the bookshelf tab is entered on a first run and on later runs, with and without StubServer,
 * and that entering without a server shows the connect error. Each test starts the server itself,
 * so the last test runs with none; tearDown stops the server after every test.
 */
package com.zenletix.reader.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import com.zenletix.reader.android.R;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.UserInfo;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.run.AppRun;
import stubs.server.StubServer;

/**
 * The app started from its launcher (SplashActivity) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Before
	public void setUp() throws Exception {
		// The main screen's tabs run through a LocalActivityManager, so activity groups are
		// allowed before any screen opens.
		AppRun.allowActivityGroups();
		System.setProperty("reader.base.url", "http://127.0.0.1:" + Integer.getInteger("stub.server.port", 8765));
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/**
	 * The main screen's embedded current activity must be the bookshelf, and the bookshelf tab
	 * button must be selected.
	 */
	private static void assertBookshelfTab(ZenleTixActivity main) {
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof BookshelfActivity);
		assertTrue(main.findViewById(R.id.bookshelfBtn).isSelected());
	}

	@Test
	public void firstRunCreatesTheAccountAndEntersTheBookshelf() throws Exception {
		StubServer.start();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNotNull(splash.findViewById(R.id.guidePages));
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// -1 means no user yet, so the wait ends once the splash has created the server
				// account.
				return ReaderApplication.getAppLibrary().getUserId() != -1;
			}
		});
		// the server's new account, with the password that later runs send
		assertTrue(ReaderApplication.getAppLibrary().getUserName().startsWith("reader"));
		assertEquals(6, ReaderApplication.getAppLibrary().getPassword().length());
		// Entering opens whichever screen the splash started next.
		splash.findViewById(R.id.enter_button).performClick();
		assertBookshelfTab((ZenleTixActivity) AppRun.open(AppRun.nextScreen(splash)));
	}

	@Test
	public void laterRunShowsTheServersCoverThenTheBookshelf() throws Exception {
		StubServer.start();
		UserInfo user = new UserInfo();
		user.setUserName("ann");
		user.setPassword("secret");
		user.setId(StubServer.createAccount("ann", "secret"));
		// A stored user makes this a later run, so the splash fetches the server's cover advertise
		// instead of creating an account.
		ReaderApplication.getUserDataService().setUser(user);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ReaderApplication.getAppLibrary().getCoverAdvertise() != null;
			}
		});
		// The fetched cover is shown as the logo's background.
		assertNotNull(splash.findViewById(R.id.logo).getBackground());
		ZenleTixActivity main = (ZenleTixActivity) AppRun.open(AppRun.nextScreen(splash));
		assertBookshelfTab(main);
		// the splash's timer starts the main screen a second time: Android hands it to this one
		Intent again = AppRun.nextScreen(splash);
		// singleTask makes a second start go to the running main screen instead of creating a new
		// one.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(again.getComponent(), 0).launchMode);
		// the third start enters with the stored cover's screen, as does one without the server
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertBookshelfTab((ZenleTixActivity) AppRun.open(AppRun.nextScreen(splash)));
		// Takes this splash's second start off the queue without opening it.
		AppRun.nextScreen(splash);
		StubServer.stop();
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// With the server stopped, the splash still enters the bookshelf.
		assertBookshelfTab((ZenleTixActivity) AppRun.open(AppRun.nextScreen(splash)));
	}

	@Test
	public void withoutTheServerEnteringShowsTheConnectError() throws Exception {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// connectFailed is set once the splash has failed to reach the server.
				return splash.connectFailed;
			}
		});
		splash.findViewById(R.id.enter_button).performClick();
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null;
			}
		});
		// The error comes as a dialog whose messageView holds the connectError text.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(splash.getString(R.string.connectError),
				((TextView) dialog.findViewById(R.id.messageView)).getText().toString());
	}
}
