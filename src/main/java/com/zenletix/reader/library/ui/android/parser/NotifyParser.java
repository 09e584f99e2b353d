/*
 * Builds a NotifyResponse from the SAX callbacks of a push message reply. A pushmessage start
 * element creates the one advertise, and end elements copy the raw text of title, url, icon,
 * cover, content and the other fields into it. status, message, rid and nextinterval go to the
 * response itself. Both callbacks print and swallow every exception, so a failing element is
 * skipped.
 */
package com.zenletix.reader.library.ui.android.parser;

import android.text.TextUtils;

import com.zenletix.reader.reader.book.Advertise;

import org.xml.sax.Attributes;

public class NotifyParser extends BaseXmlHandler
{

	public NotifyParser(ParseCallback callback)
	{
		super(new NotifyResponse(), callback);
	}
	
	
	@Override
	protected void onEndElement(String localName, String value)
	{
		try
		{
			// An advertise field that closes before any pushmessage start finds no advertise, and
			// the catch absorbs the NullPointerException. Only rid and nextinterval are trimmed
			// before parsing.
			if( localName.equalsIgnoreCase("status") )
			{
				getResult().getStatus().setCode( Integer.valueOf(value) );
			}
			else if( localName.equalsIgnoreCase("nextinterval") )
			{
				((NotifyResponse)getResult()).setNextInterval( Integer.valueOf(value.trim() ) );
			}
			else if( localName.equalsIgnoreCase("message") )
			{
				getResult().getStatus().setMessage( value );
			}
			else if( localName.equalsIgnoreCase("rid") )
			{
				getResult().setRid(Long.valueOf( value.trim() ));
			}
			else if( localName.equalsIgnoreCase("title") )
			{
				((NotifyResponse)getResult()).getAdvertise().setTitle( value );
			}
			else if( localName.equalsIgnoreCase("url") )
			{
				((NotifyResponse)getResult()).getAdvertise().setUrl( value );
			}
			else if( localName.equalsIgnoreCase("icon") )
			{
				((NotifyResponse)getResult()).getAdvertise().setIcon( value );
			}
			else if( localName.equalsIgnoreCase("cover") )
			{
				((NotifyResponse)getResult()).getAdvertise().setCover( value );
			}
			else if( localName.equalsIgnoreCase("content") )
			{ 
				((NotifyResponse)getResult()).getAdvertise().setContent( value ); 
			}
			else if( localName.equalsIgnoreCase("activity") )
			{ 
				((NotifyResponse)getResult()).getAdvertise().setActivity( value ); 
			}
			else if( localName.equalsIgnoreCase("extra") )
			{ 
				((NotifyResponse)getResult()).getAdvertise().setExtra( value ); 
			}
			else if( localName.equalsIgnoreCase("action") )
			{ 
				((NotifyResponse)getResult()).getAdvertise().setAction( value ); 
			}
			else if( localName.equalsIgnoreCase("chapternum") )
			{ 
				((NotifyResponse)getResult()).getAdvertise().setChapterNum( Long.valueOf(value) ); 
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
			else if( localName.equalsIgnoreCase("pushmessage") )
			{
				String id = attributes.getValue("id");
				// A non-empty, all-digit id gives Advertise(id); anything else, such as "7a" or a
				// missing id, gives an advertise without one.
				if( !TextUtils.isEmpty( id ) && TextUtils.isDigitsOnly(id) )
					((NotifyResponse)getResult()).setAdvertise( new Advertise( Long.valueOf(id) ) );
				else
					((NotifyResponse)getResult()).setAdvertise( new Advertise( ) );
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

}
