package com.zenletix.reader.reader.book;

/**
 * 图书事件
 * 
 */
public enum BookEvent {
	/**
	 * BookManager fires Added, Updated, Opened and BookmarksUpdated.
	 */
	Added, // 当添加图书事件
	Updated, // 当更新图书事件
	Removed, // when removing book
	Opened, // 当打开图书时间
	BookmarksUpdated, // 当更新图书书签时间
	BookmarkStyleChanged
}
