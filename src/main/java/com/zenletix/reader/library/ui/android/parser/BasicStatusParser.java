/*
 * Fills a BasicResponse with status, message and rid, after a state start tag has created the
 * status object.
 */
package com.zenletix.reader.library.ui.android.parser;

import org.xml.sax.Attributes;

public class BasicStatusParser extends BaseXmlHandler{

    public BasicStatusParser(ParseCallback parseCallback)
    {
      super(new BasicResponse(), parseCallback);
    }

    @Override
    protected void onEndElement(String name, String body)
    {
      if (name.equalsIgnoreCase("status"))
      {
        // No try/catch here, so an unparsable body or a missing status object throws out of the
        // handler.
        getResult().getStatus().setCode(Integer.valueOf(body.trim()));
      }
      else if (name.equalsIgnoreCase("message"))
      {
        getResult().getStatus().setMessage(body.trim());
      }
      else if (name.equalsIgnoreCase("rid"))
      {
        getResult().setRid(Long.valueOf(body.trim()));
      }      
    }

    @Override
    protected void onStartElement(String name, Attributes attributes)
    {
      if (name.equalsIgnoreCase("state"))
      {
        getResult().setStatus(new ResponseState());
      }
    }
}
