/*
 * Holds a reply's status code and message; the handlers create it at a state tag and fill it from
 * the status and message tags.
 */
package com.zenletix.reader.library.ui.android.parser;

public class ResponseState{

	private Integer code;
	private String message;
	
	public Integer getCode() {
		return code;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	@Override
	public String toString() {
		return "State [code=" + code + ", message=" + message + "]";
	}
}
