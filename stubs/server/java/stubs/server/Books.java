// Stand-in for the app's HTTP server: the shipped books and their chapters (books.do, chaplist.do, jump.do).
package stubs.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.server.Accounts.Account;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Xml;

/**
 * Books come from data/books/ID.txt: "Title:", "Author:" and "Paid from:" lines (the first
 * chapter that must be bought, 0 for none), then each chapter as a "## name" line and its
 * paragraphs, separated by blank lines.
 */
final class Books implements StubServer.Area {

	static final class Chapter {
		final long id;
		final int num;
		final String name;
		final String text;
		final long offset;

		Chapter(long id, int num, String name, String text, long offset) {
			this.id = id;
			this.num = num;
			this.name = name;
			this.text = text;
			this.offset = offset;
		}
	}

	static final class Book {
		final long id;
		String title;
		String author;
		int paidFrom;
		final List<Chapter> chapters = new ArrayList<Chapter>();

		Book(long id) {
			this.id = id;
		}

		long words() {
			Chapter last = chapters.isEmpty() ? null : chapters.get(chapters.size() - 1);
			return last == null ? 0 : last.offset + last.text.length();
		}

		Chapter chapter(int num) {
			return num >= 1 && num <= chapters.size() ? chapters.get(num - 1) : null;
		}

		boolean paid(Chapter chapter) {
			return paidFrom > 0 && chapter.num >= paidFrom;
		}

		void add(String name, String text) {
			int num = chapters.size() + 1;
			chapters.add(new Chapter(id * 1000 + num, num, name.trim(), text.trim(), words()));
		}
	}

	final StubServer server;
	final Map<Long, Book> books = new TreeMap<Long, Book>();

	Books(StubServer server) throws java.io.IOException {
		this.server = server;
		File[] files = new File(server.data, "books").listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			if (files[i].getName().matches("\\d+\\.txt"))
				load(files[i]);
	}

