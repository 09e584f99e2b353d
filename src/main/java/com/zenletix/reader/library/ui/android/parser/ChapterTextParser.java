/*
 * Builds a ChapterTextResponse from the SAX callbacks of a chapter text reply. Start elements
 * create the status, the chapter and advertise lists, and each chapter, book and text advertise.
 * End elements copy the element text, mostly untrimmed, into the current object, append finished
 * chapters and advertises, and move currentState. currentState decides whether the shared names
 * cover and content go to the book, the chapter or the advertise. Each callback catches every
 * exception and only prints it, so one failing element is skipped and parsing continues.
 */
package com.zenletix.reader.library.ui.android.parser;

import com.zenletix.reader.reader.book.Advertise;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.ChargeType;
import com.zenletix.reader.reader.book.Chapter;
import com.zenletix.reader.reader.book.VisibilityType;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public class ChapterTextParser extends BaseXmlHandler
{
	/**
	 * Starts at READ_NOTHING, so a cover or content before any book, chapter or advertise is
	 * ignored.
	 */
	private ChapterTextState currentState = ChapterTextState.READ_NOTHING;
	
	
	public ChapterTextParser(ParseCallback callback)
	{
		super(new ChapterTextResponse(), callback);
	}
	@Override
	protected void onStartElement(String localName, Attributes attributes)
	{
		// A missing id makes Long.valueOf throw; the catch prints it and the previous chapter or
		// book stays current.
		try
		{
			if( localName.equalsIgnoreCase("state") )
			{
				getResult().setStatus( new ResponseState() );				
			}
			else if( localName.equalsIgnoreCase("chapters") )
			{
				((ChapterTextResponse)getResult()).setChapters( new ArrayList() );
			}
			else if( localName.equalsIgnoreCase("chapter") )
			{
				// Set before the chapter is built, so the state changes even when the id fails to
				// parse.
				currentState = ChapterTextState.READ_CHAPTER;
				((ChapterTextResponse)getResult()).setCurrentChapter( new Chapter( Long.valueOf( attributes.getValue("id") ) ) );
			}
			else if( localName.equalsIgnoreCase("book") )
			{
				((ChapterTextResponse)getResult()).setBook( new Book( Long.valueOf( attributes.getValue("id") ) ) );
				// Set after the book is built, so a bad id leaves the state unchanged.
				currentState = ChapterTextState.READ_BOOK;
			}
			else if( localName.equalsIgnoreCase("advertises") )
			{
				((ChapterTextResponse)getResult()).setAdvertises( new ArrayList() );
			}
			else if( localName.equalsIgnoreCase("textAdvertise") )
			{
				// Text advertises carry no id; each one gets a new Advertise.
				currentState = ChapterTextState.READ_ADVERTISE;
				((ChapterTextResponse)getResult()).setCurrentAdvertise( new Advertise() );
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
	}
	@Override
	protected void onEndElement(String localName, String value)
	{
		// Book fields need a started book, chapter fields a started chapter, and advertise fields
		// a started textAdvertise. A missing object throws NullPointerException, which the catch
		// prints before dropping the value. maxpartnum sets both maxPartNum and partCount from the
		// one value.
		try
		{
			// Appending needs the list from an earlier chapters element; without it the chapter is
			// lost to the catch.
			if( localName.equalsIgnoreCase("chapter") )
			{
				((ChapterTextResponse)getResult()).addChapter();
				currentState = ChapterTextState.READ_NOTHING;
			}
			else if( localName.equalsIgnoreCase("textAdvertise") )
			{
				currentState = ChapterTextState.READ_ADVERTISE;
				((ChapterTextResponse)getResult()).addAdvertise();
			}
			else if( localName.equalsIgnoreCase("book") )
			{
				// Leaving the book stops covers from going to it.
				currentState = ChapterTextState.READ_NOTHING;
			}
			else if( localName.equalsIgnoreCase("status") )
			{
				// Parsed untrimmed, so " 200" throws and the status code is not set.
				getResult().getStatus().setCode( Integer.valueOf(value) );
			}
			else if( localName.equalsIgnoreCase("message") )
			{
				getResult().getStatus().setMessage( value );
			}
			else if( localName.equalsIgnoreCase("num") )
			{
				((ChapterTextResponse)getResult()).getCurrentChapter().num =  Integer.valueOf(value);
			}
			else if( localName.equalsIgnoreCase("name") )
			{
				((ChapterTextResponse)getResult()).getCurrentChapter().name = value;
			}
			else if( localName.equalsIgnoreCase("vip") )
			{
				// The text must equal the decimal ordinal of ChargeType.Charge exactly, with no
				// trimming; any other text, a padded one included, clears vip.
				if( null != value && value.equals( "" + ChargeType.Charge.ordinal() ) )
					((ChapterTextResponse)getResult()).getCurrentChapter().setVip( true );
				else
					((ChapterTextResponse)getResult()).getCurrentChapter().setVip( false );
			}
			else if( localName.equalsIgnoreCase("visible") )
			{
				// Uses the same exact ordinal match, here against VisibilityType.Visible, and any
				// other text hides the chapter.
				if( null != value && value.equals( "" + VisibilityType.Visible.ordinal() ) )
					((ChapterTextResponse)getResult()).getCurrentChapter().setVisible( true );
				else
					((ChapterTextResponse)getResult()).getCurrentChapter().setVisible( false );
			}
			else if( localName.equalsIgnoreCase("words") )
			{
				((ChapterTextResponse)getResult()).getCurrentChapter().wordCount = Integer.valueOf( value.trim() );
			}
			else if( localName.equalsIgnoreCase("wordsoffset") )
			{
				((ChapterTextResponse)getResult()).getCurrentChapter().wordsOffset = Integer.valueOf( value.trim() );
			}
			else if( localName.equalsIgnoreCase("chapterid") )
			{
				((ChapterTextResponse)getResult()).getCurrentChapter().chapterId = Long.valueOf( value );
			}
			else if( localName.equalsIgnoreCase("rid") )
			{
				// Trimmed, unlike most values in this method.
				getResult().setRid( Long.valueOf(value.trim()) );
			}
			else if( localName.equalsIgnoreCase("title") )
			{
				((ChapterTextResponse)getResult()).getCurrentAdvertise().setTitle( value );
			}
			else if( localName.equalsIgnoreCase("url") )
			{
				((ChapterTextResponse)getResult()).getCurrentAdvertise().setUrl( value );
			}
			else if( localName.equalsIgnoreCase("icon") )
			{
				((ChapterTextResponse)getResult()).getCurrentAdvertise().setIcon( value );
			}
			else if( localName.equalsIgnoreCase("maxpartnum") )
			{
				((ChapterTextResponse)getResult()).getBook().setMaxPartNum( Integer.valueOf( value ) );
				((ChapterTextResponse)getResult()).getBook().setPartCount( Integer.valueOf( value ) );
			}
			else if( localName.equalsIgnoreCase("author") )
			{
				((ChapterTextResponse)getResult()).getBook().setAuthor( value );
			}
			else if( localName.equalsIgnoreCase("bookname") )
			{
				((ChapterTextResponse)getResult()).getBook().setBookName( value );
			}
			else if( localName.equalsIgnoreCase("wordcount") )
			{
				((ChapterTextResponse)getResult()).getBook().wordCount = Long.valueOf( value );
			}
			else if( localName.equalsIgnoreCase("author") )
			{
				((ChapterTextResponse)getResult()).getBook().setAuthor( value );
			}
			else if( localName.equalsIgnoreCase("series") )
			{
				((ChapterTextResponse)getResult()).getBook().setSeries( Integer.valueOf( value.trim() ) );
			}
			else if( localName.equalsIgnoreCase("online") )
			{
				((ChapterTextResponse)getResult()).getBook().setOnline( Integer.valueOf( value ) );
			}
			else if( localName.equalsIgnoreCase("cover") )
			{
				// Dropped while reading a chapter or nothing; only the book and advertise states
				// take a cover.
				if( currentState == ChapterTextState.READ_ADVERTISE )
					((ChapterTextResponse)getResult()).getCurrentAdvertise().setCover( value );
				else if( currentState == ChapterTextState.READ_BOOK )
					((ChapterTextResponse)getResult()).getBook().setCover( value );
			}
			else if( localName.equalsIgnoreCase("content") )
			{
				// Goes to the chapter or the advertise; inside a book the content is dropped.
				if( currentState == ChapterTextState.READ_ADVERTISE )
					((ChapterTextResponse)getResult()).getCurrentAdvertise().setContent( value );
				else if( currentState == ChapterTextState.READ_CHAPTER )
					((ChapterTextResponse)getResult()).getCurrentChapter().content = value;
			}
			else if( localName.equalsIgnoreCase("activity") )
			{
				((ChapterTextResponse)getResult()).getCurrentAdvertise().setActivity( value );
			}
			else if( localName.equalsIgnoreCase("extra") )
			{
				((ChapterTextResponse)getResult()).getCurrentAdvertise().setExtra( value );
			}
			else if( localName.equalsIgnoreCase("action") )
			{
				((ChapterTextResponse)getResult()).getCurrentAdvertise().setAction( value );
			}
			else if( localName.equalsIgnoreCase("chapternum") )
			{
				((ChapterTextResponse)getResult()).getCurrentAdvertise().setChapterNum( Long.valueOf(value) );
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}	
}
