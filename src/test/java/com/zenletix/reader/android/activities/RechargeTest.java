/*
 * Drives RechargeActivity through the JavaScript bridge its WebView registers as _cordovaNative,
 * and checks which pages, dialogs, toasts and started screens each recharge route produces against
 * StubServer. Before each test, openRecharge starts StubServer and posts startup.do through
 * RequestSender. It waits for the reply and stores its config, user and user id before building
 * the activity, so the page address carries that uid. The pageLoads helper waits for the WebView's
 * next address, fetch reads the page StubServer serves there, and install makes a package visible
 * so the code takes its installed branch.
 */
package com.zenletix.reader.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alipay.android.app.IAlixPay;
import com.zenletix.android.recharge.alipay.AlixPayer;
import com.zenletix.android.views.DialogStyle;
import com.zenletix.android.views.JsInterface;
import com.zenletix.reader.android.R;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.android.views.ConfirmActionDialog;
import com.zenletix.reader.android.views.PasswordCheckDialog;
import com.zenletix.reader.android.views.ReaderExitDialog;
import com.zenletix.reader.library.ui.android.app.ReaderActivity;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.db.ReaderIntents;
import com.zenletix.reader.library.ui.android.db.UserPreferences;
import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;
import com.zenletix.reader.library.ui.android.parser.ReadHandler;
import com.zenletix.reader.library.ui.android.parser.ReadResponse;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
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
import org.robolectric.shadows.ShadowToast;

import stubs.run.AppRun;
import stubs.server.StubServer;

