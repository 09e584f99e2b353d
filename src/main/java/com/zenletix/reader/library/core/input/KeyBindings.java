package com.zenletix.reader.library.core.input;

import android.view.KeyEvent;

import com.zenletix.reader.library.core.options.StringOption;

/**
 * The action each key runs, by key code and press length, kept in the options. The volume keys
 * scroll by default; "none" means the key runs nothing.
 */
public class KeyBindings {
	/**
	 * A new option on each call; options over one group and name share their value through Config.
	 */
	private StringOption getOption(int key, boolean longPress) {
		String action = "none";
		if (!longPress && key == KeyEvent.KEYCODE_VOLUME_DOWN) {
			action = "volumeKeyScrollForward";
		} else if (!longPress && key == KeyEvent.KEYCODE_VOLUME_UP) {
			action = "volumeKeyScrollBackward";
		}
		// Short and long presses are kept apart, in groups "Keys" and "LongPressKeys", under the
		// key code, e.g. "24".
		return new StringOption(longPress ? "LongPressKeys" : "Keys", String.valueOf(key), action);
	}

	public String getBinding(int key, boolean longPress) {
		return getOption(key, longPress).getValue();
	}

	public boolean isBound(int key, boolean longPress) {
		return !"none".equals(getBinding(key, longPress));
	}

	/**
	 * Binding the default action stores nothing, since Option.setValue removes a value equal to
	 * its default.
	 */
	public void bindKey(int key, boolean longPress, String actionId) {
		getOption(key, longPress).setValue(actionId);
	}
}
