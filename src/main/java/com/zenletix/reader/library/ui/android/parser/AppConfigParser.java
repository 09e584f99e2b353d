/*
 * Builds a CheckUpdateResponse from an XML reply that carries a status, a next interval, a user
 * account, tab infos, shelf books and four advertisement slots (default goto, shelf goto, splash,
 * update message). A container's start tag sets section and puts a fresh object on the response.
 * Leaf end tags then write their text into the object that section selects. The container's end
 * tag resets section to READ_NOTHING and, except for user, passes the built object on to the
 * response. Because title, url, cover and type occur under several containers, section must
 * already be set when their end tags arrive.
 */
package com.zenletix.reader.library.ui.android.parser;

import android.text.TextUtils;

import org.xml.sax.Attributes;

import com.zenletix.reader.reader.book.Advertise;
import com.zenletix.reader.reader.book.Book;

public class AppConfigParser extends BaseXmlHandler{

    /**
     * Names the container currently open. It stays null until the first container start tag, and
     * the branches for shared tags treat null like any section they do not test for.
     */
    protected ParseSection section;

    public AppConfigParser(ParseCallback parseCallback){
        super(new CheckUpdateResponse(), parseCallback);
    }
            
    @Override
    protected void onEndElement(String name ,String body) {
        // Leaf tags are matched case-insensitively, first match wins. The user fields below are
        // written to the response's user whatever the section is, so a user start tag must come
        // first. Boolean.valueOf gives true only for "true" in any letter case, so "1" gives
        // false.
        try{
            if (name.equalsIgnoreCase("status")){
                // Needs the state start tag to have created the status. The body is not trimmed,
                // so " 200" fails Integer.valueOf and the code keeps its earlier value through the
                // catch below.
                getResult().getStatus().setCode(Integer.valueOf(body));
            } else if (name.equalsIgnoreCase("nextinterval")){
                ((CheckUpdateResponse) getResult()).setNextInterval(Integer.valueOf(body.trim()));
            } else if (name.equalsIgnoreCase("message")){
                // Stored untrimmed, including surrounding whitespace.
                getResult().getStatus().setMessage(body);
            } else if (name.equalsIgnoreCase("rid")){
                // Trimmed before parsing, so " 7 " gives rid 7.
                getResult().setRid(Long.valueOf(body.trim()));
            } else if (name.equalsIgnoreCase("userId")){
                ((CheckUpdateResponse) getResult()).getUser().setId(Long.valueOf(body));
            } else if (name.equalsIgnoreCase("amount")){
                ((CheckUpdateResponse) getResult()).getUser().setAmount(Long.valueOf(body));
            } else if (name.equalsIgnoreCase("level")){
                ((CheckUpdateResponse) getResult()).getUser().setLevel(Integer.valueOf(body));
            } else if (name.equalsIgnoreCase("newUser")){
                ((CheckUpdateResponse) getResult()).getUser().setNewUser(Boolean.valueOf(body));
            } else if (name.equalsIgnoreCase("userName")){
                ((CheckUpdateResponse) getResult()).getUser().setUserName(body);
            } else if (name.equalsIgnoreCase("nickName")){
                ((CheckUpdateResponse) getResult()).getUser().setNickName(body);
            } else if (name.equalsIgnoreCase("password")){
                ((CheckUpdateResponse) getResult()).getUser().setPassword(body);
            } else if (name.equalsIgnoreCase("title")){
            	// Under READ_TABINFO the title goes to the tab info and under READ_BOOK it becomes
            	// the book name. Otherwise it goes to the current advertise, for example a title
            	// inside splash.
            	if(this.section==ParseSection.READ_TABINFO)
            		((CheckUpdateResponse) getResult()).getCurrentTabInfo().setTitle(body);
            	else if(this.section==ParseSection.READ_BOOK)
            		((CheckUpdateResponse) getResult()).getCurrentBook().setBookName(body);
            	else
            		((CheckUpdateResponse) getResult()).getCurrentAdvertise().setTitle(body);
            } else if (name.equalsIgnoreCase("url")){
            	// Only READ_TABINFO sends url to the tab info. Every other section, READ_BOOK
            	// included, sends it to the current advertise.
            	if(this.section==ParseSection.READ_TABINFO){
            		((CheckUpdateResponse) getResult()).getCurrentTabInfo().setUrl(body);            		
            	}
            	else
            		((CheckUpdateResponse) getResult()).getCurrentAdvertise().setUrl(body);
            }else if (name.equalsIgnoreCase("icon")){
                ((CheckUpdateResponse) getResult()).getCurrentAdvertise().setIcon(body);
            }else if (name.equalsIgnoreCase("cover")){
            	// Cover is split by section: the book under READ_BOOK, the advertise otherwise.
            	// The icon, content, activity, extra, action and chapternum tags around it always
            	// go to the current advertise.
            	if(this.section==ParseSection.READ_BOOK){
            		((CheckUpdateResponse) getResult()).getCurrentBook().setCover(body);            		
            	}
            	else
            		((CheckUpdateResponse) getResult()).getCurrentAdvertise().setCover(body);
            }
            else if (name.equalsIgnoreCase("content")){
                ((CheckUpdateResponse) getResult()).getCurrentAdvertise().setContent(body);
            }
            else if (name.equalsIgnoreCase("activity")){
                ((CheckUpdateResponse) getResult()).getCurrentAdvertise().setActivity(body);
            }
            else if (name.equalsIgnoreCase("extra")){
                ((CheckUpdateResponse) getResult()).getCurrentAdvertise().setExtra(body);
            }
            else if (name.equalsIgnoreCase("action")){
                ((CheckUpdateResponse) getResult()).getCurrentAdvertise().setAction(body);
            }
            else if (name.equalsIgnoreCase("chapternum")){
                ((CheckUpdateResponse) getResult()).getCurrentAdvertise().setChapterNum(Long.valueOf(body));
            }
            else if (name.equalsIgnoreCase("maxpartnum")){
            	// The isDigitsOnly guard means "12" is parsed, while " 12" or "-1" is skipped and
            	// the book's maxPartNum stays as it was.
            	if(TextUtils.isDigitsOnly(body))
            		((CheckUpdateResponse) getResult()).getCurrentBook().setMaxPartNum(Integer.valueOf(body));
            }
            else if (name.equalsIgnoreCase("defaultgoto")){
            	// The advertise created by the defaultgoto start tag, now filled, is stored as the
            	// default goto.
            	section=ParseSection.READ_NOTHING;
                ((CheckUpdateResponse) getResult()).setDefaultGoto(((CheckUpdateResponse) getResult()).getCurrentAdvertise());
            }
            else if (name.equalsIgnoreCase("shelfbook")){
            	// Hands over whatever book the start tag left as current. If the id was blank,
            	// that is the earlier book.
            	section=ParseSection.READ_NOTHING;
            	((CheckUpdateResponse) getResult()).addRecentBook();
            }
            else if (name.equalsIgnoreCase("shelfgoto")){
            	// Same pattern as defaultgoto: the filled advertise becomes the shelf goto.
            	section=ParseSection.READ_NOTHING;
                ((CheckUpdateResponse) getResult()).setShelfGoto(((CheckUpdateResponse) getResult()).getCurrentAdvertise());
            }
            else if (name.equalsIgnoreCase("splash")){
            	// The filled advertise becomes the splash.
            	section=ParseSection.READ_NOTHING;
                ((CheckUpdateResponse) getResult()).setSplash(((CheckUpdateResponse) getResult()).getCurrentAdvertise());
            }
            else if (name.equalsIgnoreCase("tabinfo")){
                // The tab info created at the start tag and filled by title and url is added to
                // the response.
                section=ParseSection.READ_NOTHING;
                ((CheckUpdateResponse) getResult()).addTabInfo();
            }
            else if (name.equalsIgnoreCase("user")){
            	// Only the section is reset, because the user object was placed on the response at
            	// its start tag.
            	section=ParseSection.READ_NOTHING;
            }
            else if (name.equalsIgnoreCase("type")){
            	// Type is honoured only inside updatemessage and trimmed there. Elsewhere it is
            	// ignored.
            	if(this.section==ParseSection.READ_MESSAGE)
            		((CheckUpdateResponse) getResult()).getCurrentAdvertise().setType(Integer.valueOf(body.trim()));
            }
            else if (name.equalsIgnoreCase("updatemessage")){
            	((CheckUpdateResponse) getResult()).setUpdateMessage(((CheckUpdateResponse) getResult()).getCurrentAdvertise());
            	// Neither call reads the other's result, so storing before or after the reset
            	// gives the same outcome.
            	section=ParseSection.READ_NOTHING;
            }
        } catch (Exception e){
            // A failed conversion, or a missing object for one element, is printed and skipped,
            // and parsing goes on with the next element.
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onStartElement(String name ,Attributes attributes){
        try{
            // A fresh ResponseState replaces any earlier one, so status and message must come
            // after this tag.
            if (name.equalsIgnoreCase("state")){
                getResult().setStatus(new ResponseState());
            } else if (name.equalsIgnoreCase("defaultgoto")){
            	// The new Advertise is what the following leaf tags fill until defaultgoto ends.
            	section=ParseSection.READ_DEFALT_GOTO;
                ((CheckUpdateResponse) getResult()).setCurrentAdvertise(new Advertise());
            } else if (name.equalsIgnoreCase("shelfbook")){
                // The id attribute is checked after trimming but parsed untrimmed. id="42" creates
                // Book 42, while a missing or blank id creates nothing.
                String id= attributes.getValue("id");
                // A non-numeric id throws here, before section is set below, so the previous
                // section stays in force.
                if(id!=null && id.trim().length()>0){
                	((CheckUpdateResponse) getResult()).setCurrentBook(new Book(Long.valueOf(id)));
                }
                // Set even when no book was created, so title, cover and maxpartnum then go to the
                // earlier current book.
                section=ParseSection.READ_BOOK;
                
            } else if (name.equalsIgnoreCase("shelfgoto")){
            	// Opens the shelf goto slot with an empty advertise.
            	section=ParseSection.READ_SHELF_GOTO;
                ((CheckUpdateResponse) getResult()).setCurrentAdvertise(new Advertise());
            } else if (name.equalsIgnoreCase("splash")){
            	// Opens the splash slot with an empty advertise.
            	section=ParseSection.READ_SPLASH;
            	((CheckUpdateResponse) getResult()).setCurrentAdvertise(new Advertise());
            } else if (name.equalsIgnoreCase("tabinfo")){
            	// The new TabInfo receives title and url until tabinfo ends.
            	section=ParseSection.READ_TABINFO;
                ((CheckUpdateResponse) getResult()).setCurrentTabInfo(new TabInfo());
            } else if (name.equalsIgnoreCase("user")){
                // The user object is stored immediately, and later user tags write into it.
                section=ParseSection.READ_USER;
                ((CheckUpdateResponse) getResult()).setUser(new UserInfo());
            } else if (name.equalsIgnoreCase("updatemessage")){
	        	// The update message reuses the current advertise, and it is the only section
	        	// where type tags are read.
	        	section=ParseSection.READ_MESSAGE;
	        	((CheckUpdateResponse) getResult()).setCurrentAdvertise(new Advertise());
	        }
        } catch (Exception e){
            // Start-tag failures are printed and ignored, leaving section and the current objects
            // as they were.
            e.printStackTrace();
        }
    }
}
