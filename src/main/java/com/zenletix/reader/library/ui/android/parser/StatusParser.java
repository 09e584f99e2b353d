/*
 * Fills a StatusResponse with status code, message and rid. Any failure, such as a padded status
 * body or a missing state tag, is printed and skipped.
 */
package com.zenletix.reader.library.ui.android.parser;

import org.xml.sax.Attributes;

public class StatusParser extends BaseXmlHandler
{  
  public StatusParser(ParseCallback parseCallback)
  {
    super(new StatusResponse(), parseCallback);
  }  
  
  @Override
  protected void onStartElement(String name, Attributes attributes)
  {
    try
    {
      if (name.equalsIgnoreCase("state"))
      {
        getResult().setStatus(new ResponseState());
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }  
  @Override
  protected void onEndElement(String name, String body)
  {
    try
    { 
      if (name.equalsIgnoreCase("status"))
      {
        // Untrimmed, unlike rid below, so " 200" throws and leaves the code unset.
        getResult().getStatus().setCode(Integer.valueOf(body));
      }
      else if (name.equalsIgnoreCase("message"))
      {
        getResult().getStatus().setMessage(body);
      }
      else if (name.equalsIgnoreCase("rid"))
      {
        getResult().setRid(Long.valueOf(body.trim()));
      }
    }
    catch (Exception e)
    { 
      e.printStackTrace();
    }
  }
}
