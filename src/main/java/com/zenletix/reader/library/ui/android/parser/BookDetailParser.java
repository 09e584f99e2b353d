/*
 * Turns a book detail XML reply into a BookDetailResponse through SAX callbacks. onStartElement
 * creates the status, book, reading position, chapter and advertise objects. onEndElement copies
 * each closing element's trimmed text into whichever of them is current, so a start element has to
 * come before the end elements of its children. currentTag is the one piece of parser state: it
 * sends the shared names cover and content to the book side or the advertise side. The download
 * limit is not kept in the response but written to the application library.
 */
package com.zenletix.reader.library.ui.android.parser;

import android.text.TextUtils;

import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.reader.book.Advertise;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.Chapter;

import org.xml.sax.Attributes;

public class BookDetailParser extends BaseXmlHandler
{
	/**
	 * Null until the first book or advertise element, so a cover or content tag before that throws
	 * NullPointerException.
	 */
	protected TagType  currentTag;
	/**
	 * Every branch below reads the BookDetailResponse created here back through getResult and
	 * casts it.
	 */
	public BookDetailParser(ParseCallback callback)
	{
		super(new BookDetailResponse(), callback);
	}
	
	@Override
	protected void onEndElement(String localName, String value)
	{
		// Local names match case-insensitively. Nothing here catches exceptions, so text that
		// Integer.valueOf or Long.valueOf rejects, such as an empty element, propagates out of
		// this method. name, num, words, wordsoffset and vip go to the book's current chapter;
		// chapterid, paragraph and element go to the progress; and the advertise fields go to the
		// current advertise. A closing advertise adds the current advertise object itself to the
		// list, so the next advertise needs its own id to get a fresh object.
		if( localName.equalsIgnoreCase("status") )
		{
			((BookDetailResponse)getResult()).getStatus().setCode( Integer.valueOf(value.trim()) );
		}
		else if( localName.equalsIgnoreCase("message") )
		{
			((BookDetailResponse)getResult()).getStatus().setMessage( value.trim() );
		}
		else if( localName.equalsIgnoreCase("rid") )
		{
			((BookDetailResponse)getResult()).setRid( Long.valueOf(value.trim()) );
		}
		else if( localName.equalsIgnoreCase("author") )
		{
			((BookDetailResponse)getResult()).getBook().setAuthor( value.trim() );
		}
		else if( localName.equalsIgnoreCase("bookname") )
		{
			((BookDetailResponse)getResult()).getBook().setBookName( value.trim() );
		}
		else if( localName.equalsIgnoreCase("wordcount") )
		{ 
			((BookDetailResponse)getResult()).getBook().wordCount = Long.valueOf( value.trim() ); 
		}
		else if( localName.equalsIgnoreCase("maxpartnum") )
		{
			((BookDetailResponse)getResult()).getBook().setMaxPartNum( Integer.valueOf(value.trim()) );
		}
		else if( localName.equalsIgnoreCase("price") )
		{
			((BookDetailResponse)getResult()).getBook().setPrice( Integer.valueOf( value.trim() ) );		
		}
		else if( localName.equalsIgnoreCase("series") )
		{
			((BookDetailResponse)getResult()).getBook().setSeries( Integer.valueOf(value.trim()) );
		}
		else if( localName.equalsIgnoreCase("online") )
		{
			((BookDetailResponse)getResult()).getBook().setOnline( Integer.valueOf(value.trim()) );
		}
		else if( localName.equalsIgnoreCase("wholeSaleSupport") )
		{
			((BookDetailResponse)getResult()).getBook().setWholeSaleSupport( Integer.valueOf(value.trim()) );
		}
		else if( localName.equalsIgnoreCase("name") )
		{
			((BookDetailResponse)getResult()).getBook().getCurrentChapter().setName( value.trim() );
		}
		else if( localName.equalsIgnoreCase("num") )
		{
			((BookDetailResponse)getResult()).getBook().getCurrentChapter().setNum( Integer.valueOf(value.trim()) );
		}
		else if( localName.equalsIgnoreCase("words") )
		{
			((BookDetailResponse)getResult()).getBook().getCurrentChapter().setWords( Long.valueOf(value.trim() ));
		}
		else if( localName.equalsIgnoreCase("wordsoffset") )
		{
			((BookDetailResponse)getResult()).getBook().getCurrentChapter().wordsOffset = Long.valueOf( value.trim() );
		}
		else if( localName.equalsIgnoreCase("chapterid") )
		{
			((BookDetailResponse)getResult()).getProgress().setChapterIndex( Integer.valueOf( value.trim() ) );
		}
		else if( localName.equalsIgnoreCase("paragraph") )
		{
			((BookDetailResponse)getResult()).getProgress().setParagraph( Integer.valueOf( value.trim() ) );	
		}
		else if( localName.equalsIgnoreCase("element") )
		{
			((BookDetailResponse)getResult()).getProgress().setElement( Integer.valueOf( value.trim() ) );	
		}
		else if( localName.equalsIgnoreCase("activity") )
		{
			((BookDetailResponse)getResult()).getAdvertise().setActivity( value.trim() ); 
		}
		else if( localName.equalsIgnoreCase("chapternum") )
		{ 
			((BookDetailResponse)getResult()).getAdvertise().setChapterNum( Long.valueOf(value.trim() )); 
		}
		else if( localName.equalsIgnoreCase("title") )
		{
			((BookDetailResponse)getResult()).getAdvertise().setTitle( value.trim() );
		}
		else if( localName.equalsIgnoreCase("url") )
		{
			((BookDetailResponse)getResult()).getAdvertise().setUrl( value.trim() );
		}
		else if( localName.equalsIgnoreCase("cover") )
		{
			// Inside an advertise the cover belongs to it, and inside a book to the book. With
			// TAG_NONE, after a book has closed and before another advertise opens, the text is
			// dropped.
			if( currentTag.equals( TagType.TAG_ADV ) )
			{  ((BookDetailResponse)getResult()).getAdvertise().setCover( value.trim() );}
			else if( currentTag.equals( TagType.TAG_BOOK ) )
			{ ((BookDetailResponse)getResult()).getBook().setCover( value.trim() );}
		}
		else if( localName.equalsIgnoreCase("icon") )
		{
			((BookDetailResponse)getResult()).getAdvertise().setIcon( value.trim() );
		}
		else if( localName.equalsIgnoreCase("chapter") )
		{
			((BookDetailResponse)getResult()).getBook().addChapter();
		}
		else if( localName.equalsIgnoreCase("type") )
		{ 
			((BookDetailResponse)getResult()).getAdvertise().setType( Integer.valueOf(value.trim()) );
		}
		else if( localName.equalsIgnoreCase("advertise") )
		{
			((BookDetailResponse)getResult()).addAdvertise( ((BookDetailResponse)getResult()).getAdvertise() );
		}
		else if( localName.equalsIgnoreCase("content") )
		{
			// Within a book the text is a chapter body and goes to the current chapter, not to the
			// book.
			if( currentTag.equals( TagType.TAG_BOOK ) )
			{
				((BookDetailResponse)getResult()).getBook().getCurrentChapter().setContent( value.trim() );
			}
			else if( currentTag.equals( TagType.TAG_ADV ) )
			{
				((BookDetailResponse)getResult()).getAdvertise().setContent( value.trim() );
			}
		}
		else if( localName.equalsIgnoreCase("vip") )
		{
			// Any nonzero number, negative ones included, marks the chapter as vip, while "0" or "
			// 0 " clears it.
			if( Integer.valueOf( value.trim() ) == 0 )
				((BookDetailResponse)getResult()).getBook().getCurrentChapter().setVip( false );
			else
				((BookDetailResponse)getResult()).getBook().getCurrentChapter().setVip( true );
		}
		else if( localName.equalsIgnoreCase( "aidinterval" ) )
		{
			((BookDetailResponse)getResult()).setAidInterval( Integer.valueOf( value.trim() ) );
		}
		else if( localName.equalsIgnoreCase( "downloadLimit" ) )
		{
			// Written into the application library rather than the response, and parsed without
			// trimming.
			ReaderApplication.getAppLibrary().setDownloadLimit( Integer.valueOf(value) );
		}
		else if( localName.equalsIgnoreCase("book") )
		{
			// Only a closing book resets the tag; once an advertise has opened, the tag stays
			// TAG_ADV until the next book or advertise start element.
			currentTag = TagType.TAG_NONE;
		}
	}

