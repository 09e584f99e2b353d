/*
 * Fills a CommentResponse from SAX callbacks. Start elements create the status, each comment and
 * the book, and end elements copy text into the current comment or book. Closing a comment appends
 * the current comment to the list. Both callbacks catch every exception and only print it, so a
 * bad value skips just that element.
 */
package com.zenletix.reader.library.ui.android.parser;

import android.text.TextUtils;

import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.Comment;

import org.xml.sax.Attributes;

public class CommentParser extends BaseXmlHandler
{

	public CommentParser(ParseCallback callback)
	{
		super(new CommentResponse(), callback);
	}

	@Override
	protected void onEndElement(String localName, String value)
	{
		// Every exception is printed and that one value dropped, whether a comment or book field
		// closes before its start element or a value does not parse.
		try
		{
			// Status and message use the raw text and the rest are trimmed. istop goes through
			// Boolean.valueOf, so only "true" in any case sets it and "1" clears it.
			if( localName.equalsIgnoreCase("status") )
			{
				getResult().getStatus().setCode( Integer.valueOf(value) );
			}
			else if( localName.equalsIgnoreCase("message") )
			{
				getResult().getStatus().setMessage( value );
			}
			else if( localName.equalsIgnoreCase("rid") )
			{
				getResult().setRid( Long.valueOf(value.trim()) );
			}
			else if( localName.equalsIgnoreCase("content") )
			{
				((CommentResponse)getResult()).getCurrentComment().setContent( value.trim() );
			}
			else if( localName.equalsIgnoreCase("sex") )
			{
				((CommentResponse)getResult()).getCurrentComment().setSex( Integer.valueOf(value.trim()) );
			}
			else if( localName.equalsIgnoreCase("istop") )
			{
				((CommentResponse)getResult()).getCurrentComment().setTop( Boolean.valueOf(value.trim()) );
			}
			else if( localName.equalsIgnoreCase("createDate") )
			{
				((CommentResponse)getResult()).getCurrentComment().setCreateDate( value.trim() );
			}
			else if( localName.equalsIgnoreCase("timeStr") )
			{
				((CommentResponse)getResult()).getCurrentComment().setTimeStr( value.trim() );
			}
			else if( localName.equalsIgnoreCase("nickname") )
			{
				((CommentResponse)getResult()).getCurrentComment().setNickname( value.trim() );
			}
			else if( localName.equalsIgnoreCase("comment") )
			{
				((CommentResponse)getResult()).addComment();
			}
			else if( localName.equalsIgnoreCase("total") )
			{
				((CommentResponse)getResult()).setTotal( Integer.valueOf(value.trim()) );
			}
			else if( localName.equalsIgnoreCase("author") )
			{
				((CommentResponse)getResult()).getBook().setAuthor( value );
			}
			else if( localName.equalsIgnoreCase("bookname") )
			{
				((CommentResponse)getResult()).getBook().setBookName( value );
			}
			else if( localName.equalsIgnoreCase("wordcount") )
			{
				((CommentResponse)getResult()).getBook().wordCount = Long.valueOf( value );
			}
			else if( localName.equalsIgnoreCase("cover") )
			{
				((CommentResponse)getResult()).getBook().setCover( value );
			}
			else if( localName.equalsIgnoreCase("series") )
			{
				((CommentResponse)getResult()).getBook().setSeries( Integer.valueOf( value.trim() ) );
			}
			else if( localName.equalsIgnoreCase("online") )
			{
				((CommentResponse)getResult()).getBook().setOnline( Integer.valueOf( value.trim() ) );
			}
			
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onStartElement(String localName, Attributes attributes)
	{
		try
		{
			// Replaces the status, so status and message must close after it.
			if( localName.equalsIgnoreCase("state") )
			{
				getResult().setStatus( new ResponseState() );
			}
			else if( localName.equalsIgnoreCase("comment") )
			{
				String cid = attributes.getValue("id");
				// A non-empty, all-digit id gives Comment(id), while "12a" or a missing id gives
				// Comment(). A digit string beyond the long range passes this check but
				// Long.valueOf throws; the catch prints it and the previous comment stays current,
				// so the closing comment appends that object again.
				if( !TextUtils.isEmpty( cid ) && TextUtils.isDigitsOnly(cid) )
					((CommentResponse)getResult()).setCurrentComment( new Comment( Long.valueOf(cid) ) );
				else
					((CommentResponse)getResult()).setCurrentComment( new Comment() );
			}
			else if( localName.equalsIgnoreCase("book") )
			{
				((CommentResponse)getResult()).setBook( new Book( Long.valueOf( attributes.getValue("id") ) ) );
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

}
