/*
 * Holds one parsed push message advertise and the interval the reply asks for.
 */
package com.zenletix.reader.library.ui.android.parser;

import com.zenletix.reader.reader.book.Advertise;

public class NotifyResponse extends BaseResponse
{
	private Advertise advertise;
	/**
	 * Stays 0 when the reply has no nextinterval element.
	 */
	private int nextInterval = 0;
	
	public Advertise getAdvertise()
	{
		return advertise;
	}

	public void setAdvertise(Advertise advertise)
	{
		this.advertise = advertise;
	}
	
	

	@Override
	public String toString()
	{
		return "NotifyResponse [advertise=" + advertise + "]";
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
