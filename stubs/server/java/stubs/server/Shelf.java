// Stand-in for the app's HTTP server: each account's shelf (dofav.do, chkbooks.do, the shelf of login.do).
package stubs.server;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.server.Accounts.Account;
import stubs.server.Books.Book;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Xml;

final class Shelf implements StubServer.Area {

	final StubServer server;

	Shelf(StubServer server) {
		this.server = server;
	}

	public String answer(String call, Req req) throws Exception {
		if (call.equals("dofav.do"))
			return add(req);
		if (call.equals("chkbooks.do"))
			return check(req);
		return null;
	}

	/** Keeps the shelf entries that the device sends (new books, positions, bookmarks). */
	Set<Long> upload(Account account, JSONArray entries) {
		Set<Long> ids = new HashSet<Long>();
		for (int i = 0; i < entries.length(); i++) {
			JSONObject entry = entries.optJSONObject(i);
			Book book = entry == null ? null : server.books.get(entry.optLong("bookId"));
			if (book == null)
				continue;
			if (!account.shelf.containsKey(book.id))
				account.known.put(book.id, book.chapters.size());
			account.shelf.put(book.id, entry);
			ids.add(book.id);
		}
		return ids;
	}

	/** Adds a book to the account's shelf (StatusParser). */
	String add(Req req) throws Exception {
		Account account = server.accounts.get(req.uid);
		if (account == null)
			return new Xml(req, 401, "please log in").toString();
		Book book = server.books.get(req.data().optLong("bookId"));
		if (book == null)
			return new Xml(req, 404, "no such book").toString();
		if (account.shelf.containsKey(book.id))
			return new Xml(req, 200, "already on the shelf").toString();
		JSONObject entry = new JSONObject().put("bookId", book.id).put("type", 1)
				.put("index", account.shelf.size()).put("marks", new JSONArray());
		upload(account, new JSONArray().put(entry));
		return new Xml(req, 200, "added to the shelf").toString();
	}

	/**
	 * Shelf sync: keeps what the device sends, then answers the books of the account's shelf that
	 * the device did not send or that gained chapters since it was last told (PageConfigHandler).
	 */
	String check(Req req) throws Exception {
		Account account = server.accounts.get(req.uid);
		if (account == null)
			return new Xml(req, 401, "please log in").toString();
		Set<Long> sent = upload(account, req.list());
		Xml xml = new Xml(req, 200, "ok").tag("nextinterval", 30);
		server.pages.pageUrls(xml);
		for (Long id : account.shelf.keySet()) {
			Book book = server.books.get(id);
			Integer known = account.known.get(id);
			if (sent.contains(id) && known != null && known >= book.chapters.size())
				continue;
			account.known.put(id, book.chapters.size());
			xml.open("book", id).tag("cover", server.books.cover(book)).tag("maxpartnum", book.chapters.size())
					.tag("wordcount", book.words()).tag("series", 1).tag("online", 1).close("book");
		}
		return xml.toString();
	}

	/** The account's shelf with positions and bookmarks: ShelfParser's form, or BookContextHandler's. */
	void books(Xml xml, Account account, boolean context) {
		for (JSONObject entry : account.shelf.values()) {
			Book book = server.books.get(entry.optLong("bookId"));
			xml.open("shelfbook", book.id);
			server.books.fields(xml, book);
			xml.tag("type", entry.optInt("type", 1)).tag("index", entry.optInt("index"));
			JSONObject at = entry.optJSONObject("position");
			if (at != null)
				xml.open("position").tag("chapter", at.optInt("chapter", 1)).tag("paraph", at.optInt("paraph"))
						.tag("element", at.optInt("element")).tag("cha", at.optInt("cha")).close("position");
			JSONArray marks = entry.optJSONArray("marks");
			for (int i = 0; marks != null && i < marks.length(); i++) {
				JSONObject mark = marks.optJSONObject(i);
				String tag = context ? "mark" : "marks";
				xml.open(tag, mark.optLong("id")).tag(context ? "chapterIndex" : "chapterIndexl", mark.opt("chapterIndex"))
						.tag("chapterName", mark.opt("chapterName")).tag("text", mark.opt("text"))
						.tag("spara", mark.opt("spara")).tag("sele", mark.opt("sele")).tag("schar", mark.opt("schar"))
						.tag("epara", mark.opt("epara")).tag("eele", mark.opt("eele")).tag("echar", mark.opt("ecahr"))
						.tag("lenght", mark.opt("lenght")).tag("style", mark.opt("style"))
						.tag("createDate", mark.opt("createDate")).tag("updateDate", mark.opt("updateDate")).close(tag);
			}
			xml.close("shelfbook");
		}
	}
}
