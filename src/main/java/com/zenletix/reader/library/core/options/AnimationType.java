package com.zenletix.reader.library.core.options;

/**
 * How a page turn is animated. The settings screen lists the first three in this order.
 */
public enum AnimationType {
	/**
	 * EnumOption stores these by name, so renaming one makes a stored value read as the default.
	 */
	curl, slide, shift, none
}
