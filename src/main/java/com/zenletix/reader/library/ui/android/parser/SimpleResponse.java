/*
 * Adds nothing to RechargeHandler; its constructor only forwards the callback.
 */
package com.zenletix.reader.library.ui.android.parser;

public class SimpleResponse extends RechargeHandler
{

	public SimpleResponse(ParseCallback callback)
	{
		super( callback );
	}
	
}
