/*
 * Places a book can be kept in, each with a fixed code; getValue and getCode return it.
 */
package com.zenletix.reader.reader.book;

/**
 * 书籍所处的空间
 * 
 *
 */
public enum BookPlace {
	Shelf(0),	//书架
	Read(1),	//阅读
	Faverite(2);//收藏
	
	private int code;
	private BookPlace(int code){
		this.code = code;
	}
	
	public int getValue(){
		return code;
	}
	public int getCode(){
		return code;
	}
}
