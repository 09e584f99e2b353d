package com.zenletix.reader.reader.book;

/**
 * 页面类型
 * 
 *
 */
public enum PageType {
	/**
	 * Only the two page names exist, with no numeric codes.
	 */
	DetailPage,//详细
	ContentPage//阅读
	;
}
