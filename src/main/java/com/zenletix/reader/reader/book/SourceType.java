/*
 * Online and offline book sources, with int codes 2 and 3.
 */
package com.zenletix.reader.reader.book;

/**
 * 书籍类型
 * 
 *
 */
public enum SourceType{
	Online(2),
	Offline(3);
	private int code;
	private SourceType(int code){
		this.code = code;
	}
	
	public int getCode(){
		return code;
	}
}
