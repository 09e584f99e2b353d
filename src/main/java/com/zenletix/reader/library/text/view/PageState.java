package com.zenletix.reader.library.text.view;

import com.zenletix.reader.library.text.model.TextModel;

/**
 * Where the shown page starts or ends. At the chapter's end the next chapter has to be loaded
 * (or bought) to go on; at its start, the previous one.
 */
public class PageState extends WordCursor {
	public PageState(TextModel model) {
		super(model);
	}

	public boolean isEmpty() {
		return isNull();
	}

	/**
	 * At the end of the chapter text, with a cursor set.
	 */
	public boolean canBuyNext() {
		return !isNull() && isEndOfText();
	}

	/**
	 * At the start of the chapter text, with a cursor set.
	 */
	public boolean canBuyPrevious() {
		return !isNull() && isStartOfText();
	}
}
