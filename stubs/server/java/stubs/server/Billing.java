// Stand-in for the app's HTTP server: billing (buybook.do, order*.do, submitCode.do, retryCode.do); it answers unpaid unless a test's own call set the account paid.
package stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.server.Accounts.Account;
import stubs.server.Books.Book;
import stubs.server.Books.Chapter;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Xml;

final class Billing implements StubServer.Area {

	/** Price of a chapter that must be bought. */
	static final int PRICE = 5;
	static final String[] CHANNELS = { "order.do", "orderZfb.do", "orderLt.do", "orderDx.do", "orderYd.do" };

	static final class Order {
		final String code;
		final Account account;
		final int channel;
		final int amount;
		String smsCode;
		boolean paid;

		Order(String code, Account account, int channel, int amount) {
			this.code = code;
			this.account = account;
			this.channel = channel;
			this.amount = amount;
		}
	}

	final StubServer server;
	final Map<String, Order> orders = new HashMap<String, Order>();

	Billing(StubServer server) {
		this.server = server;
	}

	public String answer(String call, Req req) throws Exception {
		if (call.equals("buybook.do"))
			return buy(req);
		if (call.equals("submitCode.do"))
			return submitCode(req);
		if (call.equals("retryCode.do"))
			return retryCode(req);
		for (int i = 0; i < CHANNELS.length; i++)
			if (call.equals(CHANNELS[i]))
				return order(req, i);
		return null;
	}

	/**
	 * Buys the chapters in "buyChapters" (else "chapters"): 201 with their texts when billing
	 * says paid, else 405 (balance too low) with the chapters still locked (BookDetailParser).
	 */
	String buy(Req req) throws Exception {
		Account account = server.accounts.get(req.uid);
		JSONObject data = req.data();
		Book book = server.books.get(data.optLong("bookId"));
		if (account == null)
			return new Xml(req, 401, "please log in").toString();
		if (book == null)
			return new Xml(req, 404, "no such book").toString();
		JSONArray nums = data.optJSONArray("buyChapters");
		if (nums == null || nums.length() == 0)
			nums = data.optJSONArray("chapters");
		List<Chapter> chapters = new ArrayList<Chapter>();
		for (int i = 0; nums != null && i < nums.length(); i++)
			if (book.chapter(nums.optInt(i)) != null)
				chapters.add(book.chapter(nums.optInt(i)));
		if (chapters.isEmpty())
			return new Xml(req, 404, "no such chapter").toString();
		Xml xml;
		if (account.paid) {
			for (Chapter chapter : chapters)
				if (book.paid(chapter) && account.bought.add(book.id + ":" + chapter.num))
					account.records.add("bought " + book.title + ", chapter " + chapter.num + ": " + PRICE);
			xml = new Xml(req, 201, "bought");
		} else {
			xml = new Xml(req, 405, "unpaid: the balance is too low, please recharge");
		}
		xml.open("book", book.id);
		server.books.fields(xml, book);
		xml.tag("price", PRICE).open("chapters");
		for (Chapter chapter : chapters)
			server.books.chapter(xml, account, book, chapter, true, false);
		return xml.close("chapters").close("book").toString();
	}

	void recharge(Xml xml, Order order) {
		xml.open("recharge").tag("uid", order.account.uid).tag("merTradeCode", order.code)
				.tag("recAmount", order.amount).tag("productName", order.amount + " coins")
				.tag("productUnitNum", order.amount).tag("rechChannel", order.channel + 1)
				.tag("resultCode", order.paid ? 0 : 1).tag("resultMsg", order.paid ? "paid" : "unpaid");
		if (order.channel == 1)
			xml.tag("payInfo", "order=" + order.code + "&amount=" + order.amount);
		else if (order.paid)
			xml.tag("token", "token-" + order.code).tag("seckey", "key-" + order.code);
		xml.close("recharge");
	}

	void settle(Order order) {
		order.paid = order.account.paid;
		order.account.records.add("order " + order.code + " (" + CHANNELS[order.channel] + "): " + order.amount
				+ " coins, " + (order.paid ? "paid" : "unpaid"));
	}

	/**
	 * A recharge order of payCfgId coins (RechargeHandler). The phone-bill channels send a
	 * verification code to "mobile" first and settle in submitCode.do; the others settle at once.
	 */
	String order(Req req, int channel) throws Exception {
		Account account = server.accounts.get(req.uid);
		JSONObject data = req.data();
		if (account == null)
			return new Xml(req, 401, "please log in").toString();
		boolean phone = channel >= 2;
		if (phone && !data.optString("mobile").matches("1\\d{10}"))
			return new Xml(req, 400, "a mobile number of 11 digits is needed").toString();
		Order order = new Order("ZT" + (100001 + orders.size()), account, channel, Math.max(1, data.optInt("payCfgId", 1)));
		orders.put(order.code, order);
		Xml xml;
		if (phone) {
			order.smsCode = server.accounts.digits(6);
			xml = new Xml(req, 200, "verification code sent to " + data.optString("mobile"));
		} else {
			settle(order);
			xml = order.paid ? new Xml(req, 200, "paid") : new Xml(req, 402, "unpaid");
		}
		recharge(xml, order);
		return xml.toString();
	}

	/** Checks the verification code of a phone-bill order, then settles it. */
	String submitCode(Req req) throws Exception {
		JSONObject data = req.data();
		Order order = orders.get(data.optString("merTradeCode"));
		if (order == null || order.smsCode == null)
			return new Xml(req, 404, "no such order").toString();
		if (!order.smsCode.equals(data.optString("code").trim()))
			return new Xml(req, 403, "wrong verification code").toString();
		settle(order);
		Xml xml = order.paid ? new Xml(req, 200, "paid") : new Xml(req, 402, "unpaid");
		recharge(xml, order);
		return xml.toString();
	}

	/** Sends a phone-bill order a new verification code. */
	String retryCode(Req req) throws Exception {
		Order order = orders.get(req.data().optString("merTradeCode"));
		if (order == null || order.smsCode == null)
			return new Xml(req, 404, "no such order").toString();
		order.smsCode = server.accounts.digits(6);
		Xml xml = new Xml(req, 200, "verification code sent again");
		recharge(xml, order);
		return xml.toString();
	}
}
