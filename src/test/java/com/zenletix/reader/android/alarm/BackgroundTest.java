/*
 * Exercises the app's background jobs against StubServer: UpdateChecker's version offer and its
 * two download paths, UpdateService's check for new chapters of stored books, and
 * ChapterDownloader fetching chapters into the file cache. setUp starts StubServer, points
 * reader.base.url at it, swaps the AsyncTask executor so each task runs at once on the thread that
 * submits it, and stores a new StubServer account as the current user. tearDown undoes the
 * executor and stops the server. Tests idle the main looper after each step so posted dialogs,
 * receivers and toasts have happened before the asserts.
 */
package com.zenletix.reader.android.alarm;

import static stubs.run.AppRun.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.zenletix.reader.android.R;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.UserInfo;
import com.zenletix.reader.android.util.FileCache;
import com.zenletix.reader.android.util.NetworkError;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookFileResolver;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * The background jobs against the server stand-in: the update check, the check for new chapters of
 * the shelf's books and chapters fetched ahead. Their HTTP tasks run on the calling thread.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
	/**
	 * The Robolectric application, used for system services and for sending broadcasts.
	 */
	Application app;
	/**
	 * Id of the account setUp creates; books are saved under it and checks run for it.
	 */
	long uid;

	@Before
	public void setUp() {
		StubServer.start();
		System.setProperty("reader.base.url", "http://127.0.0.1:" + Integer.getInteger("stub.server.port", 8765));
		// Runs every AsyncTask body synchronously on the submitting thread, so a request's result
		// is ready when the call returns; tearDown resets the executor for later tests.
		ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
			public void execute(Runnable task) {
				task.run();
			}
		});
		app = RuntimeEnvironment.getApplication();
		// createAccount returns the new account's id, stored with the user name as the signed-in
		// user.
		uid = StubServer.createAccount("reader", "123456");
		UserInfo user = new UserInfo();
		user.setId(uid);
		user.setUserName("reader");
		ReaderApplication.getAppLibrary().saveUserInfo(user);
	}

	@After
	public void tearDown() {
		ShadowPausedAsyncTask.reset();
		StubServer.stop();
	}


	@Test
	public void updateIsOfferedOnlyToAnOlderVersion() throws Exception {
		// A bare Activity serves as the context that shows the dialog and starts the install
		// screen.
		final Activity activity = Robolectric.setupActivity(Activity.class);
		// The app offers no update when StubServer offers 1.0 but does for 1.1, so the app's own
		// version is at least 1.0 and below 1.1.
		StubServer.offerVersion("1.0");
		new UpdateChecker(activity).checkUpdate();
		// checkUpdate's result is posted to the main looper; idle() runs it before the dialog
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());

		StubServer.offerVersion("1.1");
		new UpdateChecker(activity).checkUpdate();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog title ends with the offered version.
		assertEquals("Zenletix Reader 1.1", ((TextView) dialog.findViewById(R.id.dialog_system_title)).getText().toString());

		// Without external storage the app fetches the file itself, in byte ranges on several
		// threads, and offers the install of what it wrote.
		dialog.findViewById(R.id.dialog_system_btn_ok).performClick();
		// The download without external storage ends by starting the install screen, so waitFor
		// polls for a started activity instead of idling once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		// The written file must match StubServer's update.apk byte for byte;
		// getNextStartedActivity also consumes that Intent, so the install check below sees only
		// the next one.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/update.apk")),
				Files.readAllBytes(Paths.get(shadowOf(activity).getNextStartedActivity().getData().getPath())));

		// The download goes through Android's download manager; when it is complete the install
		// is offered.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The same dialog's OK tap, now with storage mounted, hands the download to
		// DownloadManager and stores its id in the user preferences.
		dialog.findViewById(R.id.dialog_system_btn_ok).performClick();
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		long id = ReaderApplication.getAppLibrary().getUpdateDownloadId();
		// The shadow DownloadManager keeps the request, so the test checks its address and marks
		// it successful itself.
		DownloadManager.Request request = shadowOf(downloads).getRequest(id);
		assertTrue(shadowOf(request).getUri().toString().endsWith("/files/update.apk"));
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// The completion broadcast carries the id; after the looper runs, the app starts the
		// install with the package-archive MIME type.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void aKeptDownloadIsInstalledWhenCompleteAndReportedWhenFailed() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		StubServer.offerVersion("1.1");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		new UpdateChecker(activity).checkUpdate();
		shadowOf(Looper.getMainLooper()).idle();
		// Starts a download and sends no completion broadcast for it.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_system_btn_ok).performClick();

		// The download completed while no screen listened; the next offer's tap installs its file.
		long id = ReaderApplication.getAppLibrary().getUpdateDownloadId();
		// Marks that download successful without a broadcast, as if it finished while no receiver
		// was listening.
		shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// Writes a one-byte file at the Downloads path; only whether the install points at an
		// existing file is checked.
		File apk = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/sampleapp.apk");
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), new byte[] { 1 });
		// A new offer after the finished download: tapping OK starts the install of the file
		// already on disk.
		new UpdateChecker(activity).checkUpdate();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_system_btn_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(shadowOf(activity).getNextStartedActivity().getData().getPath()).exists());

		// Third round: tapping OK starts a new request, marked failed and broadcast, which must
		// give the download-failed toast.
		new UpdateChecker(activity).checkUpdate();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_system_btn_ok).performClick();
		// Read again because the new tap stored a new download id.
		id = ReaderApplication.getAppLibrary().getUpdateDownloadId();
		shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.toast_download_is_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newChapterOfAShelfBookIsMarkedAfterTheCheck() throws Exception {
		// Book 2 is stored with maximum part number and part count both 3.
		Book book = new Book(2);
		book.setTitle("Shelf book");
		book.setMaxPartNum(3);
		book.setPartCount(3);
		ReaderApplication.getStorage().saveBooks(Arrays.asList(book), uid, 0);
		// The main screen binds the service; its timer runs the check.
		ServiceController<UpdateService> controller = Robolectric.buildService(UpdateService.class).create().bind();
		final UpdateService service = controller.get();
		// Runs the check before any new chapter exists, as the service's timer would.
		service.task.run();
		shadowOf(Looper.getMainLooper()).idle();

		// Adds a fourth chapter on StubServer, so the next check sees more chapters than are
		// stored.
		StubServer.addChapter(2, "Chapter 4", "More text.");
		// Switching the account stops the checks and starts them again.
		app.sendBroadcast(new Intent("android.com.zenletix.action.stopUdate"));
		shadowOf(Looper.getMainLooper()).idle();
		// The stop broadcast clears the service's task field; the start broadcast sets a new one,
		// which the test runs in place of the timer.
		assertNull(service.task);
		app.sendBroadcast(new Intent("android.com.zenletix.action.startUpdate"));
		shadowOf(Looper.getMainLooper()).idle();
		service.task.run();
		// Polls until both effects of a check that finds a chapter appear: the stored server
		// chapter count is 4 and the last broadcast is the new-book action.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				List<Intent> sent = shadowOf(app).getBroadcastIntents();
				return ReaderApplication.getStorage().getBook(2).getServerChapterCount() == 4 && !sent.isEmpty()
						&& "duoquyuedu.action.hasNewBook".equals(sent.get(sent.size() - 1).getAction());
			}
		});
		Book stored = ReaderApplication.getStorage().getBook(2);
		assertEquals("Shelf book", stored.getTitle());
		// The title is kept, and a server count above the local count is what marks the book as
		// having a new chapter.
		assertTrue(stored.getServerChapterCount() > stored.getLocalChapterCount());
		// Destroying the controller destroys the bound service.
		controller.destroy();
	}

	@Test
	public void chaptersAheadAreFetchedAndCached() throws Exception {
		// One-slot array so the listener's onFinished can flag completion to this method.
		final boolean[] finished = { false };
		String sourceKey = ReaderApplication.getSettings().getSourceKey();
		// The reader's menu starts it for the book being read, with itself as the listener.
		new ChapterDownloader(app, new DownloadListener() {
			public void onFinished() {
				finished[0] = true;
			}

			public void onRequestError(NetworkError error) {
			}

			public void onChapterReady(int count, int total, long bookId) {
			}
		}, 0, 3, 2, 2, sourceKey).requestChapters();
		// The numeric constructor arguments are passed as given; the checks below expect chapters
		// 1 to 3 of book 2 to be written.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return finished[0];
			}
		});
		// Each chapter must have a file at the path BookFileResolver gives for this source key and
		// book 2.
		for (int num = 1; num <= 3; num++)
			assertTrue(BookFileResolver.getBookFile(sourceKey, 2, num).exists());
		// Chapter 1 is read back as UTF-8 and matched against the start of StubServer's text; the
		// stored book title shows the fetch also saved book details.
		String first = new String(FileCache.readBytes(BookFileResolver.getBookFile(sourceKey, 2, 1)), "UTF-8");
		assertTrue(first.startsWith("Every autumn the town of Sele"));
		assertEquals("River of Lanterns", ReaderApplication.getStorage().getBook(2).getTitle());
	}
}
