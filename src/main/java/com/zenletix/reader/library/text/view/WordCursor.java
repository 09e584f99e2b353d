package com.zenletix.reader.library.text.view;

import com.zenletix.reader.library.text.model.TextModel;
import com.zenletix.reader.library.text.model.TextParagraph;

/**
 * A cursor over the words of a chapter model. Without a model (or with an empty one) it is null.
 * At the end of a paragraph its element index is the paragraph's word count.
 */
public class WordCursor extends TextPosition {
	private TextModel model;
	private int paragraphIndex;
	private int elementIndex;
	private int charIndex;

	public WordCursor(TextModel model) {
		this.model = model;
	}

	/**
	 * Takes the other cursor's model and all three indices, so both cursors walk the same model.
	 */
	public WordCursor(WordCursor cursor) {
		setCursor(cursor);
	}

	public TextModel getModel() {
		return model;
	}

	public boolean isNull() {
		return model == null || model.getParagraphsNumber() == 0;
	}

	@Override
	public int getParagraphIndex() {
		return paragraphIndex;
	}

	@Override
	public int getElementIndex() {
		return elementIndex;
	}

	@Override
	public int getCharIndex() {
		return charIndex;
	}

	public TextParagraph getParagraph() {
		return model.getParagraph(paragraphIndex);
	}

	public boolean isStartOfParagraph() {
		return elementIndex == 0 && charIndex == 0;
	}

	public boolean isEndOfParagraph() {
		// Uses >= so that an element index past the word count still counts as the end.
		return elementIndex >= getParagraph().getWordCount();
	}

	public boolean isStartOfText() {
		return paragraphIndex == 0 && isStartOfParagraph();
	}

	public boolean isEndOfText() {
		// Needs a model with at least one paragraph. With no paragraphs the index compared against
		// is -1.
		return paragraphIndex == model.getParagraphsNumber() - 1 && isEndOfParagraph();
	}

	public boolean nextParagraph() {
		// On the last paragraph the cursor stays put, keeps its indices and returns false.
		if (paragraphIndex + 1 >= model.getParagraphsNumber()) {
			return false;
		}
		paragraphIndex++;
		elementIndex = 0;
		charIndex = 0;
		return true;
	}

	public TextElement getElement() {
		TextParagraph paragraph = getParagraph();
		int start = paragraph.getWordStart(elementIndex);
		// The length is the word's end minus its start. For example, start 4 and end 9 give a
		// 5-character word that shares the paragraph's char array.
		return new TextWord(paragraph.getChars(), start, paragraph.getWordEnd(elementIndex) - start);
	}

	public void nextWord() {
		// There is no bounds check. isEndOfParagraph tells when the index has passed the last
		// word.
		elementIndex++;
		charIndex = 0;
	}

	public void setCursor(WordCursor cursor) {
		model = cursor.model;
		paragraphIndex = cursor.paragraphIndex;
		elementIndex = cursor.elementIndex;
		charIndex = cursor.charIndex;
	}

	public void setCharIndex(int charIndex) {
		this.charIndex = charIndex;
	}

	/**
	 * Moves to the position, kept within the model's paragraphs and words.
	 */
	public void moveTo(TextPosition position) {
		moveTo(position.getParagraphIndex(), position.getElementIndex(), position.getCharIndex());
	}

	public void moveTo(int paragraph, int element, int character) {
		// A null cursor keeps whatever indices it had.
		if (isNull()) {
			return;
		}
		// Clamps into the model. With 5 paragraphs, 7 becomes 4 and -2 becomes 0.
		paragraphIndex = Math.max(0, Math.min(paragraph, model.getParagraphsNumber() - 1));
		int words = getParagraph().getWordCount();
		elementIndex = Math.max(0, Math.min(element, words));
		// At the paragraph's end the char index is forced to 0. Inside a word it is only kept
		// non-negative, not capped to the word's length.
		charIndex = elementIndex < words ? Math.max(0, character) : 0;
	}

	/**
	 * Moves to the given character offset of the paragraph's text.
	 */
	public void moveToOffset(int paragraph, int offset) {
		moveTo(paragraph, 0, 0);
		TextParagraph p = getParagraph();
		// An offset past the text, or a paragraph with no words, puts the cursor at the
		// paragraph's end.
		if (offset >= p.getText().length() || p.getWordCount() == 0) {
			elementIndex = p.getWordCount();
			charIndex = 0;
		} else {
			elementIndex = p.findWord(offset);
			// If the offset lies before the found word's start, the char index becomes 0.
			charIndex = Math.max(0, offset - p.getWordStart(elementIndex));
		}
	}

	/**
	 * The character offset of this cursor in its paragraph's text.
	 */
	public int getOffsetInParagraph() {
		TextParagraph p = getParagraph();
		// At the paragraph's end this is the text length. Elsewhere it is capped to that length.
		if (elementIndex >= p.getWordCount()) {
			return p.getText().length();
		}
		return Math.min(p.getText().length(), p.getWordStart(elementIndex) + charIndex);
	}
}
