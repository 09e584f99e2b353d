/*
 * Holds a parsed page configuration and also serves as the handler's workspace: book and
 * currentAdv are cursors that the handler fills field by field, then commits with addBook or
 * addGroupAdv or passes to setBanner and setDefaultGoto. The add methods store references, so a
 * cursor must be replaced before the next item is parsed or the same object is stored twice. Page
 * links are appended to pages as soon as they are set and filled in afterwards.
 */
package com.zenletix.reader.library.ui.android.parser;

import java.util.ArrayList;
import java.util.List;

import com.zenletix.reader.reader.book.Advertise;
import com.zenletix.reader.reader.book.Book;

/**
 * 頁面設定的解析結果：banner、defaultgoto、書籍、廣告群組與頁面連結。
 */
public class PageConfig extends BaseResponse {

    /** 下次刷新的間隔 */
    private int nextInterval = 30;
    private Advertise banner;
    private Advertise defaultGoto;
    /**
     * Raw lists that start empty and are never reassigned: groupAdvs holds Advertise objects,
     * books holds Book objects and pages holds KeyValue entries.
     */
    private List groupAdvs = new ArrayList();
    private List books = new ArrayList();
    private List pages = new ArrayList();
    /**
     * The book being parsed now; it joins the books list only when addBook runs.
     */
    private Book book;
    private Advertise currentAdv;
    private KeyValue currentPage;

    public int getNextInterval() {
        return nextInterval;
    }

    public void setNextInterval(int nextInterval) {
        this.nextInterval = nextInterval;
    }

    public List getGroupAdvs() {
        return groupAdvs;
    }

    public Advertise getBanner() {
        return banner;
    }

    public void setBanner(Advertise banner) {
        this.banner = banner;
    }

    public List getBooks() {
        return books;
    }

    public void addGroupAdv() {
        // Appends the current advert reference as it is; a null currentAdv becomes a null entry in
        // the list.
        groupAdvs.add(getCurrentAdv());
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public Advertise getCurrentAdv() {
        return currentAdv;
    }

    public void setCurrentAdv(Advertise currentAdv) {
        this.currentAdv = currentAdv;
    }

    public void addBook() {
        // Adds whichever Book is current: if a second book element had no id, the first Book is
        // still current and is listed twice.
        getBooks().add(getBook());
    }

    public Advertise getDefaultGoto() {
        return defaultGoto;
    }

    public void setDefaultGoto(Advertise defaultGoto) {
        this.defaultGoto = defaultGoto;
    }

    public List getPages() {
        return pages;
    }
    public void addPage(KeyValue currentPage) {
        pages.add(currentPage);
    }

    public KeyValue getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(KeyValue currentPage) {
        this.currentPage = currentPage;
        // The entry is listed at once while still empty; later setKey and setValue calls change
        // that same listed object.
        addPage(currentPage);
    }
}
