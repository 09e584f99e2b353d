/*
 * Parses the startup reply into a ReadResponse: status, user, the shelf books with their chapters,
 * advertise entries for banner, splash, default goto, shelf goto and groups, plus tab infos and
 * page name/value pairs. For the advertise sections, each opening tag sets readState and puts a
 * new Advertise in the response's current slot. The closing field tags write into current, and the
 * section's closing tag stores current in its slot and resets readState. Tags shared by several
 * sections, such as title, url, cover and index, are routed by readState, so they are placed by
 * the most recent section tag. Exceptions are printed and swallowed per tag.
 */
package com.zenletix.reader.library.ui.android.parser;

import org.xml.sax.Attributes;

import com.zenletix.reader.reader.book.Advertise;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.Chapter;

/**
 * readState starts null and every == test is then false, so a title, cover or index before any
 * section is dropped, while a url still goes to the tab info.
 */
public class ReadHandler extends BaseXmlHandler {

	// Section currently being read; decides where shared tags such as title, url and cover go
	protected ReadState readState;
	
	public ReadHandler(ParseCallback callback) {
		super(new ReadResponse(), callback);
	}

	/**
	 * Only one branch runs per closing tag, tried in this order.
	 */
	@Override
	protected void onEndElement(String qName, String bodyText) {
		try {
			// Chapter fields (name, num, vip, words, wordsoffset, content) and advertise fields
			// (icon, activity, extra, action, type, chapternum) are not gated by readState. They
			// always write into the current chapter or the current Advertise.
			if (qName.equalsIgnoreCase("status"))
				this.getResult().getStatus().setCode(Integer.valueOf(bodyText.trim()));
			else if (qName.equalsIgnoreCase("message"))
				this.getResult().getStatus().setMessage(bodyText.trim());
			else if (qName.equalsIgnoreCase("rid"))
				this.getResult().setRid(Long.valueOf(bodyText.trim()));
			else if (qName.equalsIgnoreCase("userId"))
				((ReadResponse) this.getResult()).getUser().setId(Long.valueOf(bodyText.trim()));
			else if (qName.equalsIgnoreCase("amount"))
				((ReadResponse) this.getResult()).getUser().setAmount(Long.valueOf(bodyText.trim()));
			else if (qName.equalsIgnoreCase("level"))
				((ReadResponse) this.getResult()).getUser().setLevel(Integer.valueOf(bodyText.trim()));
			else if (qName.equalsIgnoreCase("newUser"))
				((ReadResponse) this.getResult()).getUser().setNewUser(Boolean.valueOf(bodyText.trim()));
			else if(qName.equalsIgnoreCase("userName")){
				((ReadResponse) this.getResult()).getUser().setUserName(bodyText.trim());
			}
			else if (qName.equalsIgnoreCase("nickName")){
				((ReadResponse) this.getResult()).getUser().setNickName(bodyText.trim());
			}
			else if (qName.equalsIgnoreCase("password"))
				((ReadResponse) this.getResult()).getUser().setPassword(bodyText.trim());
			else if(qName.equalsIgnoreCase("name")){
				((ReadResponse) this.getResult()).getBook().getCurrentChapter().setName(bodyText.trim());
			}else if(qName.equalsIgnoreCase("wordcount"))
				((ReadResponse) this.getResult()).getBook().wordCount = Integer.valueOf(bodyText.trim());
			else if (qName.equalsIgnoreCase("num")){
				((ReadResponse) this.getResult()).getBook().getCurrentChapter().setNum(Integer.valueOf(bodyText.trim()));
			}else if(qName.equalsIgnoreCase("series"))
				((ReadResponse) this.getResult()).getBook().setSeries(Integer.valueOf(bodyText.trim()));
			else if(qName.equalsIgnoreCase("online"))
				((ReadResponse) this.getResult()).getBook().setOnline(Integer.valueOf(bodyText));
			else if (qName.equalsIgnoreCase("vip")){
				// 0 gives a chapter that is not vip and any other number a vip one; non-numeric
				// text throws and is skipped.
				if(Integer.valueOf(bodyText.trim()) == 0)
					((ReadResponse) this.getResult()).getBook().getCurrentChapter().setVip(false);
				else{
					((ReadResponse) this.getResult()).getBook().getCurrentChapter().setVip(true);
				}
			}else if(qName.equalsIgnoreCase("words"))
				((ReadResponse) this.getResult()).getBook().getCurrentChapter().setWords(Long.valueOf(bodyText.trim()));
			else if(qName.equalsIgnoreCase("wordsoffset")){
				((ReadResponse) this.getResult()).getBook().getCurrentChapter().wordsOffset = Long.valueOf(bodyText.trim());
			}else if(qName.equalsIgnoreCase("content")){
				((ReadResponse) this.getResult()).getBook().getCurrentChapter().setContent(bodyText.trim());
			}
			
			else if (qName.equalsIgnoreCase("title")){
					// A title outside advertise, banner, splash, goto or tab sections is dropped, so
					// the state set at the opening tag decides the target.
					if((readState == ReadState.READ_ADVERTISE) || (readState == ReadState.READ_BANNER)
							|| (readState == ReadState.READ_SPLASH) || (readState == ReadState.READ_DEFALT_GOTO)
							|| (readState == ReadState.READ_SHELF_GOTO)){
						((ReadResponse) this.getResult()).getCurrent().setTitle(bodyText.trim());
					}else if(readState == ReadState.READ_TABINFO){
						((ReadResponse) this.getResult()).getTabInfo().setTitle(bodyText.trim());
					}
			}
			else if(qName.equalsIgnoreCase("url")){
				// Unlike title and cover, any url outside the advertise sections goes to the tab
				// info, which then gets the main page flag appended by TabInfo.setUrl.
				if((readState == ReadState.READ_ADVERTISE) || (readState == ReadState.READ_BANNER)
						|| (readState == ReadState.READ_SPLASH) || (readState == ReadState.READ_DEFALT_GOTO)
						|| (readState == ReadState.READ_SHELF_GOTO)){
					((ReadResponse) this.getResult()).getCurrent().setUrl(bodyText.trim());
				}else{
					((ReadResponse) this.getResult()).getTabInfo().setUrl(bodyText.trim());
				}
			}
			
			else if(qName.equalsIgnoreCase("pageName")){
				((ReadResponse) this.getResult()).getPageUrl().setKey(bodyText.trim());
			}else if(qName.equalsIgnoreCase("pageValue")){
				((ReadResponse) this.getResult()).getPageUrl().setValue(bodyText.trim());
			}
			else if (qName.equalsIgnoreCase("icon"))
				((ReadResponse) this.getResult()).getCurrent().setIcon(bodyText.trim());
			
			else if(qName.equalsIgnoreCase("cover")){
				// Advertise covers are trimmed and the book cover is stored as given; in tab, user
				// or page url sections a cover is dropped.
				if((readState == ReadState.READ_ADVERTISE) || (readState == ReadState.READ_BANNER)
						|| (readState == ReadState.READ_SPLASH) || (readState == ReadState.READ_DEFALT_GOTO)
						|| (readState == ReadState.READ_SHELF_GOTO)){
					((ReadResponse) this.getResult()).getCurrent().setCover(bodyText.trim());
				}else if(readState == ReadState.READ_BOOK){
					((ReadResponse) this.getResult()).getBook().setCover(bodyText);
				}
			}
			else if (qName.equalsIgnoreCase("activity"))
				((ReadResponse) this.getResult()).getCurrent().setActivity(bodyText.trim());
			else if (qName.equalsIgnoreCase("extra"))
				((ReadResponse) this.getResult()).getCurrent().setExtra(bodyText.trim());
			else if (qName.equalsIgnoreCase("action"))
				((ReadResponse) this.getResult()).getCurrent().setAction(bodyText.trim());
			else if (qName.equalsIgnoreCase("type"))
				((ReadResponse) this.getResult()).getCurrent().setType(Integer.valueOf(bodyText.trim()));
			
			else if (qName.equalsIgnoreCase("chapternum"))
				((ReadResponse) this.getResult()).getCurrent().setChapterNum(Long.valueOf(bodyText.trim()));
			
			else if (qName.equalsIgnoreCase("index")){
				// An index is only kept inside a shelf book or chapter, or inside a tab; after a
				// shelfbook closes the state is READ_NOTHING and a stray index is dropped.
				if(readState == ReadState.READ_BOOK){
					((ReadResponse) this.getResult()).getBook().setIndex(Integer.valueOf(bodyText.trim()));
				}else if(readState == ReadState.READ_TABINFO){
					((ReadResponse) this.getResult()).getTabInfo().setIndex(Integer.valueOf(bodyText.trim()));
				}
			}else if(qName.equalsIgnoreCase("bookname")){
				((ReadResponse) this.getResult()).getBook().setName(bodyText);
			}else if(qName.equalsIgnoreCase("author")){
				((ReadResponse) this.getResult()).getBook().setAuthor(bodyText);
			}
			else if(qName.equalsIgnoreCase("maxpartnum"))
					((ReadResponse) this.getResult()).getBook().setMaxPartNum(Integer.valueOf(bodyText));
			else if (qName.equalsIgnoreCase("banner")) {
				// The current advertise object is shared, so each start tag must replace it before
				// the next section.
				readState = ReadState.READ_NOTHING;
				((ReadResponse) this.getResult()).setBanner(((ReadResponse) this.getResult()).getCurrent());
			} else if (qName.equalsIgnoreCase("defaultgoto")) {
				// current still points at the stored entry after this, so ungated fields such as
				// icon or type that arrive before the next section opens change the stored default
				// goto.
				readState = ReadState.READ_NOTHING;
				((ReadResponse) this.getResult()).setDefaultGoto(((ReadResponse) this.getResult()).getCurrent());
			} else if (qName.equalsIgnoreCase("shelfbook")) {
					// Appends whatever book is current, so a shelfbook with a blank or missing id
					// appends the previous book again, or null if none was ever set.
					readState = ReadState.READ_NOTHING;
				((ReadResponse) this.getResult()).addBookShelf();
			} 
			else if(qName.equalsIgnoreCase("chapter")){
				((ReadResponse) this.getResult()).getBook().addChapter();
			}
			else if (qName.equalsIgnoreCase("shelfgoto")) {
				// This slot is also what getServerInfo returns.
				readState = ReadState.READ_NOTHING;
				((ReadResponse) this.getResult()).setShelfGoto(((ReadResponse) this.getResult()).getCurrent());
			} else if (qName.equalsIgnoreCase("groupadv")) {
				// Unlike the single-slot sections, each groupadv appends its Advertise, so three
				// group sections give three list entries, each a fresh object from its opening
				// tag.
				readState = ReadState.READ_NOTHING;
				((ReadResponse) this.getResult()).addGroup();
			} else if (qName.equalsIgnoreCase("splash")) {
				// This is the entry getAdvertise returns.
				readState = ReadState.READ_NOTHING;
				((ReadResponse) this.getResult()).setSplash(((ReadResponse) this.getResult()).getCurrent());
			}else if(qName.equalsIgnoreCase("tabinfo")){
				// Only resets the state; the TabInfo was already appended when its opening tag
				// called setTabInfo.
				readState = ReadState.READ_NOTHING;
			}else if(qName.equalsIgnoreCase("pageUrl")){
				// Leaves readState at READ_PAGE_URL rather than resetting it, so until another
				// section opens, a title or cover is dropped and a url goes to the tab info.
				readState = ReadState.READ_PAGE_URL;
			}else if(qName.equalsIgnoreCase("user")){
				// User fields are not gated by state; this reset only changes how later shared
				// tags are routed.
				readState = ReadState.READ_NOTHING;
			}
		} catch (Exception e) {
			// A failure in one tag is printed and does not stop the following tags.
			e.printStackTrace();
		}
	}

