// Stand-in for the app's HTTP server: the store, search, book, user-centre, recharge and buy pages, plain HTML that calls the app's script bridge.
package stubs.server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import stubs.server.Accounts.Account;
import stubs.server.Billing.Order;
import stubs.server.Books.Book;
import stubs.server.Books.Chapter;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Xml;

/**
 * The app adds the bridge JsInterface as window._cordovaNative; a page calls its methods exec,
 * recharge, buyBook, validateVerifyCode, resendVerifyCode and userConsume. payType numbers of the
 * recharge page: 1 order (360), 2 Alipay, 3 China Mobile, 4 Unicom, 5 Telecom phone bill.
 */
final class Pages {

	static final String[] TABS = { "Featured", "Top", "Search" };
	static final String SCRIPT = "<script>var app=window._cordovaNative;"
			+ "function call(action,args,cb){app.exec('Reader',action,cb||'',JSON.stringify([args]));}"
			+ "function favDone(ok){if(!ok)alert('Not added');}</script>";

	final StubServer server;

	Pages(StubServer server) {
		this.server = server;
	}

	String url(String page) {
		return server.base + "/page/" + page;
	}

	/** The store tabs (ReadHandler, AppConfigParser); the third is the search page. */
	void tabs(Xml xml) {
		for (int i = 0; i < TABS.length; i++)
			xml.open("tabinfo").tag("index", i).tag("title", TABS[i])
					.tag("url", i == 2 ? url("search") : url("store") + "?tab=" + i).close("tabinfo");
	}

	/** The page addresses by name (ReadHandler, PageConfigHandler). */
	void pageUrls(Xml xml) {
		String[][] pages = { { "search", "search" }, { "userCenter", "user" }, { "rechargeStart", "recharge" },
				{ "rechargeEnd", "rechargeResult" }, { "rechargeCode", "rechargeCode" }, { "buyBook", "buy" } };
		for (String[] page : pages)
			xml.open("pageUrl").tag("pageName", page[0]).tag("pageValue", url(page[1])).close("pageUrl");
	}

	String answer(String page, Req req) throws Exception {
		if (page.equals("store"))
			return store(req.num("tab") == 1);
		if (page.equals("search"))
			return search(req.param("kw"));
		if (page.equals("book"))
			return book(server.books.get(req.num("bookId")));
		if (page.equals("user"))
			return user(server.accounts.get(req.num("id")));
		if (page.equals("consume"))
			return consume(server.accounts.get(req.num("id")));
		if (page.equals("recharge"))
			return recharge();
		if (page.equals("rechargeCode") || page.equals("rechargeResult"))
			return order(server.billing.orders.get(req.param("merTradeCode")), page.equals("rechargeCode"));
		if (page.equals("buy"))
			return buy(server.books.get(req.num("bookId")), server.accounts.get(req.num("uid")));
		return null;
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + StubServer.escape(title) + "</title>" + SCRIPT + "</head><body><h1>"
				+ StubServer.escape(title) + "</h1>" + body + "</body></html>";
	}

	/** A button that runs a script; the script's text is escaped for the attribute. */
	static String button(String label, String script) {
		return "<button onclick=\"" + StubServer.escape(script) + "\">" + StubServer.escape(label) + "</button>";
	}

	/** A book in a list: its page (a sub page), read and add-to-shelf buttons (both send the book's details). */
	String item(Book book) throws Exception {
		JSONObject read = new JSONObject().put("bookId", book.id).put("chapterId", 1).put("title", book.title)
				.put("author", book.author).put("cover", server.books.cover(book))
				.put("maxpartnum", book.chapters.size()).put("word", book.words());
		return "<li><a href=\"" + url("book") + "?bookId=" + book.id + "\">" + StubServer.escape(book.title) + "</a> by "
				+ StubServer.escape(book.author) + ", " + book.chapters.size() + " chapters "
				+ button("Read", "call('startRead'," + read + ")")
				+ button("Add to shelf", "call('addFav'," + read + ",'favDone')") + "</li>";
	}

	String list(List<Book> books) throws Exception {
		StringBuilder text = new StringBuilder("<ul>");
		for (Book book : books)
			text.append(item(book));
		return text.append("</ul>").toString();
	}

	/** Featured: the books as shipped; Top: the most commented first. */
	String store(boolean top) throws Exception {
		List<Book> books = new ArrayList<Book>(server.books.books.values());
		for (int i = 1; top && i < books.size(); i++)
			for (int j = i; j > 0 && server.comments.of(books.get(j).id).size() > server.comments.of(books.get(j - 1).id).size(); j--)
				books.add(j - 1, books.remove(j));
		return html(TABS[top ? 1 : 0], list(books));
	}

	/** The books whose title or author holds the keyword, any case. */
	String search(String keyword) throws Exception {
		List<Book> found = new ArrayList<Book>();
		for (Book book : server.books.books.values())
			if (!keyword.isEmpty() && (book.title + " " + book.author).toLowerCase().contains(keyword.toLowerCase()))
				found.add(book);
		String form = "<form><input name=\"kw\" value=\"" + StubServer.escape(keyword) + "\"><input type=\"submit\" value=\"Search\"></form>";
		return html("Search", form + (keyword.isEmpty() ? "" : "<p>" + found.size() + " found for "
				+ StubServer.escape(keyword) + "</p>" + list(found)));
	}

