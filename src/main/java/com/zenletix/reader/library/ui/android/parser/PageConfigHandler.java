/*
 * Fills a PageConfig from a page configuration reply, using currentState to remember which
 * container element is open. Start tags of containers such as banner, defaultgoto, groupadv or
 * book create a fresh Advertise or Book and set the state; end tags of leaf elements copy their
 * text into the current object, and end tags of containers commit it into PageConfig and reset the
 * state to READ_NOTHING. Tag names are matched ignoring case, and each callback catches its own
 * exceptions, so one bad value is printed and skipped while parsing goes on.
 */
package com.zenletix.reader.library.ui.android.parser;

import com.zenletix.reader.reader.book.Advertise;
import com.zenletix.reader.reader.book.Book;

import org.xml.sax.Attributes;

public class PageConfigHandler extends BaseXmlHandler {

    // 目前的解析狀態
    protected ParseState currentState;

    public PageConfigHandler(ParseCallback listener) {
        // The PageConfig created here is what every branch below casts getResult back to.
        super(new PageConfig(), listener);
    }

    @Override
    protected void onEndElement(String name, String text) {
        // A NumberFormatException from non-numeric or empty text, or a NullPointerException when
        // no book or advert is current, is printed by the catch and only this element is lost.
        try {
            if (name.equalsIgnoreCase("status")) {

                // Relies on the ResponseState created when a state element opened.
                getResult().getStatus().setCode(Integer.valueOf(text));
            } else if (name.equalsIgnoreCase("message")) {

                // The message start tag sets READ_MESSAGE; closing it stores the text but leaves
                // that state in place.
                getResult().getStatus().setMessage(text);
            } else if (name.equalsIgnoreCase("wordcount")) {

                ((PageConfig) getResult()).getBook().setWordCount(Long.valueOf(text.trim()));
            } else if (name.equalsIgnoreCase("maxpartnum")) {

                ((PageConfig) getResult()).getBook().setMaxPartNum(Integer.valueOf(text.trim()));
            } else if (name.equalsIgnoreCase("series")) {

                ((PageConfig) getResult()).getBook().setSeries(Integer.valueOf(text.trim()));
            } else if (name.equalsIgnoreCase("online")) {

                ((PageConfig) getResult()).getBook().setOnline(Integer.valueOf(text));
            } else if (name.equalsIgnoreCase("rid")) {

                // The rid is stored on the base response, not on the current book or advert.
                getResult().setRid(Long.valueOf(text.trim()));
            }else if (name.equalsIgnoreCase("bookname")) {

                ((PageConfig) getResult()).getCurrentAdv().setTitle(text);
            } else if (name.equalsIgnoreCase("url")) {

                ((PageConfig) getResult()).getCurrentAdv().setUrl(text);
            } else if (name.equalsIgnoreCase("icon")) {

                ((PageConfig) getResult()).getCurrentAdv().setIcon(text);
            } else if (name.equalsIgnoreCase("cover")) {

                // One tag name serves two owners: inside a book element the cover goes to the
                // Book, otherwise to the current advert, for example a cover under banner.
                if (currentState == ParseState.READ_BOOK) {

                    ((PageConfig) getResult()).getBook().setCover(text.trim());
                } else {

                    ((PageConfig) getResult()).getCurrentAdv().setCover(text.trim());
                }
            } else if (name.equalsIgnoreCase("content")) {

                ((PageConfig) getResult()).getCurrentAdv().setContent(text);
            } else if (name.equalsIgnoreCase("activity")) {

                // Activity is kept only while the state is READ_DEFALT_GOTO; inside a banner or
                // group advert it is ignored.
                if (currentState == ParseState.READ_DEFALT_GOTO) {
                    ((PageConfig) getResult()).getCurrentAdv().setActivity(text);
                }
            } else if (name.equalsIgnoreCase("nextinterval")) {

                ((PageConfig) getResult()).setNextInterval(Integer.valueOf(text.trim()));
            } else if (name.equalsIgnoreCase("extra")) {

                ((PageConfig) getResult()).getCurrentAdv().setExtra(text);
            } else if (name.equalsIgnoreCase("action")) {

                ((PageConfig) getResult()).getCurrentAdv().setAction(text);
            } else if (name.equalsIgnoreCase("chapternum")) {

                ((PageConfig) getResult()).getCurrentAdv().setChapterNum(Long.valueOf(text));
            } else if (name.equalsIgnoreCase("banner")) {

                // 存入 banner
                currentState = ParseState.READ_NOTHING;
                ((PageConfig) getResult()).setBanner(((PageConfig) getResult()).getCurrentAdv());
            } else if (name.equalsIgnoreCase("defaultgoto")) {

                // 存入 defaultgoto
                currentState = ParseState.READ_NOTHING;
                ((PageConfig) getResult()).setDefaultGoto(((PageConfig) getResult()).getCurrentAdv());
            } else if (name.equalsIgnoreCase("book")) {

                // Resetting the state here makes a later cover go to the advert again; the current
                // Book is then committed.
                currentState = ParseState.READ_NOTHING;
                ((PageConfig) getResult()).addBook();
            } else if (name.equalsIgnoreCase("groupadv")) {

                // Commits the Advertise created when this groupadv opened.
                currentState = ParseState.READ_NOTHING;
                ((PageConfig) getResult()).addGroupAdv();
            } else if (name.equalsIgnoreCase("tabinfo")) {

                // 結束表單資訊的解析
                currentState = ParseState.READ_NOTHING;
            } else if (name.equalsIgnoreCase("user")) {

                // 結束用戶資訊的解析
                currentState = ParseState.READ_NOTHING;
            } else if (name.equalsIgnoreCase("pageName")) {

                ((PageConfig) getResult()).getCurrentPage().setKey(text.trim());
            } else if (name.equalsIgnoreCase("pageValue")) {

                ((PageConfig) getResult()).getCurrentPage().setValue(text.trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStartElement(String name, Attributes attributes) {
        try {
            // Start tags only create fresh objects and set the state; the values themselves arrive
            // in onEndElement.
            if (name.equalsIgnoreCase("state")) {

                // A new ResponseState replaces any earlier one, dropping a status or message
                // already read.
                getResult().setStatus(new ResponseState());
            } else if (name.equalsIgnoreCase("banner")) {

                // 開始解析 banner 廣告
                currentState = ParseState.READ_BANNER;
                ((PageConfig) getResult()).setCurrentAdv(new Advertise());
            } else if (name.equalsIgnoreCase("defaultgoto")) {

                // Each advert container opens with a new Advertise so its fields do not overwrite
                // the previous advert, which may already be stored as banner or in groupAdvs.
                currentState = ParseState.READ_DEFALT_GOTO;
                ((PageConfig) getResult()).setCurrentAdv(new Advertise());
            } else if (name.equalsIgnoreCase("book")) {

                String id = attributes.getValue("id");
                // With id="42" a new Book(42) becomes current; a missing or blank id keeps the
                // previous Book; " 42" passes this check but Long.valueOf throws on the space, so
                // the state below is not set.
                if (id != null && id.trim().length() > 0) {

                    ((PageConfig) getResult()).setBook(new Book(Long.valueOf(id)));
                }
                currentState = ParseState.READ_BOOK;
            } else if (name.equalsIgnoreCase("shelfgoto")) {

                // shelfgoto and splash likewise open a fresh advert for their child tags.
                currentState = ParseState.READ_SHELF_GOTO;
                ((PageConfig) getResult()).setCurrentAdv(new Advertise());
            } else if (name.equalsIgnoreCase("groupadv")) {

                currentState = ParseState.READ_ADVERTISE;
                ((PageConfig) getResult()).setCurrentAdv(new Advertise());
            } else if (name.equalsIgnoreCase("splash")) {

                currentState = ParseState.READ_SPLASH;
                ((PageConfig) getResult()).setCurrentAdv(new Advertise());
            } else if (name.equalsIgnoreCase("message")) {

                // READ_MESSAGE只是一個標記
                currentState = ParseState.READ_MESSAGE;
            } else if (name.equalsIgnoreCase("pageUrl")) {

                ((PageConfig) getResult()).setCurrentPage(new KeyValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
