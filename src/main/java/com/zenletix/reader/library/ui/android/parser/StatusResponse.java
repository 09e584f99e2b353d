/*
 * Status-only response whose toString returns the status message.
 */
package com.zenletix.reader.library.ui.android.parser;

public class StatusResponse extends BaseResponse
{
    @Override
    public String toString(){
        return getStatus().getMessage();
    }
}
