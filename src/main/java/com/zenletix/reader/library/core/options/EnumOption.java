package com.zenletix.reader.library.core.options;

/**
 * An option holding one constant of an enum, kept by its name.
 */
public class EnumOption<E extends Enum<E>> extends Option<E> {
	public EnumOption(String group, String name, E defaultValue) {
		super(group, name, defaultValue);
	}

	@Override
	protected E decode(String text) {
		// Needs a non-null default to find the enum class; an unknown name throws and reads as the
		// default.
		return Enum.valueOf(getDefaultValue().getDeclaringClass(), text);
	}

	@Override
	protected String encode(E value) {
		return value.name();
	}
}
