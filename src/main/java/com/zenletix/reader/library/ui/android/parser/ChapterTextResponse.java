/*
 * Holds a parsed chapter text reply: a book, the chapter and advertise lists, and the chapter and
 * advertise currently being built. Both lists stay null until their setters run, so addChapter and
 * addAdvertise need setChapters or setAdvertises first.
 */
package com.zenletix.reader.library.ui.android.parser;

import com.zenletix.reader.reader.book.Advertise;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.Chapter;

import java.util.List;

public class ChapterTextResponse  extends BaseResponse
{
	private Book book;
	private List chapters;
	private List advertises;
	private Chapter currentChapter;
	private Advertise currentAdvertise;
	private Integer total;
	
	public Book getBook()
	{
		return book;
	}
	public void setBook(Book book)
	{
		this.book = book;
	}
	public List getChapters()
	{
		return chapters;
	}
	public void setChapters(List chapters)
	{
		this.chapters = chapters;
	}
	public List getAdvertises()
	{
		return advertises;
	}
	public void setAdvertises(List advertises)
	{
		this.advertises = advertises;
	}
	public void setCurrentChapter(Chapter chapter)
	{
		this.currentChapter = chapter;		
	}
	public Advertise getCurrentAdvertise()
	{
		return currentAdvertise;
	}
	public void setCurrentAdvertise(Advertise currentAdvertise)
	{
		this.currentAdvertise = currentAdvertise;
	}
	public Chapter getCurrentChapter()
	{
		return currentChapter;
	}
	
	/**
	 * Appends the same reference that getCurrentChapter still returns, so a new chapter must be
	 * set before the next one is filled.
	 */
	public void addChapter()
	{
		chapters.add(currentChapter);
	}
	
	@Override
	public String toString()
	{
		return "ContentResponse [book=" + book + ", chapters=" + chapters + ", advertises=" + advertises + ", currentChapter="
				+ currentChapter + ", currentAdvertise=" + currentAdvertise + "]";
	}
	public void addAdvertise() 
	{
		advertises.add( getCurrentAdvertise() );
	}
	public Integer getTotal() 
	{
		return total;
	}
}
