/*
 * Turns books and bookmarks into JSON strings and back, through one shared instance that the
 * static methods call. Each direction returns null for null input and also for a JSONException, so
 * a caller gets null both when there is no object and when the text does not parse.
 */
package com.zenletix.reader.reader.book;

import com.zenletix.reader.library.text.view.TextPosition;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * The BookSerializer that intents use: a book or a bookmark as a JSON string and back.
 */
public class BookCodec extends BookSerializer {
	/**
	 * The static methods pass through this single instance, so they give what the overrides below
	 * give.
	 */
	private static final BookCodec instance = new BookCodec();

	public static String encodeBook(Book book) {
		return instance.serializeBook(book);
	}

	public static Book decodeBook(String text) {
		return instance.parseBook(text);
	}

	public static String encodeBookmark(Bookmark bookmark) {
		return instance.serializeBookmark(bookmark);
	}

	public static Bookmark decodeBookmark(String text) {
		return instance.parseBookmark(text);
	}

	@Override
	public String serializeBook(Book book) {
		if (book == null)
			return null;
		try {
			// In org.json a null value removes its key, so a book with no title, author or cover
			// writes none of them, and parseBook reads each back as null.
			return new JSONObject().put("id", book.getBookId()).put("title", book.getTitle()).put("author", book.getAuthor())
					.put("cover", book.getCoverUrl()).put("user", book.getUserId()).put("place", book.getPlace())
					.put("start", book.getStartChapter()).put("chapter", book.chapterIndex).put("max", book.getMaxPartNum())
					.put("parts", book.getLocalChapterCount()).put("last", book.lastChapter).toString();
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public Book parseBook(String text) {
		if (text == null)
			return null;
		try {
			JSONObject json = new JSONObject(text);
			// The id is the only book field read with getLong: without it the parse throws and
			// returns null, while any other missing number becomes 0.
			Book book = new Book(json.getLong("id"));
			book.setTitle(json.optString("title", null));
			book.setAuthor(json.optString("author", null));
			book.setCover(json.optString("cover", null));
			book.setUserId(json.optLong("user"));
			book.setShelfType(json.optInt("place"));
			book.setStartChapter(json.optInt("start"));
			book.chapterIndex = json.optInt("chapter");
			book.setMaxPartNum(json.optInt("max"));
			book.setPartCount(json.optInt("parts"));
			book.lastChapter = json.optInt("last");
			return book;
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public String serializeBookmark(Bookmark mark) {
		if (mark == null)
			return null;
		try {
			TextPosition end = mark.getRange();
			JSONObject json = new JSONObject().put("id", mark.getId()).put("book", mark.getBookId()).put("name", mark.getName())
					.put("summary", mark.getSummary()).put("path", mark.path).put("para", mark.getParagraphIndex())
					.put("element", mark.getElementIndex()).put("char", mark.getCharIndex()).put("hidden", mark.hidden)
					.put("level", mark.getLevel()).put("chapter", mark.getChapterIndex()).put("count", mark.getAccessCount());
			// Each date that is present is written as its milliseconds under the field's enum
			// name; a null date writes no key.
			for (BookmarkField field : BookmarkField.values())
				if (mark.getDate(field) != null)
					json.put(field.name(), mark.getDate(field).getTime());
			// With no range, the end takes the text length as its paragraph and -1 as its char,
			// and no endElement key is written: a length of 120 writes endPara 120 and endChar -1,
			// and parseBookmark reads endElement as 0.
			if (end != null)
				json.put("endPara", end.getParagraphIndex()).put("endElement", end.getElementIndex()).put("endChar", end.getCharIndex());
			else
				json.put("endPara", mark.getTextLength()).put("endChar", -1);
			return json.toString();
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public Bookmark parseBookmark(String text) {
		if (text == null)
			return null;
		try {
			JSONObject json = new JSONObject(text);
			// Id and book id are read with getLong, so bookmark text missing either one parses to
			// null.
			return new Bookmark(json.getLong("id"), json.getLong("book"), json.optString("name", null), json.optString("summary", null),
					date(json, BookmarkField.Creation), date(json, BookmarkField.Modification), date(json, BookmarkField.Access),
					json.optInt("count"), json.optString("path", null), json.optInt("para"), json.optInt("element"), json.optInt("char"),
					json.optInt("endPara"), json.optInt("endElement"), json.optInt("endChar"), json.optBoolean("hidden"),
					json.optInt("level"), json.optInt("chapter"));
		} catch (JSONException e) {
			return null;
		}
	}

	private static Date date(JSONObject json, BookmarkField field) {
		// has() is checked first, so a missing date stays null instead of becoming time 0.
		return json.has(field.name()) ? new Date(json.optLong(field.name())) : null;
	}
}
