package com.zenletix.reader.library.text.view;

import com.zenletix.reader.library.core.application.BaseApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lays chapters out into pages for an application, with the regions (such as bookmarks) that are
 * marked on them.
 */
public abstract class PageBuilder extends TextLayout implements TextView {
	public final BaseApplication application;
	protected final List<TextRegion> sources = new ArrayList<TextRegion>();

	protected PageBuilder(BaseApplication application) {
		this.application = application;
	}

	/**
	 * Regions are kept in the order added. findRegion returns the first one that matches, so
	 * earlier regions win.
	 */
	public void addSource(TextRegion region) {
		sources.add(region);
	}

	/**
	 * Removes the regions of the given class that start in the given chapter.
	 */
	public void clearSources(Class<? extends TextRegion> type, long chapterIndex) {
		// Removing through the iterator keeps the loop valid while the list shrinks.
		for (Iterator<TextRegion> i = sources.iterator(); i.hasNext();) {
			TextRegion region = i.next();
			if (type.isInstance(region) && region.getChapterIndex() == chapterIndex) {
				i.remove();
			}
		}
	}
}
