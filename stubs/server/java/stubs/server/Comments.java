// Stand-in for the app's HTTP server: comments of each book and feedback (comments.do, comment.do, feedback.do).
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import stubs.server.Accounts.Account;
import stubs.server.Books.Book;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Xml;

final class Comments implements StubServer.Area {

	static final class Comment {
		final long id;
		final String nickname;
		final String content;
		final String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

		Comment(long id, String nickname, String content) {
			this.id = id;
			this.nickname = nickname;
			this.content = content;
		}
	}

	final StubServer server;
	/** Comments of each book, newest first. */
	final Map<Long, LinkedList<Comment>> byBook = new HashMap<Long, LinkedList<Comment>>();
	final List<String> feedback = new ArrayList<String>();
	long nextId = 1;

	Comments(StubServer server) {
		this.server = server;
	}

	public String answer(String call, Req req) throws Exception {
		if (call.equals("comments.do"))
			return list(req, "ok");
		if (call.equals("comment.do"))
			return add(req);
		if (call.equals("feedback.do"))
			return feedback(req);
		return null;
	}

	LinkedList<Comment> of(long bookId) {
		if (!byBook.containsKey(bookId))
			byBook.put(bookId, new LinkedList<Comment>());
		return byBook.get(bookId);
	}

	/** A page of a book's comments, pageSize of them after the one with lastId (CommentParser). */
	String list(Req req, String message) throws Exception {
		JSONObject data = req.data();
		Book book = server.books.get(data.optLong("bookId"));
		if (book == null)
			return new Xml(req, 404, "no such book").toString();
		long lastId = data.optLong("lastId", -1);
		int size = Math.max(1, data.optInt("pageSize", 50));
		List<Comment> comments = of(book.id);
		Xml xml = new Xml(req, 200, message);
		xml.open("book", book.id).tag("bookname", book.title).tag("author", book.author)
				.tag("wordcount", book.words()).tag("cover", server.books.cover(book)).close("book");
		xml.tag("total", comments.size());
		for (Comment comment : comments) {
			if (size == 0)
				break;
			if (lastId > 0 && comment.id >= lastId)
				continue;
			size--;
			xml.open("comment", comment.id).tag("nickname", comment.nickname).tag("content", comment.content)
					.tag("sex", 0).tag("istop", false).tag("createDate", comment.date).tag("timeStr", comment.date)
					.close("comment");
		}
		return xml.toString();
	}

	/** Keeps a comment of the account on a book and answers the book's first page. */
	String add(Req req) throws Exception {
		Account account = server.accounts.get(req.uid);
		JSONObject data = req.data();
		String content = data.optString("content").trim();
		if (account == null)
			return new Xml(req, 401, "please log in").toString();
		if (content.isEmpty())
			return new Xml(req, 400, "the comment is empty").toString();
		if (server.books.get(data.optLong("bookId")) == null)
			return new Xml(req, 404, "no such book").toString();
		of(data.optLong("bookId")).addFirst(new Comment(nextId++, account.nickName, content));
		return list(req, "comment sent");
	}

	/** Keeps feedback (CommentParser reads the answer). */
	String feedback(Req req) throws Exception {
		JSONObject data = req.data();
		String content = data.optString("content").trim();
		if (content.isEmpty())
			return new Xml(req, 400, "the feedback is empty").toString();
		feedback.add(content);
		return new Xml(req, 200, "thank you for your feedback").toString();
	}
}