	String book(Book book) throws Exception {
		if (book == null)
			return html("No such book", "");
		String id = "{bookId:" + book.id + "}";
		StringBuilder text = new StringBuilder("<p>by " + StubServer.escape(book.author) + ", " + book.words() + " characters</p><ul>"
				+ item(book) + "</ul>" + button("Chapters", "call('bookList'," + id + ")")
				+ button("Comments", "call('commentList'," + id + ")") + button("Write a comment", "call('postComment'," + id + ")")
				+ "<ol>");
		for (Chapter chapter : book.chapters)
			text.append("<li>").append(StubServer.escape(chapter.name)).append(book.paid(chapter) ? " (" + Billing.PRICE + " coins)" : "")
					.append("</li>");
		return html(book.title, text.append("</ol>").toString());
	}

	String user(Account account) {
		if (account == null)
			return html("User centre", "<p>Please log in.</p>");
		return html("User centre", "<p>" + StubServer.escape(account.nickName) + " (" + StubServer.escape(account.userName)
				+ "), " + account.shelf.size() + " books on the shelf</p>"
				+ button("Recharge", "app.recharge('goToRecharge','','')")
				+ button("Consume records", "app.userConsume('" + url("consume") + "?id=" + account.uid + "')")
				+ button("Change password", "call('startPage',{})"));
	}

	String consume(Account account) {
		if (account == null)
			return html("Consume records", "<p>Please log in.</p>");
		StringBuilder text = new StringBuilder("<ul>");
		for (String record : account.records)
			text.append("<li>").append(StubServer.escape(record)).append("</li>");
		return html("Consume records", account.records.isEmpty() ? "<p>No records yet.</p>" : text.append("</ul>").toString());
	}

	/** Amounts and the ways to pay that the app has. */
	String recharge() {
		StringBuilder text = new StringBuilder("<p><input id=\"mobile\" placeholder=\"mobile number\"></p>");
		String[] ways = { "360 pay", "Alipay", "China Mobile bill", "Unicom bill", "Telecom bill" };
		for (int amount = 10; amount <= 50; amount += 40) {
			text.append("<p>").append(amount).append(" coins: ");
			for (int way = 0; way < ways.length; way++)
				text.append(button(ways[way], way == 1 ? "app.recharge('alirecharge','{\"recAmount\":" + amount + "}','')"
						: "app.recharge('recharge',JSON.stringify({payType:" + (way + 1) + ",recAmount:" + amount
								+ ",mobile:document.getElementById('mobile').value}),'')"));
			text.append("</p>");
		}
		return html("Recharge", text.toString());
	}

	/** A phone-bill order's code form, or an order's result. */
	String order(Order order, boolean code) {
		if (order == null)
			return html("Recharge", "<p>No such order.</p>");
		String args = "JSON.stringify({order:'" + order.code + "',recAmount:" + order.amount;
		if (code)
			return html("Verification code", "<p>Order " + order.code + ": enter the code sent by SMS.</p><input id=\"code\">"
					+ button("Submit", "app.validateVerifyCode(" + args + ",code:document.getElementById('code').value}),'')")
					+ button("Send again", "app.resendVerifyCode(" + args + "}),'')"));
		return html("Recharge result", "<p>Order " + order.code + ", " + order.amount + " coins: "
				+ (order.paid ? "paid" : "unpaid") + "</p>" + button("Close", "app.recharge('closeRecharge','','')"));
	}

	/**
	 * Buying the book's locked chapters that the account has not bought yet: the first of them, or
	 * all of them (the app sends bookId, uid and, as buyChapterId, what it has of the price).
	 */
	String buy(Book book, Account account) {
		if (book == null || account == null)
			return html("Buy", "<p>No such book or account.</p>");
		List<Chapter> locked = new ArrayList<Chapter>();
		for (Chapter chapter : book.chapters)
			if (book.paid(chapter) && !account.bought.contains(book.id + ":" + chapter.num))
				locked.add(chapter);
		if (locked.isEmpty())
			return html("Buy " + book.title, "<p>Every chapter is open to you.</p>");
		int from = locked.get(0).num;
		StringBuilder text = new StringBuilder("<p>" + StubServer.escape(locked.get(0).name) + ": " + Billing.PRICE + " coins a chapter</p>");
		StringBuilder nums = new StringBuilder();
		for (int i = 0; i < locked.size(); i++) {
			nums.append(i == 0 ? "" : ",").append(locked.get(i).num);
			if (i == 0 || i == locked.size() - 1)
				text.append(button(i == 0 ? "Buy this chapter" : "Buy all " + locked.size() + " chapters",
						"app.buyBook('{\"bookId\":" + book.id + ",\"type\":1,\"postion\":\"" + from
								+ "\",\"buyChapters\":[" + nums + "],\"autoBuy\":0}','')"));
		}
		return html("Buy " + book.title, text + button("Recharge", "app.recharge('goToRecharge','','')"));
	}
}
