/*
 * Builds a ShelfResponse from an XML reply listing shelf books, each with a bookmark, a reading
 * position and chapters, plus status and user data. Start tags create the objects that later leaf
 * end tags fill: shelfbook makes the response's current book, marks a bookmark on it, position a
 * Position, chapter the book's current chapter, user a UserInfo. The shelfbook end tag appends the
 * current book to getShelfBooks(). Position start and end tags toggle inPosition.
 */
package com.zenletix.reader.library.ui.android.parser;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;

import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.Chapter;

public class ShelfParser extends BaseXmlHandler
{  
  public ShelfParser(ParseCallback parseCallback)
  {
    super(new ShelfResponse(), parseCallback);
  }  

  /**
   * True between the position start and end tags, where "chapter" and "index" are the position's.
   */
  private boolean inPosition;
  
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
      else if (name.equalsIgnoreCase("shelfbook"))
      {
          // A blank or missing id creates no Book, so the following fields go to the previous book
          // and its end tag adds that same object to the list again. With no earlier book, those
          // fields throw and are skipped.
          String id= attributes.getValue("id");
          if(id!=null && id.trim().length()>0){
              ((ShelfResponse)getResult()).setBook(new Book(Long.valueOf(id)));
          }          
      }
      else if (name.equalsIgnoreCase("user"))
      {
          ((ShelfResponse)getResult()).setUser(new UserInfo());
      }
      else if (name.equalsIgnoreCase("marks"))
      {
          // Creates the bookmark that the id, spara, sele, schar, epara, eele, echar, lenght,
          // chapterName, text and date tags write into. Without it those tags throw and are
          // skipped.
          String id= attributes.getValue("id");
          if(id!=null && id.trim().length()>0){
              ((ShelfResponse)getResult()).getBook().setBookMark(new SyncBoomMark(Long.valueOf(id)));
          }          
      }
      else if (name.equalsIgnoreCase("position"))
      {
          // The position fields (paraph, element, cha, chapter, index, bookId) write into this new
          // Position, replacing any earlier one on the book.
          inPosition = true;
          ((ShelfResponse)getResult()).getBook().setPosition(new Position());
      }
      else if (name.equalsIgnoreCase("chapter"))
      {
          // Also fires for a chapter inside position, but changes the current chapter only when a
          // non-blank id is present.
          String id= attributes.getValue("id");          
          if(id!=null && id.trim().length()>0){
	        	  ((ShelfResponse)getResult()).getBook().setCurrentChapter(new Chapter(Long.valueOf(id)));
          }
      }
    }
    catch (Exception e)
    {
      // Failures are printed and the element is skipped.
      e.printStackTrace();
    }
  }  
  /**
   * Branches are matched in order and case-insensitively; "chapter" and "index" go to the position
   * inside a position element, and otherwise close a chapter or set the book index.
   */
  @Override
  protected void onEndElement(String name, String body)
  {
    try
    { 
      // User tags need a prior user start tag. chapternum and maxpartnum both set the book's
      // maxPartNum, so whichever ends later wins. id goes to the bookmark while bookId goes to the
      // position. name, num, vip, words, wordsoffset and content go to the book's current chapter,
      // and type to the book.
      if (name.equalsIgnoreCase("status"))
      {
        // Parsed untrimmed, so a padded body throws and the code keeps its earlier value.
        getResult().getStatus().setCode(Integer.valueOf(body));
      }
      else if (name.equalsIgnoreCase("message"))
      {
        // Kept untrimmed.
        getResult().getStatus().setMessage(body);
      }
      else if (name.equalsIgnoreCase("rid"))
      {
        // Trimmed, so " 9 " gives rid 9.
        getResult().setRid(Long.valueOf(body.trim()));
      }
      else if (name.equalsIgnoreCase("cover"))
      {
        ((ShelfResponse)getResult()).getBook().setCover(body.trim());
      }
      else if (name.equalsIgnoreCase("chapternum"))
      {
    	((ShelfResponse)getResult()).getBook().setMaxPartNum(Integer.valueOf(body.trim()));
      }
      else if (name.equalsIgnoreCase("userId"))
      {
    	((ShelfResponse)getResult()).getUser().setId(Long.valueOf(body.trim()));
      }
      else if (name.equalsIgnoreCase("amount"))
      {
    	((ShelfResponse)getResult()).getUser().setAmount(Long.valueOf(body.trim()));
      }
      else if (name.equalsIgnoreCase("level"))
      {
    	((ShelfResponse)getResult()).getUser().setLevel(Integer.valueOf(body.trim()));
      }
      else if (name.equalsIgnoreCase("newUser"))
      {
    	((ShelfResponse)getResult()).getUser().setNewUser(Boolean.valueOf(body.trim()));
      }
      else if (name.equalsIgnoreCase("userName"))
      {
    	((ShelfResponse)getResult()).getUser().setUserName(body.trim());
      }
      else if (name.equalsIgnoreCase("nickName"))
      {
    	((ShelfResponse)getResult()).getUser().setNickName(body.trim());
      }
      else if (name.equalsIgnoreCase("password"))
      {
    	((ShelfResponse)getResult()).getUser().setPassword(body.trim());
      }
      else if (name.equalsIgnoreCase("maxpartnum"))
      {
    	((ShelfResponse)getResult()).getBook().setMaxPartNum(Integer.valueOf(body.trim()));
      }
      else if (name.equalsIgnoreCase("online"))
      {
    	((ShelfResponse)getResult()).getBook().setOnline(Integer.valueOf(body));
      }   
      else if (name.equalsIgnoreCase("series"))
      {
          ((ShelfResponse)getResult()).getBook().setSeries(Integer.valueOf(body.trim()));
      }
      else if (name.equalsIgnoreCase("bookname"))
      {
          ((ShelfResponse)getResult()).getBook().setBookName(body);
      }
      else if (name.equalsIgnoreCase("author"))
      {
          ((ShelfResponse)getResult()).getBook().setAuthor(body);
      }
      else if (name.equalsIgnoreCase("wordcount"))
      {
          ((ShelfResponse)getResult()).getBook().setWordCount(Long.valueOf(body));
      }
      else if (name.equalsIgnoreCase("index") && !inPosition)
      {
          ((ShelfResponse)getResult()).getBook().setIndex(Long.valueOf(body));
      }
      else if (name.equalsIgnoreCase("shelfbook"))
      {          
          ((ShelfResponse)getResult()).getShelfBooks().add(((ShelfResponse)getResult()).getBook());
      }
        else if (name.equalsIgnoreCase("id"))
        {
            ((ShelfResponse)getResult()).getBook().getBookMark().setId(Long.valueOf(body));
        }
        else if (name.equalsIgnoreCase("chapterIndexl"))
        {
            ((ShelfResponse)getResult()).getBook().getBookMark().setChapterIndex(Integer.valueOf(body));
        }
        else if (name.equalsIgnoreCase("spara"))
        {
            ((ShelfResponse)getResult()).getBook().getBookMark().setStartParagraph(Integer.valueOf(body));
        }
        else if (name.equalsIgnoreCase("sele"))
        {
        	((ShelfResponse)getResult()).getBook().getBookMark().setStartElement(Integer.valueOf(body));
        }
        else if (name.equalsIgnoreCase("schar"))
        {
        	((ShelfResponse)getResult()).getBook().getBookMark().setStartChar(Integer.valueOf(body));
        }
        else if (name.equalsIgnoreCase("epara"))
        {
        	((ShelfResponse)getResult()).getBook().getBookMark().setEndParagraph(Integer.valueOf(body));
        }
        else if (name.equalsIgnoreCase("eele"))
        {
        	((ShelfResponse)getResult()).getBook().getBookMark().setEndElement(Integer.valueOf(body));
        }
        else if (name.equalsIgnoreCase("echar"))
        {
        	((ShelfResponse)getResult()).getBook().getBookMark().setEndChar(Integer.valueOf(body));
        }
        else if (name.equalsIgnoreCase("lenght"))
        {
        	((ShelfResponse)getResult()).getBook().getBookMark().setLength(Integer.valueOf(body));
        }
        else if (name.equalsIgnoreCase("chapterName"))
        {
        	((ShelfResponse)getResult()).getBook().getBookMark().setChapterName(body);
        }
        else if (name.equalsIgnoreCase("text"))
        {
        	((ShelfResponse)getResult()).getBook().getBookMark().setText(body);
        }
        else if (name.equalsIgnoreCase("createDate"))
        {
            // Read in the device's default time zone and stored as epoch milliseconds. A new
            // formatter is built for each element.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // A body not in this pattern throws ParseException, which the catch swallows, leaving
            // the date unset.
            Date date = simpleDateFormat.parse(body);
            ((ShelfResponse)getResult()).getBook().getBookMark().setCreateDate(date.getTime());
        }
        else if (name.equalsIgnoreCase("updateDate"))
        {
            // Same pattern, time zone and failure rule as createDate.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(body);
            ((ShelfResponse)getResult()).getBook().getBookMark().setUpdateDate(date.getTime());
        }
        // position          
        else if (name.equalsIgnoreCase("position"))
        {
        	// Once cleared, chapter and index close a chapter or set the book index again. The
        	// position fields below substitute 1 for an empty body, so an empty cha gives char 1,
        	// while index and bookId have no such default.
        	inPosition = false;
        }
        else if (name.equalsIgnoreCase("paraph"))
        {
        	((ShelfResponse)getResult()).getBook().getPosition().setParagraph(body.trim().equals("")?1:Integer.valueOf(body.trim()));
        }
        else if (name.equalsIgnoreCase("element"))
        {
        	((ShelfResponse)getResult()).getBook().getPosition().setElement(body.trim().equals("")?1:Integer.valueOf(body.trim()));
        }
        else if (name.equalsIgnoreCase("cha"))
        {
        	((ShelfResponse)getResult()).getBook().getPosition().setChar(body.trim().equals("")?1:Integer.valueOf(body.trim()));
        }
        else if (name.equalsIgnoreCase("chapter") && inPosition)
        {
        	((ShelfResponse)getResult()).getBook().getPosition().setChapter(body.trim().equals("")?1:Integer.valueOf(body.trim()));
        }
        else if (name.equalsIgnoreCase("index"))
        {
        	((ShelfResponse)getResult()).getBook().getPosition().setIndex(Integer.valueOf(body));
        }
        else if (name.equalsIgnoreCase("bookId"))
        {
        	((ShelfResponse)getResult()).getBook().getPosition().setBookId( Long.valueOf(body));
        }
      else if (name.equalsIgnoreCase("name")) 
      {
    	((ShelfResponse)getResult()).getBook().getCurrentChapter().setName(body.trim());
      }
      else if (name.equalsIgnoreCase("chapter")) 
      {
    	  ((ShelfResponse)getResult()).getBook().addChapter();
      }
    else if (name.equalsIgnoreCase("num")) 
      {
    	  ((ShelfResponse)getResult()).getBook().getCurrentChapter().setNum(Integer.valueOf(body.trim()));
      }
    else if (name.equalsIgnoreCase("vip")) 
      {
    	  // Compared as an integer after trimming: 0 gives false, any other number such as 2 or -1
    	  // gives true, and a non-numeric body throws, leaving vip unchanged.
    	  if(Integer.valueOf(body.trim())==0)
    		  ((ShelfResponse)getResult()).getBook().getCurrentChapter().setVip(false);
    	  else
    		  ((ShelfResponse)getResult()).getBook().getCurrentChapter().setVip(true);
      }
    else if (name.equalsIgnoreCase("words")) 
      {
    	  ((ShelfResponse)getResult()).getBook().getCurrentChapter().setWords(Long.valueOf(body.trim()));
      }
    else if (name.equalsIgnoreCase("wordsoffset")) 
      {
    	  ((ShelfResponse)getResult()).getBook().getCurrentChapter().wordsOffset=Long.valueOf(body.trim());
      }
    else if (name.equalsIgnoreCase("content")) 
      {
    	  ((ShelfResponse)getResult()).getBook().getCurrentChapter().setContent(body.trim());
      }
    else if (name.equalsIgnoreCase("type")) 
      {
    	  ((ShelfResponse)getResult()).getBook().setType(Integer.valueOf(body.trim()));
      }
      
    }
    catch (Exception e)
    {
      // A failing field is printed and skipped, and parsing continues with the next element.
      e.printStackTrace();
    }
  }
}
