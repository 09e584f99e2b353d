// Stand-in for the app's HTTP server: accounts (startup.do, splash.do, login.do, modifypwd.do).
package stubs.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import stubs.server.StubServer.Req;
import stubs.server.StubServer.Xml;

final class Accounts implements StubServer.Area {

	static final class Account {
		final long uid;
		final String userName;
		final String nickName;
		String password;
		/** Billing answers paid only when a test set this. */
		boolean paid;
		/** Shelf entries by book id, as the app sends them (bookId, type, index, position, marks). */
		final Map<Long, JSONObject> shelf = new LinkedHashMap<Long, JSONObject>();
		/** Per shelf book, the chapter count that the app was last told of. */
		final Map<Long, Integer> known = new HashMap<Long, Integer>();
		/** Bought chapters, as "bookId:num". */
		final Set<String> bought = new HashSet<String>();
		/** Orders and purchases, for the consume records page. */
		final List<String> records = new ArrayList<String>();

		Account(long uid, String userName, String password) {
			this.uid = uid;
			this.userName = userName;
			this.password = password;
			nickName = "Reader " + uid;
		}
	}

	final StubServer server;
	final Map<Long, Account> byUid = new LinkedHashMap<Long, Account>();
	final SecureRandom random = new SecureRandom();
	long nextUid = 10001;

	Accounts(StubServer server) {
		this.server = server;
	}

	public String answer(String call, Req req) throws Exception {
		if (call.equals("startup.do"))
			return startup(req);
		if (call.equals("splash.do"))
			return splash(req);
		if (call.equals("login.do"))
			return login(req);
		if (call.equals("modifypwd.do"))
			return modifyPassword(req);
		return null;
	}

	Account create(String userName, String password) {
		long uid = nextUid++;
		Account account = new Account(uid, userName != null ? userName : "reader" + uid, password);
		byUid.put(uid, account);
		return account;
	}

	/** The account of the call (its client info's uid), or null. */
	Account get(long uid) {
		return byUid.get(uid);
	}

	Account byName(String userName) {
		for (Account account : byUid.values())
			if (account.userName.equals(userName))
				return account;
		return null;
	}

	String digits(int count) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < count; i++)
			text.append(random.nextInt(10));
		return text.toString();
	}

	void user(Xml xml, Account account, boolean newUser) {
		xml.open("user").tag("userId", account.uid).tag("userName", account.userName)
				.tag("nickName", account.nickName).tag("password", account.password)
				.tag("newUser", newUser).close("user");
	}

	/** First run: a new account, the store tabs and the page addresses (ReadHandler). */
	String startup(Req req) {
		Account account = create(null, digits(6));
		Xml xml = new Xml(req, 200, "welcome");
		user(xml, account, true);
		server.pages.tabs(xml);
		server.pages.pageUrls(xml);
		return xml.toString();
	}

	/** Later runs: checks the account's password, then the cover to show (SplashHandler). */
	String splash(Req req) throws Exception {
		Account account = get(req.uid);
		if (account == null || !account.password.equals(req.data().optString("pwd")))
			return new Xml(req, 401, "please log in again").toString();
		Xml xml = new Xml(req, 200, "ok");
		// The cover comes as Base64 image data (the app decodes and caches it), shown for a day
		// (deadTime in minutes); activity names the screen that later starts open (the bookshelf).
		byte[] cover = java.nio.file.Files.readAllBytes(new java.io.File(server.data, "files/splash.png").toPath());
		xml.open("splash").tag("title", "Zenletix Reader").tag("content", account.nickName)
				.tag("cover", java.util.Base64.getEncoder().encodeToString(cover)).tag("url", server.pages.url("store") + "?tab=0")
				.tag("activity", "com.zenletix.reader.android.activities.BookshelfActivity")
				.tag("deadTime", 24 * 60).close("splash");
		return xml.toString();
	}

	/**
	 * Keeps the shelf that the device sends for its current account, then answers the account
	 * that logs in with its shelf: type 1 in ShelfParser's form, type 2 (account switch) in
	 * BookContextHandler's.
	 */
	String login(Req req) throws Exception {
		JSONObject data = req.data();
		String userName = data.optString("userName").trim();
		String password = data.optString("password");
		if (userName.isEmpty() || password.isEmpty())
			return new Xml(req, 400, "user name and password are needed").toString();
		Account account = byName(userName);
		if (account == null || !account.password.equals(password))
			return new Xml(req, 401, "wrong user name or password").toString();
		Account device = get(req.uid);
		if (device != null && data.optJSONArray("shelfIds") != null)
			server.shelf.upload(device, data.optJSONArray("shelfIds"));
		Xml xml = new Xml(req, 200, "logged in");
		user(xml, account, false);
		server.shelf.books(xml, account, data.optInt("type", 1) == 2);
		return xml.toString();
	}

	/** Checks the old password and that the new one is given twice alike (BasicStatusParser). */
	String modifyPassword(Req req) throws Exception {
		JSONObject data = req.data();
		String userName = data.optString("username").trim();
		Account account = userName.isEmpty() ? get(req.uid) : byName(userName);
		String next = data.optString("npassword");
		if (account == null || !account.password.equals(data.optString("password")))
			return new Xml(req, 401, "wrong password").toString();
		if (next.trim().isEmpty())
			return new Xml(req, 400, "the new password is empty").toString();
		if (!next.equals(data.optString("npassword2")))
			return new Xml(req, 400, "the new passwords differ").toString();
		account.password = next;
		return new Xml(req, 200, "password changed").toString();
	}
}