	private void load(File file) throws java.io.IOException {
		Book book = new Book(Long.parseLong(file.getName().replace(".txt", "")));
		String name = null;
		StringBuilder text = new StringBuilder();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith("## ")) {
				if (name != null)
					book.add(name, text.toString());
				name = line.substring(3);
				text.setLength(0);
			} else if (name != null) {
				// a blank line ends a paragraph; the lines of one paragraph are joined
				boolean fresh = text.length() == 0 || text.charAt(text.length() - 1) == '\n';
				if (!line.trim().isEmpty())
					text.append(fresh ? "" : " ").append(line.trim());
				else if (!fresh)
					text.append('\n');
			} else if (line.startsWith("Title:")) {
				book.title = line.substring(6).trim();
			} else if (line.startsWith("Author:")) {
				book.author = line.substring(7).trim();
			} else if (line.startsWith("Paid from:")) {
				book.paidFrom = Integer.parseInt(line.substring(10).trim());
			}
		}
		if (name != null)
			book.add(name, text.toString());
		books.put(book.id, book);
	}

	public String answer(String call, Req req) throws Exception {
		if (call.equals("books.do"))
			return chapters(req);
		if (call.equals("chaplist.do"))
			return chapterList(req);
		if (call.equals("jump.do"))
			return jump(req);
		return null;
	}

	Book get(long id) {
		return books.get(id);
	}

	void addChapter(long bookId, String name, String text) {
		Book book = books.get(bookId);
		book.add(name, text);
		server.notices.push(book.title + ": " + name, "A new chapter: " + name,
				server.pages.url("book") + "?bookId=" + bookId);
	}

	String cover(Book book) {
		return new File(server.data, "files/cover" + book.id + ".png").isFile()
				? server.base + "/files/cover" + book.id + ".png" : server.base + "/files/splash.png";
	}

	/** The book's own elements, for the book element of each parser. */
	void fields(Xml xml, Book book) {
		xml.tag("bookname", book.title).tag("author", book.author).tag("wordcount", book.words())
				.tag("maxpartnum", book.chapters.size()).tag("cover", cover(book))
				.tag("series", 1).tag("online", 1);
	}

	/**
	 * A chapter, its wordsoffset being where it ends in the book (as the app reads it); a paid one
	 * (vip 1) has its text only once the account bought it. The chapterid
	 * element is left out for BookDetailParser, which would need a progress element first.
	 */
	void chapter(Xml xml, Account account, Book book, Chapter chapter, boolean text, boolean withId) {
		boolean paid = book.paid(chapter);
		xml.open("chapter", chapter.id);
		if (withId)
			xml.tag("chapterid", chapter.id);
		xml.tag("num", chapter.num).tag("name", chapter.name).tag("vip", paid ? 1 : 0).tag("visible", 1)
				.tag("words", chapter.text.length()).tag("wordsoffset", chapter.offset + chapter.text.length());
		if (text && (!paid || account != null && account.bought.contains(book.id + ":" + chapter.num)))
			xml.tag("content", chapter.text);
		xml.close("chapter");
	}

	/** The book with the chapters of these numbers that it has (ContentParser, ChapterTextParser). */
	String answer(Req req, Book book, List<Integer> nums, boolean text) {
		Account account = server.accounts.get(req.uid);
		List<Chapter> found = new ArrayList<Chapter>();
		for (Integer num : nums)
			if (book.chapter(num) != null)
				found.add(book.chapter(num));
		if (found.isEmpty())
			return new Xml(req, 404, "no such chapter").toString();
		Xml xml = new Xml(req, 200, "ok");
		xml.open("book", book.id);
		fields(xml, book);
		xml.open("chapters");
		for (Chapter chapter : found)
			chapter(xml, account, book, chapter, text, true);
		return xml.close("chapters").close("book").toString();
	}

	static List<Integer> range(int from, int count, int step) {
		List<Integer> nums = new ArrayList<Integer>();
		for (int i = 0; i < count; i++)
			nums.add(from + i * step);
		return nums;
	}

	/** Chapter texts: the numbers listed in "chapters", else "count" of them from "num". */
	String chapters(Req req) throws Exception {
		JSONObject data = req.data();
		Book book = books.get(data.optLong("bookId"));
		if (book == null)
			return new Xml(req, 404, "no such book").toString();
		JSONArray listed = data.optJSONArray("chapters");
		List<Integer> nums = range(Math.max(1, data.optInt("num", 1)), Math.max(1, data.optInt("count", 1)), 1);
		if (listed != null && listed.length() > 0) {
			nums.clear();
			for (int i = 0; i < listed.length(); i++)
				nums.add(listed.getInt(i));
		}
		return answer(req, book, nums, true);
	}

	/** A page of the chapter list: pageSize chapters from "start", upward or (asc false) downward. */
	String chapterList(Req req) throws Exception {
		JSONObject data = req.data();
		Book book = books.get(data.optLong("bookId"));
		if (book == null)
			return new Xml(req, 404, "no such book").toString();
		int count = book.chapters.size();
		int start = data.has("start") ? data.optInt("start") : data.optInt("num", 1);
		int size = Math.max(1, data.optInt("pageSize", data.optInt("count", 50)));
		if (data.optBoolean("asc", true))
			return answer(req, book, range(Math.max(1, start), size, 1), false);
		return answer(req, book, range(start < 1 || start > count ? count : start, size, -1), false);
	}

	/** The chapter at a character position of the book (or a share of it) and those after it. */
	String jump(Req req) throws Exception {
		JSONObject data = req.data();
		Book book = books.get(data.optLong("bookId"));
		if (book == null)
			return new Xml(req, 404, "no such book").toString();
		long at = data.optLong("charIndex", -1);
		if (at < 0 || at >= book.words())
			at = (long) (data.optDouble("percent", 0) * book.words());
		int num = 1;
		for (Chapter chapter : book.chapters)
			if (chapter.offset <= at)
				num = chapter.num;
		return answer(req, book, range(num, Math.max(1, data.optInt("count", 1)), 1), true);
	}
}
