package com.zenletix.reader.library.core.options;

/**
 * One value of the app's options, kept in the Config by group and name. Without a Config, or
 * with nothing stored, it has its default value. Option objects over the same group and name
 * share one value.
 */
public abstract class Option<T> {
	protected final String group;
	protected final String name;
	private final T defaultValue;

	protected Option(String group, String name, T defaultValue) {
		this.group = group;
		this.name = name;
		this.defaultValue = defaultValue;
	}

	protected abstract T decode(String text);

	protected String encode(T value) {
		return String.valueOf(value);
	}

	public T getValue() {
		Config config = Config.getInstance();
		// With no config there is no stored value, so the default is returned.
		String text = config != null ? config.readValue(group, name, null) : null;
		if (text != null) {
			try {
				// A decoder that returns null also falls through to the default.
				T value = decode(text);
				if (value != null) {
					return value;
				}
			} catch (RuntimeException e) {
				// a value that no longer decodes reads as the default
			}
		}
		return defaultValue;
	}

	public void setValue(T value) {
		Config config = Config.getInstance();
		if (config != null) {
			// Null or the default removes the stored value, so a later change of default reaches
			// it.
			config.writeValue(group, name, value == null || value.equals(defaultValue) ? null : encode(value));
		}
	}

	public T getDefaultValue() {
		return defaultValue;
	}
}