	/**
	 * Only shelfbook and chapter read an attribute here; the other tags just create their object
	 * and set readState.
	 */
	@Override
	protected void onStartElement(String qName, Attributes attributes) {
		try {
			if (qName.equalsIgnoreCase("state")) {
				this.getResult().setStatus(new ResponseState());
			}  else if (qName.equalsIgnoreCase("banner")) {
				// A fresh Advertise per section keeps the stored banner, goto and group entries
				// separate objects.
				readState = ReadState.READ_BANNER;
				((ReadResponse) this.getResult()).setCurrent(new Advertise());
			} else if (qName.equalsIgnoreCase("defaultgoto")) {
				readState = ReadState.READ_DEFALT_GOTO;
				((ReadResponse) this.getResult()).setCurrent(new Advertise());
			} else if (qName.equalsIgnoreCase("shelfbook")) {
				// A non-numeric id throws before readState is set, leaving the earlier state.
				String id = attributes.getValue("id");
				// A blank id keeps the previous book but still enters READ_BOOK.
				if(id != null && id.trim().length() > 0){
					((ReadResponse) this.getResult()).setBook(new Book(Long.valueOf(id)));
				}
				readState = ReadState.READ_BOOK;
			}
			
			else if(qName.equalsIgnoreCase("chapter")){
				// Needs a book from an earlier shelfbook; with none, getBook is null, the call
				// throws, and readState stays as it was.
				String chapterId = attributes.getValue("id");
				if(chapterId != null && chapterId.trim().length() > 0){
					((ReadResponse) this.getResult()).getBook().setCurrentChapter(new Chapter(Long.valueOf(chapterId)));
				}
				// READ_BOOK again, so an index or cover inside a chapter goes to the book.
				readState = ReadState.READ_BOOK;
			}
			
			else if (qName.equalsIgnoreCase("shelfgoto")) {
				readState = ReadState.READ_SHELF_GOTO;
				((ReadResponse) this.getResult()).setCurrent(new Advertise());
			} else if (qName.equalsIgnoreCase("groupadv")) {
				readState = ReadState.READ_ADVERTISE;
				((ReadResponse) this.getResult()).setCurrent(new Advertise());
			} else if (qName.equalsIgnoreCase("splash")) {
				readState = ReadState.READ_SPLASH;
				((ReadResponse) this.getResult()).setCurrent(new Advertise());
			}else if(qName.equalsIgnoreCase("tabinfo")){
				// setTabInfo also appends to the tab list, so the entry is listed even before its
				// fields arrive.
				readState = ReadState.READ_TABINFO;
				((ReadResponse) this.getResult()).setTabInfo(new TabInfo());
			}else if(qName.equalsIgnoreCase("pageUrl")){
				// Appended to pageUrls at once; pageName and pageValue then fill its key and
				// value.
				readState = ReadState.READ_PAGE_URL;
				((ReadResponse) this.getResult()).setPageUrl(new KeyValue());
			}else if(qName.equalsIgnoreCase("user")){
				// Replaces any earlier UserInfo; user fields that close before this tag throw on a
				// null user and are skipped.
				readState = ReadState.READ_USER;
				((ReadResponse) this.getResult()).setUser(new UserInfo());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