	@Override
	protected void onStartElement(String localName, Attributes attributes)
	{
		// Each state element gets a fresh status object, and a status or message that closes
		// before it has nothing to write to.
		if( localName.equalsIgnoreCase("state") )
		{
			((BookDetailResponse)getResult()).setStatus( new ResponseState() );
		}
		else if( localName.equalsIgnoreCase("book") )
		{
			// A missing or empty id keeps the previous book, or none for the first one, and later
			// fields keep landing on that object.
			String bookId = attributes.getValue("id");
			if( !TextUtils.isEmpty( bookId ) )
			{
				((BookDetailResponse)getResult()).setBook( new Book( Long.valueOf( bookId ) ) );
			}
			// Set even when no new book was made, so covers and contents go to the book side.
			currentTag = TagType.TAG_BOOK;
		}
		else if( localName.equalsIgnoreCase("progress") )
		{
				((BookDetailResponse)getResult()).setProgress( new Position() );		
		}
		else if( localName.equalsIgnoreCase("chapter") )
		{
			// Without an id the previous chapter stays current, and this chapter's fields
			// overwrite its values.
			String chapterId = attributes.getValue("id");
			if( !TextUtils.isEmpty(chapterId) )
				((BookDetailResponse)getResult()).getBook().setCurrentChapter( new Chapter( Long.valueOf(chapterId) ));
		}
		else if( localName.equalsIgnoreCase("advertise") )
		{
			// An advertise without an id keeps the previous one, which is then added to the list a
			// second time when it closes. Its cover and content go to the advertise.
			currentTag = TagType.TAG_ADV;
			String adId = attributes.getValue("id");
			if( !TextUtils.isEmpty(adId) )
				((BookDetailResponse)getResult()).setAdvertise( new Advertise( Long.valueOf(adId) ));				
		}
	}

}
