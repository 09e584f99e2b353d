/*
 * Turns an XML book-context reply, delivered through the SAX callbacks of BaseXmlHandler, into a
 * BookContextResponse holding the status, one book with its chapters, marks and reading position,
 * and the user. Opening tags create the target objects and set contextType. Closing tags parse the
 * gathered body text into whichever object is current, so a child tag only lands if its parent
 * opened earlier with a usable id. Each callback catches and prints its own exceptions, so a bad
 * number or a missing parent drops just that tag and the exception never leaves the callback.
 */
package com.zenletix.reader.library.ui.android.parser;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;

import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.Chapter;

/**
 * contextType starts null, and the checks below treat null like NONE, because == BOOKCONTEXT is
 * false and != POSITION is true; an index before any chapters or position therefore goes to the
 * book.
 */
public class BookContextHandler extends BaseXmlHandler {

	// Set while inside the chapters list, so that "chapter" tags there describe chapters, not the position
	private ContextType contextType;

	public BookContextHandler(ParseCallback callback) {
		super(new BookContextResponse(), callback);
	}
	/**
	 * Runs at each opening tag before its body text is known and creates the objects that the
	 * children's closing tags then fill.
	 */
	@Override
	protected void onStartElement(String qName, Attributes attributes) {
		try {
			// A state tag makes a fresh ResponseState, so status and message only land after it; a
			// second state tag replaces the first and its values.
			if (qName.equalsIgnoreCase("state")) {
				this.getResult().setStatus(new ResponseState());
			} 
			else if (qName.equalsIgnoreCase("shelfbook")) {
				// A missing or blank id sets no Book, so getBook stays null and later position,
				// mark, chapter and book field tags throw on it and are printed and skipped.
				String bookId = attributes.getValue("id");
				// A non-numeric id makes Long.valueOf throw NumberFormatException, which the catch
				// below prints, leaving no book either.
				if(bookId != null && bookId.trim().length() > 0)
					((BookContextResponse) this.getResult()).setBook(new Book(Long.valueOf(bookId)));
			}else if(qName.equalsIgnoreCase("user")){
				((BookContextResponse) this.getResult()).setUser(new UserInfo());
			}else if(qName.equalsIgnoreCase("position")){
				// Until "position" closes, an "index" tag is the position's index, not the book's.
				this.contextType = ContextType.POSITION;
				((BookContextResponse) this.getResult()).getBook().setPosition(new Position());
			}
			
			else if(qName.equalsIgnoreCase("chapters")){
				// Only this list switches chapter tags to building Chapter objects; the closing
				// chapters or position tag sets NONE again.
				this.contextType = ContextType.BOOKCONTEXT;
			}else if(qName.equalsIgnoreCase("mark")){
				// A mark is added only for an id with text; its field tags on close write through
				// getCurrentMark rather than through this new object directly.
				String id = attributes.getValue("id");
				if(id != null && id.trim().length() > 0)
					((BookContextResponse) this.getResult()).getBook().addMark(new SyncBoomMark(Long.valueOf(id)));
			}else if(qName.equalsIgnoreCase("chapter") && contextType == ContextType.BOOKCONTEXT){
				// Outside the chapters list a chapter tag creates nothing here, because there its
				// body text is read on close as the position's chapter index.
				String chapterId = attributes.getValue("id");
				if(chapterId != null && chapterId.trim().length() > 0)
					((BookContextResponse) this.getResult()).getBook().setCurrentChapter(new Chapter(Long.valueOf(chapterId)));
			}
		} catch (Exception e) {
			// Any failure, such as a non-numeric id or a null book, is printed here, and the rest
			// of that branch is skipped.
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs at each closing tag with the text gathered inside it; tag names match ignoring case, so
	 * STATUS and status are treated alike.
	 */
	@Override
	protected void onEndElement(String qName, String bodyText) {
		try {
			// Exactly one branch runs per tag, tried in this order, so an earlier match wins:
			// index reaches the position branch further down only while contextType is POSITION.
			// Most values are trimmed before parsing, but online, the mark fields and the
			// position's chapter, index and bookId are parsed as given, so surrounding whitespace
			// makes valueOf throw and that value is skipped. maxpartnum and chapternum both set
			// MaxPartNum, so whichever closes later wins.
			if (qName.equalsIgnoreCase("status"))
				this.getResult().getStatus().setCode(Integer.valueOf(bodyText.trim()));
			else if (qName.equalsIgnoreCase("message"))
				this.getResult().getStatus().setMessage(bodyText.trim());
			else if (qName.equalsIgnoreCase("rid"))
				this.getResult().setRid(Long.valueOf(bodyText.trim()));

			else if( qName.equalsIgnoreCase( "bookname" ) )
				((BookContextResponse) this.getResult()).getBook().setName( bodyText.trim() );
			else if( qName.equalsIgnoreCase( "maxpartnum" ) )
				((BookContextResponse) this.getResult()).getBook().setMaxPartNum( Integer.valueOf( bodyText.trim() ) );
			else if( qName.equalsIgnoreCase( "cover" ) )
				((BookContextResponse) this.getResult()).getBook().setCover(bodyText.trim());
			else if(qName.equalsIgnoreCase("series"))
				((BookContextResponse) this.getResult()).getBook().setSeries(Integer.valueOf(bodyText.trim()));
			else if(qName.equalsIgnoreCase("online"))
				((BookContextResponse) this.getResult()).getBook().setOnline(Integer.valueOf(bodyText));
			else if( qName.equalsIgnoreCase( "chapternum" ) )
				((BookContextResponse) this.getResult()).getBook().setMaxPartNum( Integer.valueOf( bodyText.trim() ) );
			else if (qName.equalsIgnoreCase("index") && this.contextType != ContextType.POSITION)
				((BookContextResponse) this.getResult()).getBook().setIndex(Integer.valueOf(bodyText.trim()));
			
			else if(qName.equalsIgnoreCase("userId"))
				((BookContextResponse) this.getResult()).getUser().setId(Long.valueOf(bodyText.trim()));
			else if(qName.equalsIgnoreCase("amount"))
				((BookContextResponse) this.getResult()).getUser().setAmount(Long.valueOf(bodyText.trim()));
			else if(qName.equalsIgnoreCase("level"))
				((BookContextResponse) this.getResult()).getUser().setLevel(Integer.valueOf(bodyText.trim()));
			else if(qName.equalsIgnoreCase("newUser"))
				((BookContextResponse) this.getResult()).getUser().setNewUser(Boolean.valueOf(bodyText.trim()));
			else if(qName.equalsIgnoreCase("userName")){
				((BookContextResponse) this.getResult()).getUser().setUserName(bodyText.trim());
			} else if(qName.equalsIgnoreCase("nickName")){
				((BookContextResponse) this.getResult()).getUser().setNickName(bodyText.trim());
			} else if(qName.equalsIgnoreCase("password"))
				((BookContextResponse) this.getResult()).getUser().setPassword(bodyText.trim());
			else if(qName.equalsIgnoreCase("id")){
				((BookContextResponse) this.getResult()).getBook().getCurrentMark().setId(Long.valueOf(bodyText));
			}else if(qName.equalsIgnoreCase("chapterIndex")){
				((BookContextResponse) this.getResult()).getBook().getCurrentMark().setChapterIndex(Integer.valueOf(bodyText));
			}else if(qName.equalsIgnoreCase("spara")){
				((BookContextResponse) this.getResult()).getBook().getCurrentMark().setStartParagraph(Integer.valueOf(bodyText));
			}else if(qName.equalsIgnoreCase("sele")){
				((BookContextResponse) this.getResult()).getBook().getCurrentMark().setStartElement(Integer.valueOf(bodyText));
			}else if(qName.equalsIgnoreCase("schar")){
				((BookContextResponse) this.getResult()).getBook().getCurrentMark().setStartChar(Integer.valueOf(bodyText));
			}else if(qName.equalsIgnoreCase("epara")){
				((BookContextResponse) this.getResult()).getBook().getCurrentMark().setEndParagraph(Integer.valueOf(bodyText));
			}else if(qName.equalsIgnoreCase("chapterName")){
				((BookContextResponse) this.getResult()).getBook().getCurrentMark().setChapterName(bodyText);
			}else if(qName.equalsIgnoreCase("eele")){
				((BookContextResponse) this.getResult()).getBook().getCurrentMark().setEndElement((Integer.valueOf(bodyText)));
			}else if(qName.equalsIgnoreCase("echar")){
				((BookContextResponse) this.getResult()).getBook().getCurrentMark().setEndChar(Integer.valueOf(bodyText));
			}else if(qName.equalsIgnoreCase("lenght")){
				((BookContextResponse) this.getResult()).getBook().getCurrentMark().setLength(Integer.valueOf(bodyText));
			}else if(qName.equalsIgnoreCase("style")){
				((BookContextResponse) this.getResult()).getBook().getCurrentMark().setStyle(Integer.valueOf(bodyText));
			}else if(qName.equalsIgnoreCase("text")){
				((BookContextResponse) this.getResult()).getBook().getCurrentMark().setText(bodyText);
			}else if(qName.equalsIgnoreCase("createDate")){
				// The pattern reads the time in the device's default time zone and locale and
				// stores epoch milliseconds; text that does not match throws ParseException,
				// caught below, and the date stays unset.
				Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bodyText);
				((BookContextResponse) this.getResult()).getBook().getCurrentMark().setCreateDate(date.getTime());
			}else if(qName.equalsIgnoreCase("updateDate")){
				// Parsed separately from createDate, so one of the two can fail while the other is
				// still set.
				Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bodyText);
				((BookContextResponse) this.getResult()).getBook().getCurrentMark().setUpdateDate(date.getTime());
			}
			
			else if(qName.equalsIgnoreCase("paraph")){
				((BookContextResponse) this.getResult()).getBook().getPosition().setParagraph(Integer.valueOf(bodyText.trim()));
			}else if(qName.equalsIgnoreCase("element")){
				((BookContextResponse) this.getResult()).getBook().getPosition().setElement(Integer.valueOf(bodyText.trim()));
			}else if(qName.equalsIgnoreCase("cha")){
				((BookContextResponse) this.getResult()).getBook().getPosition().setChar(Integer.valueOf(bodyText.trim()));
			}else if(qName.equalsIgnoreCase("chapter")){
				// Inside the list, a closing chapter calls addChapter on the book. Elsewhere the
				// body becomes the position's chapter index, so <chapter>3</chapter> inside a
				// position gives 3.
				if(this.contextType == ContextType.BOOKCONTEXT){
					((BookContextResponse) this.getResult()).getBook().addChapter();
				}else
					((BookContextResponse) this.getResult()).getBook().getPosition().setChapterIndex(Integer.valueOf(bodyText));
			}else if(qName.equalsIgnoreCase("index")){
				((BookContextResponse) this.getResult()).getBook().getPosition().setIndex(Integer.valueOf(bodyText));
			}else if(qName.equalsIgnoreCase("bookId")){
				((BookContextResponse) this.getResult()).getBook().getPosition().setBookId(Long.valueOf(bodyText));
			}
			
			else if( qName.equalsIgnoreCase( "name" ) ){
				((BookContextResponse) this.getResult()).getBook().getCurrentChapter().setName(bodyText.trim());
			}else if( qName.equalsIgnoreCase( "num" ) )
				((BookContextResponse) this.getResult()).getBook().getCurrentChapter().setNum( Integer.valueOf( bodyText.trim() ) );
			
			else if(qName.equalsIgnoreCase("vip")){
				// 0 marks the chapter as not vip, and any other number, such as 1 or 2, marks it
				// vip; text that is not a number throws and leaves the flag as it was.
				if(Integer.valueOf(bodyText.trim()) == 0)
					((BookContextResponse) this.getResult()).getBook().getCurrentChapter().setVip(false);
				else
					((BookContextResponse) this.getResult()).getBook().getCurrentChapter().setVip(true);
			}else if(qName.equalsIgnoreCase("words"))
				((BookContextResponse) this.getResult()).getBook().getCurrentChapter().setWords(Long.valueOf(bodyText.trim()));
			else if(qName.equalsIgnoreCase("wordsoffset")){
				((BookContextResponse) this.getResult()).getBook().getCurrentChapter().wordsOffset = Long.valueOf(bodyText.trim());
			}
			
			else if( qName.equalsIgnoreCase( "type" ) )
				((BookContextResponse) this.getResult()).getBook().setType( Integer.valueOf( bodyText.trim() ) );
			
			else if( qName.equalsIgnoreCase( "content" ) ){
				((BookContextResponse) this.getResult()).getBook().getCurrentChapter().setContent( bodyText.trim() );
			}
			
			else if(qName.equalsIgnoreCase("chapters") || qName.equalsIgnoreCase("position")){
				// Leaving the list, later chapter tags are read as the position's chapter index
				// again; leaving the position, an index is the book's again.
				this.contextType = ContextType.NONE;
			}
			
		} catch (Exception e) {
			// Printed and swallowed, so a bad value in one tag does not stop the later tags from
			// being read.
			e.printStackTrace();
		}
	}

}
