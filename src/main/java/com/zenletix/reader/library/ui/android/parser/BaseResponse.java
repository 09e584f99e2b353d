/*
 * Base for parsed replies: a status object, a request id and a success test.
 */
package com.zenletix.reader.library.ui.android.parser;

public abstract class BaseResponse
{   
    private ResponseState status;
    private long rid;

    public ResponseState getStatus()
    {
        return status;
    }

    public void setStatus(ResponseState status)
    {
        this.status = status;
    }

    public void setRid(long rid)
    {
        this.rid = rid;
    }

    public boolean isSuccess()
    {
    	// Success means a status exists with code 200. A code of 404, or no status at all, gives
    	// false.
    	return getStatus() != null && getStatus().getCode() != null && 200 == getStatus().getCode();        
    }
}
