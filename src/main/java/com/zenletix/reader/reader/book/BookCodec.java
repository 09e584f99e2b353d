package com.zenletix.reader.reader.book;

import com.zenletix.reader.library.ui.android.app.ReaderApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Books and bookmarks as the strings that travel in intents: a book by its id (read back from
 * the shelf when it is kept there) and the chapter it is at, a bookmark by its fields.
 */
public class BookCodec extends BookSerializer {
	private static final BookCodec codec = new BookCodec();

	public static String encodeBook(Book book) {
		return book == null ? null : codec.serializeBook(book);
	}

	public static Book decodeBook(String text) {
		return text == null ? null : codec.parseBook(text);
	}

	public static String encodeBookmark(Bookmark bookmark) {
		return bookmark == null ? null : codec.serializeBookmark(bookmark);
	}

	public static Bookmark decodeBookmark(String text) {
		return text == null ? null : codec.parseBookmark(text);
	}

	@Override
	public String serializeBook(Book book) {
		try {
			return new JSONObject().put("id", book.getBookId()).put("name", book.getName())
					.put("chapter", book.chapterIndex).toString();
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public Book parseBook(String string) {
		try {
			JSONObject json = new JSONObject(string);
			long id = json.getLong("id");
			Book book = ReaderApplication.getStorage().getBook(id);
			if (book == null) {
				book = new Book(id);
				book.setName(json.optString("name", null));
			}
			book.chapterIndex = json.optInt("chapter", book.chapterIndex);
			return book;
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public String serializeBookmark(Bookmark bookmark) {
		try {
			return new JSONObject().put("id", bookmark.getId()).put("bookId", bookmark.getBookId())
					.put("name", bookmark.getName()).put("summary", bookmark.getSummary())
					.put("path", bookmark.path).put("chapter", bookmark.pageIndex)
					.put("paragraph", bookmark.getParagraphIndex()).put("element", bookmark.getElementIndex())
					.put("char", bookmark.getCharIndex()).put("level", bookmark.getLevel()).toString();
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public Bookmark parseBookmark(String string) {
		try {
			JSONObject json = new JSONObject(string);
			Bookmark bookmark = new Bookmark(json.getLong("id"), json.getLong("bookId"),
					json.optString("name", null), json.optString("summary", null), new java.util.Date(), null,
					null, 0, json.optString("path", null), json.getInt("paragraph"), json.getInt("element"),
					json.getInt("char"), 0, 0, -1, false, json.optInt("level", 1), json.getInt("chapter"));
			bookmark.pageIndex = json.getInt("chapter");
			return bookmark;
		} catch (JSONException e) {
			return null;
		}
	}
}
