/*
 * Parses literal server replies with ReadHandler, BookContextHandler and BookDetailParser through
 * a plain JAXP SAX reader, then checks the objects each handler builds. parse makes the handler
 * the reader's content handler, parses the string and returns the handler's getResult, so each
 * handler both receives the SAX events and holds the reply. The cases check that each advertise
 * element fills its own object, and that a nested position's index leaves the book's index alone.
 * They also check that an advertise after the book keeps its cover apart from the book's.
 */
package com.zenletix.reader.library.ui.android.parser;

import static org.junit.Assert.assertEquals;

import com.zenletix.reader.reader.book.Advertise;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * The startup, account-switch and buy replies, read the way the HTTP client reads them: a SAX
 * parser that is not namespace aware.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyParsersTest {

	private static BaseResponse parse(BaseXmlHandler handler, String xml) throws Exception {
		// The default factory is not namespace aware, so handlers get element names in qName, and
		// localName may be empty.
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(xml)));
		return handler.getResult();
	}

	@Test
	public void startupAdvertisesKeepTheirOwnSlotsTitlesCoversAndUrls() throws Exception {
		// Each advertise element carries its own title, cover and url, so a handler that mixed
		// them up would show one slot's values in another.
		ReadResponse reply = (ReadResponse) parse(new ReadHandler(null), "<response><state><status>200</status></state>"
				+ "<tabinfo><title>Store</title><url>http://host/store</url></tabinfo>"
				+ "<banner><title>Banner</title><cover>http://host/b.png</cover><url>http://host/b</url></banner>"
				+ "<splash><title>Cover</title><cover>http://host/s.png</cover><url>http://host/s</url></splash>"
				+ "<shelfgoto><title>Shelf</title><url>http://host/g</url></shelfgoto></response>");

		Advertise splash = reply.getSplash();
		assertEquals("Cover", splash.getTitle());
		assertEquals("http://host/s.png", splash.getCover());
		assertEquals("http://host/s", splash.getUrl());
		assertEquals("http://host/b.png", reply.getBanner().getCover());
		assertEquals("http://host/g", reply.getShelfGoto().getUrl());
		assertEquals("http://host/store?zenletix_main_page=1", reply.getTabInfo().getUrl());
	}

	@Test
	public void anIndexInThePositionLeavesTheBooksIndex() throws Exception {
		BookContextResponse reply = (BookContextResponse) parse(new BookContextHandler(null),
				"<response><state><status>200</status></state><shelfbook id=\"4\"><index>3</index>"
						+ "<position><chapter>2</chapter><index>9</index></position></shelfbook></response>");

		// 3 comes from the book's own index; the position's index 9 must not replace it.
		assertEquals(3, reply.getBook().getIndex());
	}

	@Test
	public void anAdvertiseAfterTheBookGetsItsCoverAndContent() throws Exception {
		BookDetailResponse reply = (BookDetailResponse) parse(new BookDetailParser(null),
				"<response><state><status>200</status></state><book id=\"2\"><cover>http://host/c.png</cover></book>"
						+ "<advertise id=\"5\"><cover>http://host/a.png</cover><content>Read on</content></advertise></response>");

		// The book's cover and the advertise's cover stay separate: c.png for the book, a.png for
		// the advertise.
		assertEquals("http://host/c.png", reply.getBook().getCoverUrl());
		assertEquals("http://host/a.png", reply.getAdvertise().getCover());
		assertEquals("Read on", reply.getAdvertise().getContent());
	}
}
