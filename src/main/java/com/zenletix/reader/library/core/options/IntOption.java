/*
 * A whole-number option that is clamped both on read and on write.
 */
package com.zenletix.reader.library.core.options;

/**
 * A whole number option, kept within its bounds.
 */
public class IntOption extends Option<Integer> {
	public final int minValue;
	public final int maxValue;

	public IntOption(String group, String name, int minValue, int maxValue, int defaultValue) {
		super(group, name, defaultValue);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	protected Integer decode(String text) {
		return Integer.valueOf(text);
	}

	@Override
	public Integer getValue() {
		int value = super.getValue();
		// Clamping on read also bounds a stored or default value outside the range, e.g. stored 40
		// with maxValue 30 reads as 30.
		return Math.max(minValue, Math.min(maxValue, value));
	}

	public void setValue(int value) {
		// The value is clamped before saving, so a value that equals the default after clamping is
		// removed from the store, not written.
		super.setValue(Math.max(minValue, Math.min(maxValue, value)));
	}
}
