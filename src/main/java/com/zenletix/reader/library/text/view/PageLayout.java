package com.zenletix.reader.library.text.view;

/**
 * How the lines of a page are aligned.
 */
public enum PageLayout {
	/**
	 * justify turns on inter-word justification. The constant's name is part of the layout cache
	 * key.
	 */
	alignLeft, justify
}
