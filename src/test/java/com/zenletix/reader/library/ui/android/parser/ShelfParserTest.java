/*
 * Parses literal shelf replies with ShelfParser through a plain JAXP SAX reader and checks the
 * response it hands back. ShelfParser delivers its result through a ParseCallback. parse stores
 * whatever onResponse receives in parsed, and calls dispatch only after the SAX parse has ended;
 * tests read parsed after that. The cases cover the book's fields and its current chapter, a
 * position block whose tags must not change the book, and a reply with an error status and one
 * field that is not a number.
 */
package com.zenletix.reader.library.ui.android.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.Chapter;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * A shelf reply read the way the HTTP client reads it: a SAX parser that is not namespace aware.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfParserTest {

	/**
	 * Set by the callback; stays null until dispatch delivers the response.
	 */
	ShelfResponse parsed;

	private void parse(String xml) throws Exception {
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		ShelfParser parser = new ShelfParser(new ParseCallback<ShelfResponse>() {
			@Override
			public void onResponse(ShelfResponse response) {
				parsed = response;
			}
		});
		reader.setContentHandler(parser);
		reader.parse(new InputSource(new StringReader(xml)));
		// The response is delivered here, not during parsing.
		parser.dispatch();
	}

	@Test
	public void readsTheBookItsChapterAndTheStatus() throws Exception {
		parse("<response><state><status>200</status><message>ok</message></state><rid>7</rid>"
				+ "<shelfbook id=\"12\"><cover>http://host/c.png</cover><chapternum>40</chapternum>"
				+ "<chapter id=\"12003\"><name>Three</name><num>3</num><vip>1</vip></chapter>"
				+ "</shelfbook></response>");

		assertTrue(parsed.isSuccess());
		Book book = parsed.getBook();
		assertEquals(12, book.getId());
		assertEquals("http://host/c.png", book.getCoverUrl());
		assertEquals(40, book.getServerChapterCount());
		assertEquals(12003, book.getCurrentChapter().getId());
		assertEquals("Three", book.getCurrentChapter().name);
		assertEquals(3, book.getCurrentChapter().getNumber());
		// vip 1 marks the chapter locked.
		assertTrue(book.getCurrentChapter().isLocked());
	}

	@Test
	public void aChapterIsAddedAndThePositionsTagsLeaveTheBook() throws Exception {
		parse("<response><state><status>200</status></state><shelfbook id=\"12\"><index>3</index>"
				+ "<position><chapter>2</chapter><index>9</index></position>"
				+ "<chapter id=\"12002\"><name>Two</name></chapter></shelfbook></response>");

		Book book = parsed.getBook();
		assertEquals(3, book.getIndex());
		// Only the chapter element becomes a chapter: the position's chapter 2 adds none, and its
		// index 9 does not replace 3.
		assertEquals(1, book.getChapters().size());
		assertEquals(12002, ((Chapter) book.getChapters().get(0)).getId());
	}

	@Test
	public void anErrorStatusIsNoSuccessAndABadFieldSkipsOnlyItself() throws Exception {
		parse("<response><state><status>401</status></state>"
				+ "<shelfbook id=\"5\"><chapternum>x</chapternum><cover>c</cover></shelfbook></response>");

		// Status 401 makes isSuccess false. The non-numeric chapternum leaves the count at 0,
		// while the cover after it is still read.
		assertFalse(parsed.isSuccess());
		assertEquals(0, parsed.getBook().getServerChapterCount());
		assertEquals("c", parsed.getBook().getCoverUrl());
	}
}
