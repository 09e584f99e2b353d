package com.zenletix.reader.library.ui.android.parser;

import com.zenletix.reader.reader.book.Advertise;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.ChargeType;
import com.zenletix.reader.reader.book.Chapter;
import com.zenletix.reader.reader.book.VisibilityType;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Parses chapter content and text advertisements; currentState decides where shared tags such as
 * cover and content go.
 */
public class ContentParser2 extends BaseXmlHandler
{
	/**
	 * Tracks which parent element is open so that ambiguous child tags are routed correctly.
	 */
	private ReadState2 currentState = ReadState2.READ_NOTHING;
	
	
	public ContentParser2(ParseCallback callback)
	{
		super(new ContentResponse2(), callback);
	}
	@Override
	protected void onStartElement(String localName, Attributes attributes)
	{
		try
		{
			if( localName.equalsIgnoreCase("state") )
			{
				((ContentResponse2)getResult()).setStatus( new ResponseState() );				
			}
			else if( localName.equalsIgnoreCase("chapters") )
			{
				((ContentResponse2)getResult()).setChapters( new ArrayList() );
			}
			else if( localName.equalsIgnoreCase("chapter") )
			{
				// Chapter ids must be numeric; a missing or bad id throws and is caught, leaving
				// the previous chapter as current.
				currentState = ReadState2.READ_CHAPTER;
				((ContentResponse2)getResult()).setCurrentChapter( new Chapter( Long.valueOf( attributes.getValue("id") ) ) );
			}
			else if( localName.equalsIgnoreCase("book") )
			{
				((ContentResponse2)getResult()).setBook( new Book( Long.valueOf( attributes.getValue("id") ) ) );
				// The book is created before the state switches, so a failing id leaves the state
				// unchanged.
				currentState = ReadState2.READ_BOOK;
			}
			else if( localName.equalsIgnoreCase("advertises") )
			{
				((ContentResponse2)getResult()).setAdvertises( new ArrayList() );
			}
			else if( localName.equalsIgnoreCase("textAdvertise") )
			{
				// From here on cover and content belong to the advertisement.
				currentState = ReadState2.READ_ADVERTISE;
				((ContentResponse2)getResult()).setCurrentAdvertise( new Advertise() );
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
		try
		{
			// Closing tags reset or keep the state; a cover or content seen after the state is
			// READ_NOTHING is dropped.
			if( localName.equalsIgnoreCase("chapter") )
			{
				((ContentResponse2)getResult()).addChapter();
				currentState = ReadState2.READ_NOTHING;
			}
			else if( localName.equalsIgnoreCase("textAdvertise") )
			{
				// State stays READ_ADVERTISE after the ad closes, so a following content outside
				// any chapter still goes to this advertisement.
				currentState = ReadState2.READ_ADVERTISE;
				((ContentResponse2)getResult()).addAdvertise();
			}
			else if( localName.equalsIgnoreCase("book") )
			{
				// Closing book resets the state, so a cover after it is ignored.
				currentState = ReadState2.READ_NOTHING;
			}
			else if( localName.equalsIgnoreCase("status") )
			{
				((ContentResponse2)getResult()).getStatus().setCode( Integer.valueOf(value) );
			}
			else if( localName.equalsIgnoreCase("message") )
			{
				((ContentResponse2)getResult()).getStatus().setMessage( value );
			}
			else if( localName.equalsIgnoreCase("num") )
			{
				((ContentResponse2)getResult()).getCurrentChapter().num =  Integer.valueOf(value);
			}
			else if( localName.equalsIgnoreCase("name") )
			{
				((ContentResponse2)getResult()).getCurrentChapter().name = value;
			}
			else if( localName.equalsIgnoreCase("vip") )
			{
				// A chapter is vip only when the text equals Charge's ordinal as a decimal string;
				// any other value, including padded text, means false.
				if( null != value && value.equals( "" + ChargeType.Charge.ordinal() ) )
					((ContentResponse2)getResult()).getCurrentChapter().setVip( true );
				else
					((ContentResponse2)getResult()).getCurrentChapter().setVip( false );
			}
			else if( localName.equalsIgnoreCase("visible") )
			{
				// Same rule as vip, compared against Visible's ordinal.
				if( null != value && value.equals( "" + VisibilityType.Visible.ordinal() ) )
					((ContentResponse2)getResult()).getCurrentChapter().setVisible( true );
				else
					((ContentResponse2)getResult()).getCurrentChapter().setVisible( false );
			}
			else if( localName.equalsIgnoreCase("words") )
			{
				((ContentResponse2)getResult()).getCurrentChapter().wordCount = Integer.valueOf( value.trim() );
			}
			else if( localName.equalsIgnoreCase("wordsoffset") )
			{
				((ContentResponse2)getResult()).getCurrentChapter().wordsOffset = Integer.valueOf( value.trim() );
			}
			else if( localName.equalsIgnoreCase("chapterid") )
			{
				((ContentResponse2)getResult()).getCurrentChapter().chapterId = Long.valueOf( value );
			}
			else if( localName.equalsIgnoreCase("rid") )
			{
				((ContentResponse2)getResult()).setRid( Long.valueOf(value.trim()) );
			}
			else if( localName.equalsIgnoreCase("title") )
			{
				((ContentResponse2)getResult()).getCurrentAdvertise().setTitle( value );
			}
			else if( localName.equalsIgnoreCase("url") )
			{
				((ContentResponse2)getResult()).getCurrentAdvertise().setUrl( value );
			}
			else if( localName.equalsIgnoreCase("icon") )
			{
				((ContentResponse2)getResult()).getCurrentAdvertise().setIcon( value );
			}
			else if( localName.equalsIgnoreCase("maxpartnum") )
			{
				((ContentResponse2)getResult()).getBook().setMaxPartNum( Integer.valueOf( value ) );
				((ContentResponse2)getResult()).getBook().setPartCount( Integer.valueOf( value ) );
			}
			else if( localName.equalsIgnoreCase("author") )
			{
				((ContentResponse2)getResult()).getBook().setAuthor( value );
			}
			else if( localName.equalsIgnoreCase("bookname") )
			{
				((ContentResponse2)getResult()).getBook().setBookName( value );
			}
			else if( localName.equalsIgnoreCase("wordcount") )
			{
				((ContentResponse2)getResult()).getBook().wordCount = Long.valueOf( value );
			}
			else if( localName.equalsIgnoreCase("author") )
			{
				((ContentResponse2)getResult()).getBook().setAuthor( value );
			}
			else if( localName.equalsIgnoreCase("series") )
			{
				((ContentResponse2)getResult()).getBook().setSeries( Integer.valueOf( value.trim() ) );
			}
			else if( localName.equalsIgnoreCase("online") )
			{
				((ContentResponse2)getResult()).getBook().setOnline( Integer.valueOf( value ) );
			}
			else if( localName.equalsIgnoreCase("cover") )
			{
				// Cover goes to the ad or the book depending on the open parent; inside a chapter
				// it is dropped.
				if( currentState == ReadState2.READ_ADVERTISE )
					((ContentResponse2)getResult()).getCurrentAdvertise().setCover( value );
				else if( currentState == ReadState2.READ_BOOK )
					((ContentResponse2)getResult()).getBook().setCover( value );
			}
			else if( localName.equalsIgnoreCase("content") )
			{
				// Content goes to the ad or the chapter; inside a book element it is dropped.
				if( currentState == ReadState2.READ_ADVERTISE )
					((ContentResponse2)getResult()).getCurrentAdvertise().setContent( value );
				else if( currentState == ReadState2.READ_CHAPTER )
					((ContentResponse2)getResult()).getCurrentChapter().content = value;
			}
			else if( localName.equalsIgnoreCase("activity") )
			{
				((ContentResponse2)getResult()).getCurrentAdvertise().setActivity( value );
			}
			else if( localName.equalsIgnoreCase("extra") )
			{
				((ContentResponse2)getResult()).getCurrentAdvertise().setExtra( value );
			}
			else if( localName.equalsIgnoreCase("action") )
			{
				((ContentResponse2)getResult()).getCurrentAdvertise().setAction( value );
			}
			else if( localName.equalsIgnoreCase("chapternum") )
			{
				((ContentResponse2)getResult()).getCurrentAdvertise().setChapterNum( Long.valueOf(value) );
			}
		}
		catch( Exception e )
		{
			// Errors in one element are printed and parsing carries on with the next event.
			e.printStackTrace();
		}
	}	
}
