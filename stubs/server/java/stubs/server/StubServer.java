// Stand-in for the app's HTTP server: a small working replacement on 127.0.0.1, started by tests and by the README's run command.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers the app's calls (POST /api/NAME.do with the form fields rid, xclient, data and sign) in
 * the XML that its parsers read, serves the store and user pages (/page/NAME) and the files in
 * the data folder (/files/NAME, whole or a byte range). What it is sent is kept in memory until
 * it stops. Port: system property stub.server.port (default 8765); data folder: stub.server.data
 * (default stubs/server/data). Billing answers unpaid unless a test calls {@link #setPaid}.
 */
public class StubServer {

	/** One area of the server: answers its calls, or null for a call that is not its own. */
	interface Area {
		String answer(String call, Req req) throws Exception;
	}

	private static StubServer current;

	final int port;
	final String base;
	final File data;
	final HttpServer http;
	final Accounts accounts;
	final Books books;
	final Shelf shelf;
	final Comments comments;
	final Notices notices;
	final Billing billing;
	final Pages pages;
	final List<Area> areas = new ArrayList<Area>();

	private StubServer(int port) throws IOException {
		this.port = port;
		base = "http://127.0.0.1:" + port;
		data = new File(System.getProperty("stub.server.data", "stubs/server/data"));
		accounts = new Accounts(this);
		books = new Books(this);
		shelf = new Shelf(this);
		comments = new Comments(this);
		notices = new Notices(this);
		billing = new Billing(this);
		pages = new Pages(this);
		areas.add(accounts);
		areas.add(books);
		areas.add(shelf);
		areas.add(comments);
		areas.add(notices);
		areas.add(billing);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		http.start();
	}

	/** Starts the server on the port that stub.server.port names (default 8765). */
	public static StubServer start() {
		return start(Integer.getInteger("stub.server.port", 8765));
	}

	/** Starts a fresh server (no accounts yet), stopping one that runs. */
	public static StubServer start(int port) {
		stop();
		synchronized (StubServer.class) {
			try {
				current = new StubServer(port);
			} catch (IOException e) {
				throw new IllegalStateException("stub server cannot listen on 127.0.0.1:" + port, e);
			}
			return current;
		}
	}

	/** Stops the server outside the lock that a request being served may still wait for. */
	public static void stop() {
		StubServer old;
		synchronized (StubServer.class) {
			old = current;
			current = null;
		}
		if (old != null)
			old.http.stop(0);
	}

	/** A test's own call: billing answers paid (true) or unpaid (false) for this account. */
	public static synchronized void setPaid(long uid, boolean paid) {
		current.accounts.get(uid).paid = paid;
	}

	/** A test's own call: an account that login.do accepts; returns its uid. */
	public static synchronized long createAccount(String userName, String password) {
		return current.accounts.create(userName, password).uid;
	}

	/** A test's own call: publishes a new chapter of a shipped book (and a push message of it). */
	public static synchronized void addChapter(long bookId, String name, String text) {
		current.books.addChapter(bookId, name, text);
	}

	/** A test's own call: the version that chkupdate.do offers (data/update.txt gives the first). */
	public static synchronized void offerVersion(String version) {
		current.notices.version = version;
	}

	/** The feedback texts that feedback.do received. */
	public static synchronized List<String> feedback() {
		return new ArrayList<String>(current.comments.feedback);
	}

	/** The shelf entries (positions, bookmarks) that the account's device sent last. */
	public static synchronized List<JSONObject> shelf(long uid) {
		return new ArrayList<JSONObject>(current.accounts.get(uid).shelf.values());
	}

	public static void main(String[] args) throws Exception {
		StubServer server = start();
		System.out.println("stub server on " + server.base);
	}

	void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String type = "text/xml; charset=utf-8";
		byte[] body = null;
		int code = 200;
		try {
			synchronized (StubServer.class) {
				Req req = new Req(exchange);
				String answer = null;
				if (path.startsWith("/api/")) {
					for (int i = 0; answer == null && i < areas.size(); i++)
						answer = areas.get(i).answer(path.substring(5), req);
				} else if (path.startsWith("/page/")) {
					type = "text/html; charset=utf-8";
					answer = pages.answer(path.substring(6), req);
				} else if (path.matches("/files/[\\w.-]+") && new File(data, path).isFile()) {
					type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
					body = Files.readAllBytes(new File(data, path).toPath());
					// A satisfiable byte range (Range: bytes=FIRST-[LAST]) answers 206 with that part.
					Matcher range = Pattern.compile("bytes=(\\d{1,9})-(\\d{0,9})")
							.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
					if (range.matches()) {
						int first = Integer.parseInt(range.group(1));
						int last = range.group(2).isEmpty() ? body.length - 1
								: Math.min(Integer.parseInt(range.group(2)), body.length - 1);
						if (first <= last) {
							exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + body.length);
							body = Arrays.copyOfRange(body, first, last + 1);
							code = 206;
						}
					}
				}
				if (answer != null)
					body = answer.getBytes(StandardCharsets.UTF_8);
			}
			if (body == null) {
				code = 404;
				type = "text/plain; charset=utf-8";
				body = ("no such call: " + path).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			code = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A call as the app sends it: form fields (body and query), its client info and data. */
	static final class Req {
		final Map<String, String> params = new HashMap<String, String>();
		final JSONObject client;
		final long uid;

		Req(HttpExchange exchange) throws Exception {
			read(exchange.getRequestURI().getRawQuery());
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;)
				bytes.write(buffer, 0, n);
			read(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
			String xclient = param("xclient");
			client = xclient.startsWith("{") ? new JSONObject(xclient) : new JSONObject();
			uid = client.optLong("uid", -1);
		}

		private void read(String form) throws Exception {
			if (form == null)
				return;
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}

		String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value.trim();
		}

		long num(String name) {
			try {
				return Long.parseLong(param(name));
			} catch (NumberFormatException e) {
				return -1;
			}
		}

		/** The call's arguments, as a JSON object. */
		JSONObject data() throws Exception {
			return param("data").startsWith("{") ? new JSONObject(param("data")) : new JSONObject();
		}

		/** The call's arguments, as a JSON list. */
		JSONArray list() throws Exception {
			return param("data").startsWith("[") ? new JSONArray(param("data")) : new JSONArray();
		}
	}

	/** An answer: state (status, message) and the call's rid, then the call's own elements. */
	static final class Xml {
		final StringBuilder text = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");

		Xml(Req req, int status, String message) {
			open("state").tag("status", status).tag("message", message).close("state");
			if (req.param("rid").matches("\\d+"))
				tag("rid", req.param("rid"));
		}

		Xml open(String name) {
			text.append('<').append(name).append('>');
			return this;
		}

		Xml open(String name, Object id) {
			text.append('<').append(name).append(" id=\"").append(id).append("\">");
			return this;
		}

		Xml close(String name) {
			text.append("</").append(name).append('>');
			return this;
		}

		/** An element with text; none for a missing or empty value (the parsers need text). */
		Xml tag(String name, Object value) {
			if (value == null || value == JSONObject.NULL || value.toString().isEmpty())
				return this;
			open(name);
			text.append(escape(value.toString()));
			return close(name);
		}

		@Override
		public String toString() {
			return text + "</response>";
		}
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
