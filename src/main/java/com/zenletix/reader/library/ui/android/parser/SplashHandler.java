/*
 * Parses a splash-screen reply into a SplashResponse holding one Advertise: a state tag creates
 * the status, a splash tag creates the advert, and each end tag copies its text into the field
 * named by the tag, ignoring case. No state is tracked, so a title, url or cover tag anywhere in
 * the document writes to that one advert. Each callback prints and skips its own exceptions.
 */
package com.zenletix.reader.library.ui.android.parser;

import com.zenletix.reader.reader.book.Advertise;

import org.xml.sax.Attributes;

public class SplashHandler extends BaseXmlHandler {

    public SplashHandler(ParseCallback listener) {
        super(new SplashResponse(), listener);
    }

    @Override
    protected void onStartElement(String name, Attributes attributes) {
        // A second splash tag replaces the advert and discards the fields already parsed.
        try {
        	if (name.equalsIgnoreCase("state")) {

        		getResult().setStatus(new ResponseState());
        	} else if (name.equalsIgnoreCase("splash")) {

                ((SplashResponse)getResult()).setSplash(new Advertise());
	        }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

	@Override
	protected void onEndElement(String name, String text) {
        try {
        	// Field tags seen before splash opens make getSplash return null; the resulting
        	// NullPointerException is caught below and that value is lost.
        	if (name.equalsIgnoreCase("status")) {

        		// The text is already trimmed by takeText; null text from an empty element makes
        		// Integer.valueOf throw NumberFormatException, which is caught.
        		getResult().getStatus().setCode(Integer.valueOf(text));
        	} else if (name.equalsIgnoreCase("message")) {

        		getResult().getStatus().setMessage(text);
	        } else if (name.equalsIgnoreCase("rid")) {

                // The rid belongs to the base response, not to the splash advert.
                getResult().setRid(Long.valueOf(text.trim()));
            } else if (name.equalsIgnoreCase("title")) {

                ((SplashResponse)getResult()).getSplash().setTitle(text);
            } else if (name.equalsIgnoreCase("url")) {

                ((SplashResponse)getResult()).getSplash().setUrl(text);
            } else if (name.equalsIgnoreCase("icon")) {

                ((SplashResponse)getResult()).getSplash().setIcon(text);
            } else if (name.equalsIgnoreCase("cover")) {

                ((SplashResponse)getResult()).getSplash().setCover(text);
            } else if (name.equalsIgnoreCase("content")) {

                ((SplashResponse)getResult()).getSplash().setContent(text);
            } else if (name.equalsIgnoreCase("activity")) {

                ((SplashResponse)getResult()).getSplash().setActivity(text);
            } else if (name.equalsIgnoreCase("extra")) {

                ((SplashResponse)getResult()).getSplash().setExtra(text);
            }else if (name.equalsIgnoreCase("deadTime")) {

                ((SplashResponse)getResult()).getSplash().setDeadTime(Long.valueOf(text.trim()));
            }else if (name.equalsIgnoreCase("action")) {

                ((SplashResponse)getResult()).getSplash().setAction(text);
            }

         } catch (Exception e) {
        	e.printStackTrace();
        }
	}
}
