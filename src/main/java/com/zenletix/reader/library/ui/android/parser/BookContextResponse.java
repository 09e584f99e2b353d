/*
 * Holds the parsed user and book. setBook also appends each book to books, so getBook returns the
 * last one set and getBooks returns all of them in the order they were set.
 */
package com.zenletix.reader.library.ui.android.parser;

import java.util.ArrayList;
import java.util.List;

import com.zenletix.reader.reader.book.Book;

public class BookContextResponse extends BaseResponse {
	
	private UserInfo user;
	private Book book;
	private List books = new ArrayList();

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public List getBooks() {
		return books;
	}

	public void addBook(Book book) {
		this.books.add(book);
	}
	
	public Book getBook() {
		return book;
	}

	public void setBook(Book book) {
		this.book = book;
		this.addBook(book);
	}

}
