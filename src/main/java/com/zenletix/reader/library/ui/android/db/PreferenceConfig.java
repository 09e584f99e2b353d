package com.zenletix.reader.library.ui.android.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.zenletix.reader.library.core.options.Config;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Config backed by a LocalKeyValueStore for keyed values and by the "zenletix_reader.ui" shared
 * preferences for plain booleans and strings.
 */
public final class PreferenceConfig extends Config
{
	private volatile KeyValueStore service;
	private final Context context;
	private final List pendingTasks = new LinkedList();
	private final BroadcastReceiver optionReceiver = new OptionChangeReceiver(this);
	
	public PreferenceConfig(Context paramContext)
	{
		this.context = paramContext;
		initialize();
	}
	
	@Override
	public boolean isInitialized()
	{
		return this.service != null;
	}
	
	/**
	 * Runs the task at once on the calling thread when the store exists. Otherwise the task is
	 * queued until initialize drains the queue.
	 */
	@Override
	public void runWhenInitialized(Runnable paramRunnable)
	{
		  if (this.service != null)
			    paramRunnable.run();
			  else
			    this.pendingTasks.add(paramRunnable);
	}
	
	@Override
	public void removeKey(String paramString)
	{
		// Failures are swallowed here, as in putValue and setValue, so a removal or write can be
		// lost without notice.
		if (this.service != null)
		try
		{
			this.service.removeKey(paramString);
			return;
		}
		catch (Exception localException)
		{
		}
	}
	
	@Override
	public boolean getBoolean(String paramString, boolean paramBoolean)
	{
		// Booleans and strings bypass the key-value store and work before initialization. Mode 0
		// is MODE_PRIVATE, and commit writes synchronously.
		return this.context.getSharedPreferences("zenletix_reader.ui", 0).getBoolean(paramString, paramBoolean);
	}
	
	@Override
	public void setBoolean(String paramString, boolean paramBoolean)
	{
		this.context.getSharedPreferences("zenletix_reader.ui", 0).edit().putBoolean(paramString, paramBoolean).commit();
	}
	
	@Override
	public String getString(String paramString1, String paramString2)
	{
		return this.context.getSharedPreferences("zenletix_reader.ui", 0).getString(paramString1, paramString2);
	}
	
	@Override
	public void setString(String paramString1, String paramString2)
	{
		this.context.getSharedPreferences("zenletix_reader.ui", 0).edit().putString(paramString1, paramString2).commit();
	}
	
	@Override
	protected String getValue(String paramString1, String paramString2) throws Config.NotAvailableException
	{
		if (this.service == null)
			throw new Config.NotAvailableException("Config is not initialized for " + paramString1 + ":" + paramString2);
		try
		{
			String str = this.service.getValue(paramString1, paramString2);
			return str;
		}
		catch (Exception localException)
		{
		}
		throw new Config.NotAvailableException("Exception for " + paramString1 + ":" + paramString2);
	}
	
	@Override
	protected void putValue(String paramString1, String paramString2, String paramString3)
	{
		if (this.service != null)
		try
		{
			this.service.putValue(paramString1, paramString2, paramString3);
			return;
		}
		catch (Exception localException)
		{
		}
		
	}
	
	@Override
	protected void setValue(String paramString1, String paramString2)
	{
		if (this.service != null)
		try
		{
			this.service.setValue(paramString1, paramString2);
			return;
		}
		catch (Exception localException)
		{
		}
		
	}
	
	
	@Override
	protected Map getValues(String paramString) throws Config.NotAvailableException
	{
		if (this.service == null)
			throw new Config.NotAvailableException("Config is not initialized for " + paramString);
		
		try
		{
			HashMap localHashMap = new HashMap();
			Iterator localIterator = this.service.getValues(paramString).iterator();
		
			while (localIterator.hasNext())
			{
				// Each entry is split at the NUL character. "a" NUL "b" maps a to b, and a lone
				// "a" or "a" NUL maps a to an empty string. Entries with more parts are dropped.
				String[] arrayOfString = ((String)localIterator.next()).split(new String(new byte[] { 0 }));
				switch (arrayOfString.length)
				{
				case 1:
					localHashMap.put(arrayOfString[0], "");
					break;
				case 2:
					localHashMap.put(arrayOfString[0], arrayOfString[1]);
				}
			}
			return localHashMap;
		}
		catch (Exception localException)
		{
		}
		
		throw new Config.NotAvailableException("Exception for " + paramString);
	}
	
	/**
	 * Queued tasks run in order on this thread after the store is set, so any task they schedule
	 * runs at once instead of being queued again.
	 */
	public synchronized void initialize() {
		this.service = new LocalKeyValueStore(this.context);
		this.context.registerReceiver(this.optionReceiver, new IntentFilter("dqreader.config_service.option_change_event"));
		
		while (!this.pendingTasks.isEmpty()) {
			((Runnable)this.pendingTasks.remove(0)).run();
		}
	}
}
