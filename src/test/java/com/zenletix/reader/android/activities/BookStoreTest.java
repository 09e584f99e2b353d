/*
 * Checks the store tab hosted inside the main screen, using Robolectric and a local stub HTTP
 * server. Setup fetches startup.do through RequestSender and waits for the parsed reply. It copies
 * the reply's config, user, user id and stores into the app preferences, then builds the main
 * activity on the store tab and takes that tab's activity from the LocalActivityManager. Tests
 * drive web views through their shadow WebViewClient and the page's "_cordovaNative" bridge. They
 * then check which activity the tab host shows, which intent was started, or what storage holds.
 * The server is started before each test and stopped after it.
 */
package com.zenletix.reader.android.activities;

import static stubs.run.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.zenletix.android.views.DialogStyle;
import com.zenletix.android.views.JsInterface;
import com.zenletix.reader.android.R;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.android.views.NewPageWebView;
import com.zenletix.reader.android.views.ZenleTixWebView;
import com.zenletix.reader.library.ui.android.app.ReaderActivity;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.db.ReaderIntents;
import com.zenletix.reader.library.ui.android.db.UserPreferences;
import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;
import com.zenletix.reader.library.ui.android.parser.ReadHandler;
import com.zenletix.reader.library.ui.android.parser.ReadResponse;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

/**
 * The bookstore tab of the main screen on the stand-in server: its store page, a link's sub page,
 * the error panel, search from the store and its Search tab, the page's script bridge, the Me
 * tab's bridge and sub page, and a pushed page.
 */
@RunWith(RobolectricTestRunner.class)
public class BookStoreTest {
	static final String BASE = "http://127.0.0.1:" + Integer.getInteger("stub.server.port", 8765);

	/**
	 * Rebuilt by openStore before every test; the test for a start address replaces it with its
	 * own main activity.
	 */
	ZenleTixActivity main;
	/**
	 * The tab activity that the host shows once setup has idled the looper; every test starts from
	 * it.
	 */
	BookStoreActivity store;

