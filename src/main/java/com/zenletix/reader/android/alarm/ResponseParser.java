/*
 * Parses an HTTP response body as UTF-8 XML with SAX, feeding events to the caller's handler and
 * returning whatever that handler built. Every failure is logged or printed and yields null, and
 * the stream and reader are closed in finally.
 */
package com.zenletix.reader.android.alarm;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.BaseXmlHandler;

public class ResponseParser {

	final HttpEntity entity ;
	public ResponseParser (HttpEntity entity) {
		this.entity = entity;
	}
	
	/**
	 * The handler's result is returned only when parsing completes; any exception leaves response
	 * null.
	 */
	public BaseResponse parse(BaseXmlHandler handler){
		
		BaseResponse response = null;
		InputStream in = null;
		InputStreamReader reader = null;
		try {

			in = entity.getContent();

			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			xmlReader.setContentHandler(handler);
			// Ignore external entities
			xmlReader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});

			// Because the parser gets a Reader, the text is decoded as UTF-8 whatever encoding the
			// XML declaration names.
			reader = new InputStreamReader(in,"utf-8");

			xmlReader.parse(new InputSource(reader));

			response = handler.getResult();
	    
		} catch (SAXException e) {
			DebugLog.error("getResponseData exception" + e);
		} catch (ParserConfigurationException e) {
			DebugLog.error("getResponseData exception" + e);
		} catch (IOException ioe) {
			DebugLog.error("ioException" + ioe);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			
			// The stream is closed even when the reader was never created, for example when
			// newSAXParser throws.
			if (in != null) {
				try {
					in.close();
				} catch (IOException ioe) {
					DebugLog.warn("Cannot close input stream" + ioe);
				}
			}

			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	
		return response;
	}
}
