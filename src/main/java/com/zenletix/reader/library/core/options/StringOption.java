/*
 * A text option; the stored text comes back as is.
 */
package com.zenletix.reader.library.core.options;

public class StringOption extends Option<String> {
	public StringOption(String group, String name, String defaultValue) {
		super(group, name, defaultValue);
	}

	@Override
	protected String decode(String text) {
		return text;
	}
}
