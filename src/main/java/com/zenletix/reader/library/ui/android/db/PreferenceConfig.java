/*
 * Config whose keyed values go through a KeyValueStore created in initialize, while booleans and
 * strings go straight to shared preferences. Until the store exists, runWhenInitialized queues
 * tasks, which initialize then runs in order. Keyed reads throw NotAvailableException and keyed
 * writes and removals are dropped. Store exceptions are swallowed on writes and turned into
 * NotAvailableException on reads.
 */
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
	/**
	 * Null until initialize assigns it. It is volatile so that the null checks in other methods
	 * see the assignment.
	 */
	private volatile KeyValueStore store;
	private final Context context;
	private final List pendingTasks = new LinkedList();
	private final BroadcastReceiver optionReceiver = new OptionChangeReceiver(this);
	
	public PreferenceConfig(Context context)
	{
		this.context = context;
		// Runs in the constructor, so the store is set and the receiver registered once
		// construction returns normally.
		initialize();
	}
	
	@Override
	public boolean isInitialized()
	{
		return this.store != null;
	}
	
	@Override
	public void runWhenInitialized(Runnable task)
	{
		  if (this.store != null)
			    task.run();
			  else
			    this.pendingTasks.add(task);
	}
	
	@Override
	public void removeKey(String group)
	{
		if (this.store != null)
		try
		{
			this.store.removeGroup(group);
			return;
		}
		catch (Exception e)
		{
		}
	}
	
	@Override
	public boolean getBoolean(String name, boolean defaultValue)
	{
		// Booleans and strings bypass the key-value store and work before initialization; commit
		// writes synchronously.
		return this.context.getSharedPreferences("zenletix_reader.ui", Context.MODE_PRIVATE).getBoolean(name, defaultValue);
	}
	
	@Override
	public void setBoolean(String name, boolean value)
	{
		this.context.getSharedPreferences("zenletix_reader.ui", Context.MODE_PRIVATE).edit().putBoolean(name, value).commit();
	}
	
	@Override
	public String getString(String name, String defaultValue)
	{
		return this.context.getSharedPreferences("zenletix_reader.ui", Context.MODE_PRIVATE).getString(name, defaultValue);
	}
	
	@Override
	public void setString(String name, String value)
	{
		this.context.getSharedPreferences("zenletix_reader.ui", Context.MODE_PRIVATE).edit().putString(name, value).commit();
	}
	
	@Override
	protected String getValue(String group, String name) throws Config.NotAvailableException
	{
		if (this.store == null)
			throw new Config.NotAvailableException("Config is not initialized for " + group + ":" + name);
		try
		{
			return this.store.getValue(group, name);
		}
		catch (Exception e)
		{
		}
		// Reached only when the store call threw, which gives a message distinct from the
		// uninitialized case.
		throw new Config.NotAvailableException("Exception for " + group + ":" + name);
	}
	
	@Override
	protected void putValue(String group, String name, String value)
	{
		if (this.store != null)
		try
		{
			this.store.putValue(group, name, value);
			return;
		}
		catch (Exception e)
		{
		}
		
	}
	
	@Override
	protected void setValue(String group, String name)
	{
		// Despite its name, setValue removes the named value rather than storing one.
		if (this.store != null)
		try
		{
			this.store.removeValue(group, name);
			return;
		}
		catch (Exception e)
		{
		}
		
	}
	
	
	@Override
	protected Map getValues(String group) throws Config.NotAvailableException
	{
		if (this.store == null)
			throw new Config.NotAvailableException("Config is not initialized for " + group);
		
		try
		{
			HashMap values = new HashMap();
			Iterator iterator = this.store.getValues(group).iterator();
		
			while (iterator.hasNext())
			{
				// Each entry is split on a single zero character into name and value. For example,
				// a followed by a zero and then b gives a=b. An entry with no separator, or with a
				// trailing separator that split drops, maps to an empty value. Entries that split
				// into three or more parts fall through the switch and are skipped.
				String[] parts = ((String)iterator.next()).split(new String(new byte[] { 0 }));
				switch (parts.length)
				{
				case 1:
					values.put(parts[0], "");
					break;
				case 2:
					values.put(parts[0], parts[1]);
				}
			}
			return values;
		}
		catch (Exception e)
		{
		}
		
		throw new Config.NotAvailableException("Exception for " + group);
	}
	
	public synchronized void initialize() {
		this.store = new LocalKeyValueStore(this.context);
		this.context.registerReceiver(this.optionReceiver, new IntentFilter("dqreader.config_service.option_change_event"));
		
		// Pending tasks run on this thread in the order they were queued, after the store is set,
		// so each one sees an initialized config.
		while (!this.pendingTasks.isEmpty()) {
			((Runnable)this.pendingTasks.remove(0)).run();
		}
	}
}
