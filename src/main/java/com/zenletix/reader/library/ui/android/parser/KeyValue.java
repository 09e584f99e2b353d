/*
 * A mutable pair of strings, both null until their setters run.
 */
package com.zenletix.reader.library.ui.android.parser;

public class KeyValue
{
	private String key;
	private String value;
	
	
	public String getKey()
	{
		return key;
	}
	public void setKey(String key)
	{
		this.key = key;
	}
	public String getValue()
	{
		return value;
	}
	public void setValue(String value)
	{
		this.value = value;
	}
	
	
}
