/*
 * Builds a ContentResponse from an XML reply describing one book and its chapter list. Start tags
 * create objects: state the status, book a Book from its id attribute, chapters an empty list,
 * chapter a Chapter from its id. Leaf end tags fill whichever object is current, and each chapter
 * end tag appends the current chapter to the list. Book fields therefore need the book start tag
 * first, chapter fields a chapter start tag, and chapter ends a prior chapters tag.
 */
package com.zenletix.reader.library.ui.android.parser;

import java.util.LinkedList;

import org.xml.sax.Attributes;

import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.Chapter;
import com.zenletix.reader.reader.book.ChargeType;
import com.zenletix.reader.reader.book.VisibilityType;

public class ContentParser extends BaseXmlHandler
{
    public ContentParser(ParseCallback parseCallback)
    {
        super(new ContentResponse(), parseCallback);
    }

    @Override
    protected void onStartElement(String name, Attributes attributes)
    {
        try
        {
            // Replaces any earlier status, so status and message must follow this tag.
            if (name.equalsIgnoreCase("state"))
            {
                getResult().setStatus(new ResponseState());
            }
            else if (name.equalsIgnoreCase("chapters"))
            {
                ((ContentResponse)getResult()).setChapters(new LinkedList<Chapter>());
            }
            else if (name.equalsIgnoreCase("chapter"))
            {
                // There is no null check. A missing id makes Long.valueOf throw, the catch
                // swallows it, and the following chapter tags fill the previous chapter.
                String id= attributes.getValue("id");
                ((ContentResponse)getResult()).setCurrentChapter(new Chapter(Long.valueOf(id)));
            }
            else if (name.equalsIgnoreCase("book"))
            {
                // Same rule for the book. Without a parsable id, getBook() keeps its earlier
                // value, which is null at first.
                String id= attributes.getValue("id");
                ((ContentResponse)getResult()).setBook(new Book(Long.valueOf(id)));
            }
        }
        catch (Exception e)
        {
            // Failures are printed and parsing continues with the next element.
            e.printStackTrace();
        }
    }

    @Override
    protected void onEndElement(String name, String body)
    {
        try
        {
            // The response value is parsed from the trimmed body, the book's maxPartNum and index
            // from the untrimmed body. "12" sets all three to 12, while " 12" sets only the
            // response value before the untrimmed parse throws.
            if (name.equalsIgnoreCase("maxpartnum"))
            {
                ((ContentResponse)getResult()).setMaxPartNum(Integer.valueOf(body.trim()));
                ((ContentResponse)getResult()).getBook().setMaxPartNum(Integer.valueOf(body));
                ((ContentResponse)getResult()).getBook().setIndex(Integer.valueOf(body));
            }
            else if (name.equalsIgnoreCase("chapter"))
            {
                ((ContentResponse)getResult()).addChapter();
            }
            else if (name.equalsIgnoreCase("book"))
            {
                // the book's fields are filled from its child elements
            }
            else if (name.equalsIgnoreCase("status"))
            {
                // Trimmed, so " 200 " gives code 200.
                getResult().getStatus().setCode(Integer.valueOf(body.trim()));
            }
            else if (name.equalsIgnoreCase("message"))
            {
                // Kept untrimmed.
                getResult().getStatus().setMessage(body);
            }
            else if (name.equalsIgnoreCase("num"))
            {
                ((ContentResponse)getResult()).getCurrentChapter().num = Integer.valueOf(body.trim());
            }
            else if (name.equalsIgnoreCase("name"))
            {
                ((ContentResponse)getResult()).getCurrentChapter().name = body.trim();
            }
            else if (name.equalsIgnoreCase("vip"))
            {
                // Exact string match against the decimal form of ChargeType.Charge's ordinal. Any
                // other body, including a padded or null one, gives false.
                if(body!=null && body.equals(""+ChargeType.Charge.ordinal())){
                    ((ContentResponse)getResult()).getCurrentChapter().setVip(true);
                }
                else
                    ((ContentResponse)getResult()).getCurrentChapter().setVip(false);
            }
            else if (name.equalsIgnoreCase("visible"))
            {
                // Same rule as vip, using VisibilityType.Visible's ordinal.
                if(body!=null && body.equals(""+VisibilityType.Visible.ordinal())){
                    ((ContentResponse)getResult()).getCurrentChapter().setVisible(true);
                }
                else
                    ((ContentResponse)getResult()).getCurrentChapter().setVisible(false);
            }
            else if (name.equalsIgnoreCase("words"))
            {
                ((ContentResponse)getResult()).getCurrentChapter().wordCount = Long.valueOf(body.trim());
            }
            else if (name.equalsIgnoreCase("wordsoffset"))
            {
                ((ContentResponse)getResult()).getCurrentChapter().wordsOffset = Long.valueOf(body.trim());
            }
            else if (name.equalsIgnoreCase("chapterid"))
            {
              ((ContentResponse)getResult()).getCurrentChapter().chapterId = Long.valueOf(body.trim());
            }
            else if (name.equalsIgnoreCase("rid"))
            {
                // Trimmed before parsing.
                getResult().setRid(Long.valueOf(body.trim()));
            }
            else if (name.equalsIgnoreCase("author"))
            {
                ((ContentResponse)getResult()).getBook().setAuthor(body);
            }
            else if (name.equalsIgnoreCase("bookname"))
            {
                ((ContentResponse)getResult()).getBook().setBookName(body);
            }
            else if (name.equalsIgnoreCase("wordcount"))
            {
                ((ContentResponse)getResult()).getBook().wordCount= Long.valueOf(body);
            }
            else if (name.equalsIgnoreCase("cover"))
            {
                ((ContentResponse)getResult()).getBook().setCover(body);
            }
            else if (name.equalsIgnoreCase("series"))
            {
                ((ContentResponse)getResult()).getBook().setSeries(Integer.valueOf(body.trim()));
            }
            else if (name.equalsIgnoreCase("online"))
            {
                ((ContentResponse)getResult()).getBook().setOnline(Integer.valueOf(body.trim()));
            }
            
        }
        catch (Exception e)
        {
            // A failing field is printed and skipped, and earlier values remain.
            e.printStackTrace();
        }
    }
}
