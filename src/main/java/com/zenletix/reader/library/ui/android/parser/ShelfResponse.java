/*
 * Holds the parsed user, the book currently being filled, and the list of finished shelf books
 * that ShelfParser appends to.
 */
package com.zenletix.reader.library.ui.android.parser;

import java.util.ArrayList;
import java.util.List;

import com.zenletix.reader.reader.book.Book;

public class ShelfResponse extends BaseResponse
{
    private UserInfo user;
    private Book book;
    /**
     * Created up front so the parser can append without setup. The getter returns this same list.
     */
    private List<Book> shelfBooks = new ArrayList<Book>();

    public UserInfo getUser()
    {
        return user;
    }

    public void setUser(UserInfo user)
    {
        this.user = user;
    }

    public List<Book> getShelfBooks()
    {
        return shelfBooks;
    }

    public Book getBook()
    {
        return book;
    }

    public void setBook(Book book)
    {
        this.book = book;
    }
}
