package com.zenletix.reader.library.text.engine;

import com.zenletix.reader.library.text.view.ChapterPages;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the chapters laid out for the current style (one book's text in the current font,
 * theme and page size), so that going back to a chapter does not lay it out again. Turning to
 * another style drops the others.
 */
public final class TextEngine {
	private static final int CAPACITY = 4;
	private static final TextEngine instance = new TextEngine();

	private int styleId;
	/**
	 * The third argument orders the map by access, so iteration runs from the least recently used
	 * layout to the most recent, and get moves a key to the end.
	 */
	private final Map<String, ChapterPages> layouts = new LinkedHashMap<String, ChapterPages>(8, 0.75f, true);

	public static TextEngine getInstance() {
		return instance;
	}

	private TextEngine() {
	}

	/**
	 * Makes the given style current and drops what was laid out for any other.
	 */
	public synchronized void retainStyle(int styleId) {
		for (Iterator<String> i = layouts.keySet().iterator(); i.hasNext();) {
			// Keys are stored as the style id, "|" and the caller's key, so this drops every
			// layout of another style.
			if (!i.next().startsWith(styleId + "|")) {
				i.remove();
			}
		}
		this.styleId = styleId;
	}

	public synchronized ChapterPages getLayout(String key) {
		return layouts.get(styleId + "|" + key);
	}

	public synchronized void putLayout(String key, ChapterPages layout) {
		layouts.put(styleId + "|" + key, layout);
		// Access order makes the first key the least recently used, so at most CAPACITY (4)
		// layouts are kept.
		while (layouts.size() > CAPACITY) {
			Iterator<String> oldest = layouts.keySet().iterator();
			oldest.next();
			oldest.remove();
		}
	}

	public synchronized void clear() {
		layouts.clear();
	}
}
