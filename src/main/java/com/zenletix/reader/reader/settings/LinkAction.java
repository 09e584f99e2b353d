package com.zenletix.reader.reader.settings;

/**
 * What a long press on an image does.
 */
public enum LinkAction {
	/**
	 * doNothing is LayoutCache's default for linkAction.
	 */
	doNothing, openImageView
}
