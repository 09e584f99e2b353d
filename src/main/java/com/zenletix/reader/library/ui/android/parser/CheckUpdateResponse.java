/*
 * Holds an update check reply: splash, shelf and default goto advertises, user info, an update
 * message, recent books, tab infos, two page sizes and an interval. The current book, advertise
 * and tab info hold the item being filled, and addRecentBook and addTabInfo append that current
 * reference.
 */
package com.zenletix.reader.library.ui.android.parser;

import com.zenletix.reader.reader.book.Advertise;
import com.zenletix.reader.reader.book.Book;

import java.util.ArrayList;
import java.util.List;

public class CheckUpdateResponse extends BaseResponse
{
	private Advertise splash;
	/**
	 * Both lists start empty, so the add methods work without setup.
	 */
	private List recentBooks = new ArrayList();
	private List tabinfos = new ArrayList();
	private Advertise shelfGoto;
	private Advertise defaultGoto;
	private UserInfo user;
	private int catalogPageSize = 50;
	private int commentPageSize = 50;
	/**
	 * getNextInterval returns 1440 until setNextInterval replaces it.
	 */
	private int nextInterval = 1440;
	
	
	private Book currentBook;
	private Advertise currentAdvertise;
	private TabInfo currentTabInfo;
	private Advertise updateMessage;
	
	
	
	public void setSplash(Advertise splash)
	{
		this.splash = splash;
	}
	
	
	
	
	public List getTabinfos()
	{
		return tabinfos;
	}




	public Advertise getShelfGoto()
	{
		return shelfGoto;
	}




	public void setShelfGoto(Advertise shelfGoto)
	{
		this.shelfGoto = shelfGoto;
	}




	public Advertise getDefaultGoto()
	{
		return defaultGoto;
	}




	public void setDefaultGoto(Advertise defaultGoto)
	{
		this.defaultGoto = defaultGoto;
	}




	public UserInfo getUser()
	{
		return user;
	}




	public void setUser(UserInfo user)
	{
		this.user = user;
	}




	public Book getCurrentBook()
	{
		return currentBook;
	}

	public void setCurrentBook(Book currentBook)
	{
		this.currentBook = currentBook;
	}

	public Advertise getCurrentAdvertise()
	{
		return currentAdvertise;
	}

	public void setCurrentAdvertise(Advertise currentAdvertise)
	{
		this.currentAdvertise = currentAdvertise;
	}

	public TabInfo getCurrentTabInfo()
	{
		return currentTabInfo;
	}




	public void setCurrentTabInfo(TabInfo currentTabInfo)
	{
		this.currentTabInfo = currentTabInfo;
	}




	/**
	 * Appends the reference, not a copy, so setCurrentBook needs a new Book before the next one is
	 * filled, or one object appears twice.
	 */
	public void addRecentBook()
	{
		recentBooks.add( getCurrentBook() );
	}
	
	
	

	public Advertise getUpdateMessage()
	{
		return updateMessage;
	}




	public void setUpdateMessage(Advertise updateMessage)
	{
		this.updateMessage = updateMessage;
	}




	@Override
	public String toString()
	{
		return "CheckUpdateResponse [splash=" + splash + ", recentBooks=" + recentBooks + ", tabinfos=" + tabinfos + ", shelfGoto="
				+ shelfGoto + ", defaultGoto=" + defaultGoto + ", user=" + user + ", catalogPageSize=" + catalogPageSize + ", commentPageSize="
				+ commentPageSize + ", currentBook=" + currentBook + ", currentAdvertise=" + currentAdvertise + ", currentTabInfo="
				+ currentTabInfo + ", updateMessage=" + updateMessage + "]";
	}




	/**
	 * Goes through getTabinfos, so it appends to the same list that getter hands out.
	 */
	public void addTabInfo() 
	{
		getTabinfos().add( getCurrentTabInfo() );
	}




	public int getNextInterval()
	{
		return nextInterval;
	}




	public void setNextInterval(int nextInterval)
	{
		this.nextInterval = nextInterval;
	}


	
}