/**
 * The recharge screen's page and its three ways to pay against the server stand-in, whose billing
 * answers unpaid, and the Alipay pay service's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
	/**
	 * StubServer's address; the port comes from the stub.server.port system property, falling back
	 * to 8765.
	 */
	static final String BASE = "http://127.0.0.1:" + Integer.getInteger("stub.server.port", 8765);

	/**
	 * The activity under test, built again for every test by openRecharge once the user is stored.
	 */
	RechargeActivity recharge;
	/**
	 * The object the page's scripts call; tests call its recharge, validateVerifyCode and
	 * resendVerifyCode methods directly rather than through JavaScript.
	 */
	JsInterface bridge;

	/** A first run's account and page addresses (startup.do), then the recharge screen. */
	@Before
	public void openRecharge() throws Exception {
		// Set before StubServer starts and before any request, so the app's requests and page
		// addresses go to BASE.
		System.setProperty("reader.base.url", BASE);
		StubServer.start();
		// One-slot array so the anonymous callback can hand the reply back to this method; it
		// stays null until the callback runs.
		final ReadResponse[] reply = new ReadResponse[1];
		// Posts an empty JSON object to startup.do; the callback casts whatever BaseResponse
		// arrives to ReadResponse, so a reply of another type fails here with a
		// ClassCastException.
		new RequestSender(RuntimeEnvironment.getApplication()).requestWithCallback(null, DialogStyle.SmileDialog,
				BASE + "/api/startup.do", "{}", new ReadHandler(new ParseCallback<BaseResponse>() {
					public void onResponse(BaseResponse response) {
						reply[0] = (ReadResponse) response;
					}
				}));
		// Blocks until the callback has stored a reply, since the lines below dereference reply[0]
		// and would throw a NullPointerException on null.
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return reply[0] != null;
			}
		});
		UserPreferences prefs = ReaderApplication.getAppLibrary();
		// These values must be stored before the activity is built, because the recharge page
		// address includes the stored uid, as theScreenShowsTheServersRechargePage checks.
		prefs.setConfig(reply[0].getConfig());
		prefs.setUser(reply[0].getUser());
		// getId() returns a boxed number; longValue() unboxes it for setUserId.
		prefs.setUserId(reply[0].getUser().getId().longValue());

		// setup() runs create, start and resume, then windowFocusChanged(true) delivers window
		// focus the way a shown screen receives it.
		recharge = Robolectric.buildActivity(RechargeActivity.class).setup().windowFocusChanged(true).get();
		// The bridge is read from the shadow WebView under the name the activity registered; if
		// nothing was registered under that name, bridge is null and every test fails on its first
		// call.
		bridge = (JsInterface) shadowOf(page()).getJavascriptInterface("_cordovaNative");
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/**
	 * The WebView inside the activity's webView wrapper; its shadow records every address loaded
	 * into it.
	 */
	WebView page() {
		return recharge.webView.getWebView();
	}

	/** Waits for the page to load an address that starts so, and returns it. */
	String pageLoads(final String start) throws Exception {
		// Polls until the last loaded address is non-null and starts with the given prefix; the
		// first recharge page does not match the result and code prefixes used below, so older
		// loads are not mistaken for the awaited one.
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String url = shadowOf(page()).getLastLoadedUrl();
				return url != null && url.startsWith(start);
			}
		});
		return shadowOf(page()).getLastLoadedUrl();
	}

	/**
	 * Reads the whole response body: the \A delimiter matches only the start of input, so next()
	 * returns everything as one token, and an empty body makes next() throw
	 * NoSuchElementException.
	 */
	static String fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	/**
	 * Registers a package with only its name set in Robolectric's package manager; until this is
	 * called the package counts as absent.
	 */
	static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void theScreenShowsTheServersRechargePage() throws Exception {
		// The load made during setup is the recharge page for the stored uid, followed by more
		// query parameters, hence the trailing &.
		String url = shadowOf(page()).getLastLoadedUrl();
		assertTrue(url, url.startsWith(BASE + "/page/recharge?uid=" + ReaderApplication.getAppLibrary().getUserId() + "&"));
		assertTrue(fetch(url).contains("Alipay"));
	}

	@Test
	public void alipayOffersItsInstallThenPaysThroughThePayServiceWhichAnswersUnpaid() throws Exception {
		// With the pay package absent, the alirecharge route shows a ConfirmActionDialog and loads
		// no result page.
		bridge.recharge("alirecharge", "{\"recAmount\":10}", "");
		assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmActionDialog);

		install("com.alipay.android.app");
		bridge.recharge("alirecharge", "{\"recAmount\":10}", "");
		// Once the package is installed, the same call goes through the pay service and then loads
		// the result page for the new order.
		String url = pageLoads(BASE + "/page/rechargeResult?merTradeCode=");
		// Both isSuccess=0 and the unpaid text come from StubServer, which reports unpaid unless
		// setPaid has been called for the user.
		assertTrue(url, url.contains("&isSuccess=0&"));
		assertTrue(fetch(url).contains("10 coins: unpaid"));
	}

	@Test
	public void alipayWhosePayServiceCannotBeBoundPaysNothing() {
		// Makes binding to the IAlixPay service action fail, so pay returns false.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(IAlixPay.class.getName());
		assertFalse(new AlixPayer().pay("order", new Handler(), 1, recharge));
	}

	@Test
	public void aPhoneBillRechargeAsksForTheCodeAndRefusesAWrongOne() throws Exception {
		// payType 4 with an 11-digit number leads to the code-entry page, whose address reports
		// isSuccess=1 and payConfigId=10.
		bridge.recharge("recharge", "{\"payType\":4,\"recAmount\":10,\"mobile\":\"13800000000\"}", "");
		String url = pageLoads(BASE + "/page/rechargeCode?merTradeCode=");
		assertTrue(url, url.contains("&isSuccess=1&payConfigId=10&"));
		assertTrue(fetch(url).contains("enter the code sent by SMS"));
		// Takes the merTradeCode value, everything after merTradeCode= up to the next &, so the
		// same order id is sent to the next two calls.
		String order = url.replaceFirst(".*merTradeCode=([^&]*).*", "$1");

		// Code x is refused: StubServer's message appears as a toast and the WebView stays on the
		// same code page, checked by comparing with url.
		bridge.validateVerifyCode("{\"order\":\"" + order + "\",\"recAmount\":10,\"code\":\"x\"}", "");
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "wrong verification code".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(url, shadowOf(page()).getLastLoadedUrl());

		bridge.resendVerifyCode("{\"order\":\"" + order + "\",\"recAmount\":10}", "");
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Compared with the app's send_sms_succ resource, so the check does not depend on
				// its wording.
				return recharge.getString(R.string.send_sms_succ).equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void aPhoneBillRechargeNeedsAMobileNumber() throws Exception {
		// payType 5 with an empty number: the wait accepts any toast, and the assertion after it
		// names the exact message, so a different toast fails with a readable comparison rather
		// than a timeout.
		bridge.recharge("recharge", "{\"payType\":5,\"recAmount\":10,\"mobile\":\"\"}", "");
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("a mobile number of 11 digits is needed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anOrderRechargeOffersThePayAppThenAnswersUnpaid() throws Exception {
		bridge.recharge("recharge", "{\"payType\":1,\"recAmount\":50}", "");
		// payType 1 without the pay app installed shows a PasswordCheckDialog rather than starting
		// a payment.
		assertTrue(ShadowDialog.getLatestDialog() instanceof PasswordCheckDialog);

		// With the package installed but the user unpaid, the result page loads and no pay app
		// screen is started.
		install("com.qihoo360pp.qihoopay");
		bridge.recharge("recharge", "{\"payType\":1,\"recAmount\":50}", "");
		String url = pageLoads(BASE + "/page/rechargeResult?merTradeCode=");
		assertTrue(url, url.contains("&isSuccess=0&"));
		assertTrue(fetch(url).contains("50 coins: unpaid"));
		assertNull(shadowOf(recharge).getNextStartedActivity());
	}

	@Test
	public void aPaidOrderOpensThePayAppWhoseResultThePageShows() throws Exception {
		// Marking the user paid makes StubServer accept the order, so the activity starts the pay
		// app rather than loading a result.
		StubServer.setPaid(ReaderApplication.getAppLibrary().getUserId(), true);
		install("com.qihoo360pp.qihoopay");
		bridge.recharge("recharge", "{\"payType\":1,\"recAmount\":10}", "");
		// AppRun.nextScreen returns the Intent the activity started; its action, package and token
		// extra are what the pay app receives.
		Intent payApp = AppRun.nextScreen(recharge);
		assertEquals("com.qihoopay.pay", payApp.getAction());
		assertEquals("com.qihoo360pp.qihoopay", payApp.getPackage());
		String token = payApp.getStringExtra("token");

		// The result broadcast's action is the token followed by a fixed suffix; pay_state 100
		// leads to a result address with isSuccess=1 and the paid page.
		recharge.sendBroadcast(new Intent(token + "com.qihoopay.result").putExtra("pay_state", 100));
		String url = pageLoads(BASE + "/page/rechargeResult?merTradeCode=");
		assertTrue(url, url.contains("&isSuccess=1&"));
		assertTrue(fetch(url).contains("10 coins: paid"));
	}

	@Test
	public void anOrderRefusedWithoutRechargeDataShowsTheFailedResult() throws Exception {
		// An account that the server does not know: the reply carries no <recharge>.
		ReaderApplication.getAppLibrary().setUserId(99999);
		// For an unknown user id StubServer's reply has no recharge data, so merTradeCode is
		// empty, which the prefix ending in merTradeCode=& matches.
		install("com.qihoo360pp.qihoopay");
		bridge.recharge("recharge", "{\"payType\":1,\"recAmount\":10}", "");
		assertTrue(pageLoads(BASE + "/page/rechargeResult?merTradeCode=&").contains("&isSuccess=0&"));

		// Loading about:blank replaces the last loaded address, so the second pageLoads cannot be
		// satisfied by the first result page.
		page().loadUrl("about:blank");
		install("com.alipay.android.app");
		// The alirecharge route takes the same empty-order path to the failed result.
		bridge.recharge("alirecharge", "{\"recAmount\":10}", "");
		assertTrue(pageLoads(BASE + "/page/rechargeResult?merTradeCode=&").contains("&isSuccess=0&"));
	}

	@Test
	public void theReadersExitDialogOpensTheRechargeScreenAndBackShowsTheReaderAgain() throws Exception {
		// Opens the reader for book 99; the next line builds ReaderActivity from the Intent this
		// call started.
		ReaderIntents.openReader(recharge, 99, 1, false);
		final ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, AppRun.nextScreen(recharge)).setup().get();
		// Polls until the reader's exit dialog is the latest dialog.
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof ReaderExitDialog;
			}
		});
		// The dialog's recharge button starts RechargeActivity from the reader, built on the next
		// lines from that Intent.
		ShadowDialog.getLatestDialog().findViewById(R.id.reader_exit_dialog_recharge_button).performClick();
		// The reader's root content view, used to check whether the reader is visible while the
		// recharge screen is up.
		View readerView = ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
		RechargeActivity screen = (RechargeActivity) Robolectric.buildActivity(RechargeActivity.class, AppRun.nextScreen(reader))
				.setup().windowFocusChanged(true).get();
		assertFalse(readerView.isShown());

		// The back image finishes the recharge screen; idling the main looper runs the pending
		// work, after which the reader's view is shown again.
		screen.findViewById(R.id.rechare_back_imageView).performClick();
		assertTrue(screen.isFinishing());
		ShadowLooper.idleMainLooper();
		assertTrue(readerView.isShown());
	}
}
