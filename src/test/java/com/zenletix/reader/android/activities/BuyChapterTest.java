package com.zenletix.reader.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zenletix.android.views.JsInterface;
import com.zenletix.reader.library.ui.android.app.ReaderActivity;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.db.ReaderIntents;
import com.zenletix.reader.library.ui.android.parser.KeyValue;
import com.zenletix.reader.library.ui.android.parser.UserInfo;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.run.AppRun;
import stubs.server.StubServer;

/**
 * The buy screen that the reader opens for a chapter that must be bought, the page it shows and
 * that page's call to buy (buybook.do) against the server stand-in, whose billing answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyChapterTest {

	@Before
	public void setUp() {
		// The app is pointed at the local server on the port given by stub.server.port, or 8765
		// when that property is unset.
		StubServer.start();
		System.setProperty("reader.base.url", "http://127.0.0.1:" + Integer.getInteger("stub.server.port", 8765));
		UserInfo user = new UserInfo();
		// The id comes from the server, so the saved user matches an account the server knows.
		user.setId(StubServer.createAccount("reader", "123456"));
		user.setUserName("reader");
		ReaderApplication.getAppLibrary().saveUserInfo(user);
		// the buy page's address, as startup.do names it
		KeyValue buyPage = new KeyValue();
		// The config is replaced by a list holding only this entry.
		buyPage.setKey("buyBook");
		buyPage.setValue(RechargeTest.BASE + "/page/buy");
		ReaderApplication.getAppLibrary().setConfig(Arrays.asList(buyPage));
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void buyingAChapterAnswersUnpaidAndTheReaderIsToldSo() throws Exception {
		// as the reader opens it for chapter 3 of book 1, the first one that must be bought
		Intent intent = new Intent();
		intent.putExtra("bookId", 1L);
		intent.putExtra("startChapter", 5L);
		intent.putExtra("chapters", "[3]");
		ReaderIntents.setChapterIndex(intent, 3);
		BuyChapterActivity buy = Robolectric.buildActivity(BuyChapterActivity.class, intent).setup().get();
		WebView page = buy.webView.getWebView();
		// what the buy page's button calls
		JsInterface bridge = (JsInterface) shadowOf(page).getJavascriptInterface("_cordovaNative");
		// The same string is searched for in the page and then passed to the bridge, so the test
		// sends exactly what the page's button would.
		String buyThis = "{\"bookId\":1,\"type\":1,\"postion\":\"3\",\"buyChapters\":[3],\"autoBuy\":0}";
		// The page writes quotes inside its markup as &quot;, so they are turned back into "
		// before the search.
		String offer = RechargeTest.fetch(shadowOf(page).getLastLoadedUrl()).replace("&quot;", "\"");
		assertTrue(offer, offer.contains("app.buyBook('" + buyThis + "','')"));
		bridge.buyBook(buyThis, "");
		// A one-element array lets the anonymous Callable hand the found intent back out.
		final Intent[] next = new Intent[1];
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Each call takes the intent off the started-activity queue, so it is kept on the
				// first non-null return.
				return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
			}
		});
		Intent reader = next[0];
		assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
		// An unpaid buy comes back to the reader as result code 405, with a message that starts
		// with "unpaid".
		assertEquals(405, ReaderIntents.getResultCode(reader));
		assertEquals(1, ReaderIntents.getBookId(reader));
		assertTrue(ReaderIntents.getMessage(reader).startsWith("unpaid"));
		assertTrue(buy.isFinishing());
	}
}
