/*
 * Span from start to end within a TextModel. The fields are final, and only code in this package
 * can construct one.
 */
package com.zenletix.reader.reader.book;

import com.zenletix.reader.library.text.model.TextModel;

/**
 * 
 * 文本区间
 * 
 */
public final class TextRange {
	public final TextModel text;//文本内容
	public final int start;//开始位置
	public final int end;//结束位置

	TextRange(final TextModel text, final int start, final int end) {
		this.text = text;
		this.start = start;
		this.end = end;
	}
}
