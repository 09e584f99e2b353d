/*
 * Holds the parsed book detail reply: the book, the reading position, an interval value, the
 * advertise being filled and the list of finished advertises.
 */
package com.zenletix.reader.library.ui.android.parser;

import com.zenletix.reader.reader.book.Advertise;
import com.zenletix.reader.reader.book.Book;

import java.util.ArrayList;
import java.util.List;

public class BookDetailResponse extends BaseResponse
{
	private Book book;
	private Position progress;
	private int aidInterval;
	private Advertise advertise;
	/**
	 * Starts empty; addAdvertise appends whatever reference it gets, so the same object can appear
	 * twice.
	 */
	private List advertises = new ArrayList();
	
	
	
	public Book getBook()
	{
		return book;
	}
	public void setBook(Book book)
	{
		this.book = book;
	}
	public void setAidInterval(int aidInterval)
	{
		this.aidInterval = aidInterval;
	}
	public void addAdvertise(Advertise advertise)
	{
		advertises.add( advertise );
	}
	public Advertise getAdvertise()
	{
		return advertise;
	}
	public void setAdvertise(Advertise advertise)
	{
		this.advertise = advertise;
	}
	public Position getProgress()
	{
		return progress;
	}
	public void setProgress(Position progress)
	{
		this.progress = progress;
	}
}
