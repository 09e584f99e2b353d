/*
 * Checks PushService against StubServer: a polled message becomes a single notification that opens
 * PushNewPageActivity, and a repeated message posts nothing. It also checks that the service keeps
 * one receiver however often it is started, and releases it and its timer thread on destroy. setUp
 * and tearDown start and stop StubServer and make AsyncTask bodies run at once on the submitting
 * thread, so one PushTimerTask run plus a main-looper idle completes a poll.
 */
package com.zenletix.reader.android.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zenletix.reader.android.activities.PushNewPageActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.server.StubServer;

/**
 * Push messages from the server stand-in, as the splash screen starts the push service and its
 * timer polls; the HTTP task runs on the calling thread.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	@Before
	public void setUp() {
		StubServer.start();
		System.setProperty("reader.base.url", "http://127.0.0.1:" + Integer.getInteger("stub.server.port", 8765));
		ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
			public void execute(Runnable task) {
				task.run();
			}
		});
	}

	@After
	public void tearDown() {
		ShadowPausedAsyncTask.reset();
		StubServer.stop();
	}

	@Test
	public void pushMessageBecomesOneNotificationThatOpensItsPage() {
		Application app = RuntimeEnvironment.getApplication();
		StubServer.addChapter(2, "Chapter 4", "More text.");
		// PushService.start starts the service for the new account; the service is then built from
		// the Intent that call produced, so it gets the same extras.
		PushService.start(app, StubServer.createAccount("reader", "123456"));
		ServiceController<PushService> controller = Robolectric
				.buildService(PushService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// What the service's timer runs.
		new PushTimerTask(controller.get()).run();
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one notification, whose text names the chapter StubServer added.
		assertEquals(1, shadowOf(manager).size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("A new chapter: Chapter 4", shadowOf(notification).getContentText().toString());
		// The tap Intent targets PushNewPageActivity with a webUrl extra for book 2's page.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(PushNewPageActivity.class.getName(), tap.getComponent().getClassName());
		assertTrue(tap.getStringExtra("webUrl").endsWith("/page/book?bookId=2"));

		// The same message is not shown again.
		manager.cancelAll();
		// After cancelAll, a second poll returning the same message must post nothing, so shown
		// messages are not posted again.
		new PushTimerTask(controller.get()).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(manager).size());
		controller.destroy();
	}

	@Test
	public void theServiceKeepsOneReceiverAndReleasesItAndItsTimerWhenDestroyed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent poll = new Intent("android.com.zenletix.action.MYACTION");
		// Threads alive before the service exists, so new timer threads can be told apart from
		// existing ones.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		// Two start commands on one service instance, to check that a second start adds no second
		// receiver.
		ServiceController<PushService> controller = Robolectric
				.buildService(PushService.class, new Intent(app, PushService.class).putExtra("userId", 1L))
				.create().startCommand(0, 1).startCommand(0, 2);
		assertEquals(1, shadowOf(app).getReceiversForIntent(poll).size());
		List<Thread> timers = new ArrayList<Thread>();
		// Timer- is the default name prefix of java.util.Timer threads.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (!before.contains(thread) && thread.getName().startsWith("Timer-"))
				timers.add(thread);
		assertFalse(timers.isEmpty());

		controller.destroy();
		assertEquals(0, shadowOf(app).getReceiversForIntent(poll).size());
		for (Thread timer : timers) {
			// Waits up to two seconds for each timer thread to end after destroy.
			timer.join(2000);
			assertFalse(timer.isAlive());
		}
	}
}
