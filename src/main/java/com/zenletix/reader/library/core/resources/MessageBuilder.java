package com.zenletix.reader.library.core.resources;

/**
 * Names a message by a path of keys, e.g. forKey("errorMessage").child(text). The app's messages
 * are their own texts, so a message's value is its last key.
 */
public final class MessageBuilder {
	private final MessageBuilder parent;
	private final String key;

	private MessageBuilder(MessageBuilder parent, String key) {
		this.parent = parent;
		this.key = key;
	}

	public static MessageBuilder forKey(String key) {
		return new MessageBuilder(null, key);
	}

	public MessageBuilder child(String key) {
		return new MessageBuilder(this, key);
	}

	/**
	 * The last key wins; a null key takes its parent's value, "" when there is none, e.g.
	 * forKey("a").child("b") gives "b".
	 */
	public String getValue() {
		return key != null ? key : (parent != null ? parent.getValue() : "");
	}
}
