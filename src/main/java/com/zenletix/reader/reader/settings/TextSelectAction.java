package com.zenletix.reader.reader.settings;

/**
 * What a long press on a word does.
 */
public enum TextSelectAction {
	/**
	 * doNothing is TextStyles' default for textSelectAction.
	 */
	doNothing, openDictionary
}