	/** A first run's account, store tabs and page addresses, as startup.do gives them. */
	@Before
	public void openStore() throws Exception {
		// Set before the server starts and before the first request, so the same base is in place
		// for everything below.
		System.setProperty("reader.base.url", BASE);
		StubServer.start();
		// A one-element array lets the anonymous callback hand its reply out, because captured
		// locals must be effectively final.
		final ReadResponse[] reply = new ReadResponse[1];
		// The ReadHandler parses the body and passes it to the callback; the cast assumes
		// startup.do parses to a ReadResponse.
		new RequestSender(RuntimeEnvironment.getApplication()).requestWithCallback(null, DialogStyle.SmileDialog,
				BASE + "/api/startup.do", "{}", new ReadHandler(new ParseCallback<BaseResponse>() {
					public void onResponse(BaseResponse response) {
						reply[0] = (ReadResponse) response;
					}
				}));
		// The callback arrives asynchronously, so this polls until it has filled the array.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return reply[0] != null;
			}
		});
		// The preferences are filled before the main activity is built, so its tabs find the
		// config (page addresses) and the user already in place.
		UserPreferences prefs = ReaderApplication.getAppLibrary();
		prefs.setConfig(reply[0].getConfig());
		prefs.setUser(reply[0].getUser());
		// getId() is boxed, and longValue() unboxes it; a reply without an id would throw here.
		prefs.setUserId(reply[0].getUser().getId().longValue());
		prefs.setStores(reply[0].getStores());

		// Must run before buildActivity, because both the flag and the lifecycle hook act while
		// activities are created.
		hostTabsLikeAndroid();
		// setup() runs create, start and resume; the "activityName" extra picks the tab that opens
		// first.
		main = Robolectric.buildActivity(ZenleTixActivity.class, new Intent().putExtra("activityName", "BookStoreActivity"))
				.setup().get();
		// Runs work posted during the launch, so the tab's activity is current before it is read.
		ShadowLooper.idleMainLooper();
		// The cast fails if any tab other than the store is current.
		store = (BookStoreActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * The main screen hosts its tabs through LocalActivityManager. Its launch on SDK 35 takes the
	 * SDK sandbox path, which needs a system package manager that Robolectric lacks; and
	 * Robolectric answers getParent() from its shadow, which the tab host does not set.
	 */
	static void hostTabsLikeAndroid() {
		// Swaps the static FEATURE_FLAGS for a fake with the SDK-based context flag off, so the
		// activity launch skips the sandbox path.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// A dynamic proxy implements every ActivityLifecycleCallbacks method. Only
		// onActivityPreCreated acts, and it runs before onCreate, so the shadow parent is set
		// before the activity asks for it.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy
				.newProxyInstance(BookStoreTest.class.getClassLoader(), new Class<?>[] { Application.ActivityLifecycleCallbacks.class },
						new InvocationHandler() {
							public Object invoke(Object proxy, Method method, Object[] args) {
								// Copies the real mParent field into the shadow, so getParent()
								// returns the hosting main activity.
								if (method.getName().equals("onActivityPreCreated"))
									shadowOf((Activity) args[0]).setParent((Activity) ReflectionHelpers.getField(args[0], "mParent"));
								// Each callback method returns void, so null is the right result
								// for every call.
								return null;
							}
						}));
	}

	@After
	public void stopServer() {
		// Stops the server after each test, so the next test's setUp can start it again.
		StubServer.stop();
	}


	/**
	 * Reads the whole body as text. The "\A" delimiter (start of input) makes next() return the
	 * stream as a single token. An empty body makes next() throw NoSuchElementException.
	 */
	static String fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			// Closes the URL stream even when reading throws.
			in.close();
		}
	}

	ZenleTixWebView storeView() {
		// The store tab's web view wrapper, looked up by id in the tab activity.
		return (ZenleTixWebView) store.findViewById(R.id.my_page_view_content_webview);
	}

	WebView storePage() {
		// The plain WebView inside the wrapper, which the Robolectric shadow needs.
		return storeView().getWebView();
	}

	Activity shown() {
		// The tab activity shown right now; tests read it again after each navigation, because it
		// changes.
		return main.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void storeTabShowsTheServersStorePage() throws Exception {
		// The shadow records the last URL given to loadUrl, without any real network load.
		String url = shadowOf(storePage()).getLastLoadedUrl();
		assertEquals(BASE + "/page/store?tab=0&zenletix_main_page=1", url);
		// Fetching that same URL from the stub server confirms that it serves the store page with
		// the expected book.
		assertTrue(fetch(url).contains("River of Lanterns"));
	}

	@Test
	public void theSearchTabTappedFromFeaturedLoadsItsPage() {
		((ViewGroup) store.findViewById(R.id.tabs_container)).getChildAt(2).performClick();
		// Runs the click's posted work before the pager's fragment is looked up.
		ShadowLooper.idleMainLooper();
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
		// position 2 is the Search tab.
		View search = store.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":2").getView();
		WebView page = ((ZenleTixWebView) search.findViewById(R.id.my_page_view_content_webview)).getWebView();
		// Only the prefix is checked, so the query part may vary.
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(BASE + "/page/search"));
	}

	@Test
	public void aStoreLinkOpensASubPageAndBackReturnsToTheStore() {
		// A book link; the store's WebViewClient takes it over instead of letting the WebView
		// follow it.
		String link = BASE + "/page/book?bookId=2";
		// A true result means the app handled the link itself, here by opening a sub page in the
		// tab host.
		assertTrue(shadowOf(storePage()).getWebViewClient().shouldOverrideUrlLoading(storePage(), link));
		BookStoreSubPageActivity sub = (BookStoreSubPageActivity) shown();
		assertEquals(link, shadowOf(sub.browser.getWebView()).getLastLoadedUrl());

		// On the sub page this button acts as back, and the tab host returns to the store tab.
		sub.findViewById(R.id.left_dots_button).performClick();
		assertTrue(shown() instanceof BookStoreActivity);
	}

	@Test
	public void aFailedLoadShowsTheErrorPanelWhoseButtonReloads() {
		// The URL the failure is reported for, and the one retry must load again.
		String url = shadowOf(storePage()).getLastLoadedUrl();
		// An error followed by a finished page for the same URL is the sequence that brings up the
		// error panel.
		shadowOf(storePage()).getWebViewClient().onReceivedError(storePage(), -2, "unreachable", url);
		shadowOf(storePage()).getWebViewClient().onPageFinished(storePage(), url);
		TextView retry = (TextView) storeView().findViewById(R.id.zenletix_web_view_network_error_retry_button);
		assertEquals(View.VISIBLE, retry.getVisibility());

		// Loading about:blank first means the next assertion can pass only if retry loaded the
		// original URL again.
		storePage().loadUrl("about:blank");
		retry.performClick();
		assertEquals(url, shadowOf(storePage()).getLastLoadedUrl());
		// Retry hides the panel as it reloads.
		assertEquals(View.GONE, retry.getVisibility());
	}

	@Test
	public void searchOpensTheResultsAndRefusesAnEmptyKeyword() throws Exception {
		// A keyword of only spaces counts as empty; assertSame proves that no screen opened.
		store.searchEdit.setText("  ");
		store.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertSame(store, shown());

		store.searchEdit.setText("lanterns");
		// A real keyword opens the search screen in the tab host, with kw appended after
		// zenletix_main_page=1.
		store.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchActivity search = (SearchActivity) shown();
		String url = shadowOf(search.webView.getWebView()).getLastLoadedUrl();
		assertEquals(BASE + "/page/search?zenletix_main_page=1&kw=lanterns", url);
		// The stub server's search page for this keyword reports exactly one match.
		assertTrue(fetch(url).contains("1 found for lanterns"));

		((EditText) search.findViewById(R.id.search_input)).setText("");
		// An empty box on the search screen leaves the loaded page as it was.
		search.findViewById(R.id.search_button).performClick();
		assertEquals(url, shadowOf(search.webView.getWebView()).getLastLoadedUrl());

		// A link on the results page opens a sub page, which keeps tabIndex 3.
		String link = BASE + "/page/book?bookId=2";
		shadowOf(search.webView.getWebView()).getWebViewClient().shouldOverrideUrlLoading(search.webView.getWebView(), link);
		BookStoreSubPageActivity result = (BookStoreSubPageActivity) shown();
		assertEquals(link, shadowOf(result.browser.getWebView()).getLastLoadedUrl());
		assertEquals(3, result.tabIndex);
	}

	@Test
	public void withoutPageAddressesSearchOpensWithNoPageAndTheUserCentreHasNoAddress() throws Exception {
		// the main screen's shelf sync stores the server's page addresses again; then they are gone
		final List startup = ReaderApplication.getAppLibrary().getPageUrls();
		// Compares identity, not content: it waits until the sync has stored a new list object,
		// even if that list holds the same addresses.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ReaderApplication.getAppLibrary().getPageUrls() != startup;
			}
		});
		// Clearing the config only after the sync means nothing restores the addresses before the
		// search below.
		ReaderApplication.getAppLibrary().setConfig(new ArrayList());
		store.searchEdit.setText("lanterns");
		store.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchActivity search = (SearchActivity) shown();
		// With no search address, the search screen opens without loading any URL.
		assertNull(shadowOf(search.webView.getWebView()).getLastLoadedUrl());
		assertNull(ReaderApplication.getAppLibrary().getUserCenterUrl());
		// the Me tab and its page from the shelf open with no page instead of throwing
		main.findViewById(R.id.usercenterBtn).performClick();
		// The Me tab's web view also loads nothing, rather than throwing.
		assertNull(shadowOf(((ZenleTixWebView) shown().findViewById(R.id.usercenterweb)).getWebView()).getLastLoadedUrl());
		// Built on its own, outside the tab host, to check the standalone user centre page the
		// same way.
		BookUsercenterActivity page = Robolectric.buildActivity(BookUsercenterActivity.class).setup().get();
		assertNull(shadowOf(((ZenleTixWebView) page.findViewById(R.id.webview)).getWebView()).getLastLoadedUrl());
	}

	@Test
	public void bridgeAddsABookThatTheBookshelfLists() throws Exception {
		// The page's script bridge, registered under the name "_cordovaNative".
		JsInterface bridge = (JsInterface) shadowOf(storePage()).getJavascriptInterface("_cordovaNative");
		// exec takes a service, an action, a callback id and a JSON array of arguments; addFav
		// saves book 2 to the shelf.
		bridge.exec("Reader", "addFav", "favDone",
				"[{\"bookId\":2,\"chapterId\":1,\"title\":\"River of Lanterns\",\"author\":\"Tomas Ferreira\",\"maxpartnum\":3}]");
		// The save finishes asynchronously, so this waits until storage marks book 2 as
		// downloaded.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ReaderApplication.getStorage().isDownloaded(2);
			}
		});

		// This setup adds no shelf books, so the single row must be the book the bridge added.
		main.findViewById(R.id.bookshelfBtn).performClick();
		BookshelfActivity shelf = (BookshelfActivity) shown();
		assertEquals(1, shelf.listAdapter.getCount());
		// A null convertView makes the adapter build a fresh row.
		View row = shelf.listAdapter.getView(0, null, null);
		assertEquals("River of Lanterns", ((TextView) row.findViewById(R.id.book_item_title)).getText().toString());
	}

	@Test
	public void bridgeOpensTheReaderAtTheChapter() throws Exception {
		JsInterface bridge = (JsInterface) shadowOf(storePage()).getJavascriptInterface("_cordovaNative");
		// An empty callback id; startRead opens the reader for book 3 at chapter 2.
		bridge.exec("Reader", "startRead", "", "[{\"bookId\":3,\"chapterId\":2,\"title\":\"The Clockwork Garden\"}]");
		// The reader is started from the application context, so the intent is read from the
		// application's shadow.
		Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(3, ReaderIntents.getBookId(reader));
		assertEquals(2, ReaderIntents.getChapterIndex(reader));
		// The bridge also stores the book with the title it was given.
		assertEquals("The Clockwork Garden", ReaderApplication.getStorage().getBook(3).getTitle());
	}

	@Test
	public void meTabsPageBridgeOpensRechargeConsumeRecordsAndItsSubPages() {
		// Opens the Me tab; the page's bridge is the same JsInterface type as the store's.
		main.findViewById(R.id.usercenterBtn).performClick();
		WebView page = ((ZenleTixWebView) shown().findViewById(R.id.usercenterweb)).getWebView();
		JsInterface bridge = (JsInterface) shadowOf(page).getJavascriptInterface("_cordovaNative");
		bridge.recharge("goToRecharge", "", "");
		// getNextStartedActivity removes the intent it returns, so each assertion sees the next
		// started screen.
		assertEquals(RechargeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		bridge.userConsume(BASE + "/page/consume");
		assertEquals(UserConsumeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// a page that gives no address: the screen closes at once
		bridge.userConsume(null);
		// Builds the screen from the intent that was started with a null address; during setup it
		// finishes itself.
		ActivityController<UserConsumeActivity> consume = Robolectric.buildActivity(UserConsumeActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		assertTrue(consume.get().isFinishing());
		// Destroys the finished activity so it does not outlive the test.
		consume.destroy();

		// A recharge link on the Me page opens a user centre sub page, and that sub page registers
		// the bridge as well.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, BASE + "/page/recharge"));
		UserCenterSubPageActivity sub = (UserCenterSubPageActivity) shown();
		assertTrue(shadowOf(sub.webView.getWebView()).getJavascriptInterface("_cordovaNative") instanceof JsInterface);
	}

	@Test
	public void anAddressTheMainScreenIsStartedWithOpensOnceNotOnEveryReturn() {
		String url = BASE + "/page/book?bookId=2";
		// A fresh main screen started with a "Url" extra opens that address in a store sub page.
		ActivityController<ZenleTixActivity> started = Robolectric.buildActivity(ZenleTixActivity.class,
				new Intent().putExtra("activityName", "BookStoreActivity").putExtra("Url", url)).setup();
		main = started.get();
		assertEquals(url, shadowOf(((BookStoreSubPageActivity) shown()).browser.getWebView()).getLastLoadedUrl());
		main.findViewById(R.id.bookshelfBtn).performClick();
		// A full stop and restart cycle. The bookshelf stays shown, which proves the start address
		// is not opened again on return.
		started.pause().stop().restart().start().resume();
		assertTrue(shown() instanceof BookshelfActivity);
	}

	@Test
	public void pushedPageOpensItsAddressAndBackLeadsToTheMainScreen() {
		String url = BASE + "/page/book?bookId=1";
		// webType 0 with a webUrl makes the pushed page load that address.
		PushNewPageActivity page = Robolectric.buildActivity(PushNewPageActivity.class,
				new Intent().putExtra("webUrl", url).putExtra("webType", 0)).setup().get();
		NewPageWebView view = (NewPageWebView) page.findViewById(R.id.new_page_web_view);
		assertEquals(url, shadowOf(view.getWebView()).getLastLoadedUrl());

		// Back starts the main screen and finishes the pushed page.
		page.onBackPressed();
		assertEquals(ZenleTixActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}
}
