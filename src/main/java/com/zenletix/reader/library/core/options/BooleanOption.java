/*
 * A true/false option; stored text other than "true", in any case, decodes as false.
 */
package com.zenletix.reader.library.core.options;

public class BooleanOption extends Option<Boolean> {
	public BooleanOption(String group, String name, boolean defaultValue) {
		super(group, name, defaultValue);
	}

	@Override
	protected Boolean decode(String text) {
		return Boolean.valueOf(text);
	}
}
