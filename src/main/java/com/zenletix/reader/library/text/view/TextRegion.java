package com.zenletix.reader.library.text.view;

/**
 * A stretch of a chapter's text, from start to end (both inclusive), with what it stands for.
 */
public class TextRegion {
	/**
	 * Picks the regions that a tap may follow.
	 */
	public interface Filter {
		boolean accepts(TextRegion region);
	}

	public static final Filter ANY_FILTER = new Filter() {
		public boolean accepts(TextRegion region) {
			return true;
		}
	};

	/**
	 * Regions that lead somewhere (an image or a link), not plain words.
	 */
	public static final Filter HYPERLINK_FILTER = new Filter() {
		public boolean accepts(TextRegion region) {
			// A region with no target is rejected, and so is one whose target is a single word.
			// Only image and link targets pass.
			return region.getTarget() != null && !(region.getTarget() instanceof WordTarget);
		}
	};

	public final TextLayout layout;
	private final TextPosition start;
	private final TextPosition end;
	private final RegionTarget target;

	public TextRegion(TextLayout layout, TextPosition start, TextPosition end) {
		// Such a region has a null target, so HYPERLINK_FILTER never accepts it.
		this(layout, start, end, null);
	}

	public TextRegion(TextLayout layout, TextPosition start, TextPosition end, RegionTarget target) {
		this.layout = layout;
		this.start = start;
		this.end = end;
		this.target = target;
	}

	public TextPosition getStart() {
		return start;
	}

	public TextPosition getEnd() {
		return end;
	}

	public RegionTarget getTarget() {
		return target;
	}

	/**
	 * The chapter that the region starts in, when its start says so; else -1.
	 */
	public int getChapterIndex() {
		// Only a FixedPosition start carries a chapter. A WordCursor start, for example, gives -1.
		return start instanceof FixedPosition ? ((FixedPosition) start).getChapterIndex() : -1;
	}

	/**
	 * How the region is marked on the page.
	 */
	public TextHighlight getHighlight() {
		return TextHighlight.MARKED;
	}
}
