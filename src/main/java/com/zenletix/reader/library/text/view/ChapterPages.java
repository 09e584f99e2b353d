package com.zenletix.reader.library.text.view;

import android.graphics.text.LineBreaker;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.zenletix.reader.library.text.model.TextModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A chapter laid out with Android's text measuring: its paragraphs joined by line breaks in one
 * StaticLayout of the column width, cut into pages of whole lines that fit the column height.
 */
public final class ChapterPages {
	final TextModel model;
	final StaticLayout layout;
	final int columnHeight;
	private final int[] paragraphStarts;
	private final int textLength;
	private final List<TextPage> pages = new ArrayList<TextPage>();

	public ChapterPages(TextModel model, TextPaint paint, int columnWidth, int columnHeight, int columns,
			float lineSpacing, boolean justify) {
		this.model = model;
		this.columnHeight = columnHeight;
		// Paragraphs are joined by one '\n', so laid-out offsets differ from offsets in the text
		// as read. For paragraphs "ab" and "cde", paragraphStarts is {0, 3} and the length is 6.
		StringBuilder text = new StringBuilder();
		paragraphStarts = new int[model.getParagraphsNumber()];
		for (int i = 0; i < paragraphStarts.length; i++) {
			if (i > 0) {
				text.append('\n');
			}
			paragraphStarts[i] = text.length();
			text.append(model.getParagraph(i).getText());
		}
		textLength = text.length();
		// A zero or negative column width reaches the builder as 1.
		StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), paint,
				Math.max(1, columnWidth)).setAlignment(Layout.Alignment.ALIGN_NORMAL)
				.setLineSpacing(0, lineSpacing).setIncludePad(false);
		if (justify) {
			builder.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
		}
		layout = builder.build();

		int line = 0;
		// Empty text gives no pages, whatever line count the layout reports.
		int lineCount = textLength == 0 ? 0 : layout.getLineCount();
		while (line < lineCount) {
			// Column c holds lines bounds[c] to bounds[c + 1]. A column past the last line gets an
			// empty span.
			int[] bounds = new int[columns + 1];
			bounds[0] = line;
			for (int c = 1; c <= columns; c++) {
				if (line < lineCount) {
					int top = layout.getLineTop(line);
					// A column's first line is always taken, even when it is taller than
					// columnHeight. So each page moves on at least one line and the loop ends.
					line++;
					// Lines are added while the span from the column's first line top to this
					// line's bottom fits the column height.
					while (line < lineCount && layout.getLineBottom(line) - top <= columnHeight) {
						line++;
					}
				}
				bounds[c] = line;
			}
			int start = layout.getLineStart(bounds[0]);
			// A page ends where the next page's first line starts, or at the end of the text.
			int end = line < lineCount ? layout.getLineStart(line) : textLength;
			pages.add(new TextPage(true, pages.size(), start, end, bounds, textLength));
		}
	}

	public int getPageCount() {
		return pages.size();
	}

	public TextPage getPage(int number) {
		return pages.get(number);
	}

	public int getTextLength() {
		return textLength;
	}

	/**
	 * The page past the last one, which starts at the end of the text.
	 */
	TextPage pageAfterEnd() {
		return new TextPage(true, pages.size(), textLength, textLength, new int[] { 0 }, textLength);
	}

	/**
	 * The page before the first one, which ends at the start of the text.
	 */
	TextPage pageBeforeStart() {
		return new TextPage(true, -1, 0, 0, new int[] { 0 }, textLength);
	}

	/**
	 * The number of the page that shows the given offset of the laid-out text.
	 */
	public int findPage(int offset) {
		int number = 0;
		// Gives the last page starting at or before the offset. Offsets before the text give 0;
		// offsets past its end give the last page.
		while (number + 1 < pages.size() && pages.get(number + 1).startOffset <= offset) {
			number++;
		}
		return number;
	}

	/**
	 * The offset in the laid-out text of a position in the chapter.
	 */
	public int offsetOf(TextPosition position) {
		if (paragraphStarts.length == 0) {
			return 0;
		}
		WordCursor cursor = new WordCursor(model);
		cursor.moveTo(position);
		// For paragraphStarts {0, 3}, paragraph 1 at offset 2 gives 5.
		return paragraphStarts[cursor.getParagraphIndex()] + cursor.getOffsetInParagraph();
	}

	/**
	 * A cursor at the given offset of the laid-out text.
	 */
	public <C extends WordCursor> C cursorAt(C cursor, int offset) {
		if (paragraphStarts.length > 0) {
			int paragraph = 0;
			// The '\n' after a paragraph maps to an offset equal to that paragraph's length. In
			// "ab\ncde", offset 2 is paragraph 0, offset 2.
			while (paragraph + 1 < paragraphStarts.length && paragraphStarts[paragraph + 1] <= offset) {
				paragraph++;
			}
			// With no paragraphs the cursor is returned as it was.
			cursor.moveToOffset(paragraph, offset - paragraphStarts[paragraph]);
		}
		return cursor;
	}
}
