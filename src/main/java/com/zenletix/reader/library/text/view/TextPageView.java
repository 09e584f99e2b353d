/*
 * Shows one chapter at a time as pages. getPages lays the TextModel out into a ChapterPages for
 * the current margins, column count and style, reusing a layout from the shared TextEngine cache
 * when its key matches, and then resolves any pending position into pageNumber. Page turns move
 * pageNumber; past either end they ask createModel for the neighbouring chapter and swap it in
 * with setModel. Bookmarks and other regions in sources, the tapped word and the drag selection
 * are all turned into offsets of the laid-out text and painted as selection paths under each
 * column's lines.
 */
package com.zenletix.reader.library.text.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.zenletix.reader.library.core.application.BaseApplication;
import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.core.options.AnimationType;
import com.zenletix.reader.library.core.util.RgbColor;
import com.zenletix.reader.library.core.view.ColorAdjustment;
import com.zenletix.reader.library.core.view.FillMode;
import com.zenletix.reader.library.core.view.PageIndex;
import com.zenletix.reader.library.core.view.PaintContext;
import com.zenletix.reader.library.core.view.ViewConfig;
import com.zenletix.reader.library.text.engine.TextEngine;
import com.zenletix.reader.library.text.model.TextModel;
import com.zenletix.reader.library.text.view.style.BaseStyle;
import com.zenletix.reader.reader.ReaderLayoutSource;
import com.zenletix.reader.reader.book.Bookmark;

/**
 * Shows a chapter page by page. The chapter's text (a TextModel) is laid out in the current style
 * and page size, and the page that holds the current position is drawn with the page info. Turning
 * past a chapter's first or last page asks the subclass for the neighbouring chapter.
 */
public abstract class TextPageView extends PageBuilder implements TextView, Pagination {
	/**
	 * Pixels between the two columns. getPages, offsetAt and drawText each place columns with it,
	 * so all three must use the same value.
	 */
	private static final int COLUMN_GAP = 24;

	protected PaintContext paintContext;
	private TextModel model;
	private int chapterIndex;
	/**
	 * The layout in use, built lazily by getPages and dropped by setModel, clear and resetCache;
	 * pagesKey records the key it was built for.
	 */
	private ChapterPages pages;
	/**
	 * Index into pages of the page shown; getPages clamps it into range after each relayout.
	 */
	private int pageNumber;
	// Where to go once the chapter is laid out; null for the page already chosen.
	private TextPosition pendingPosition;
	private TextRegion selectedRegion;
	/**
	 * Selection bounds as offsets of the laid-out text, with the end exclusive; both are -1 when
	 * nothing is selected.
	 */
	private int selectionStart = -1;
	private int selectionEnd = -1;
	private SelectionCursor selectionCursor = SelectionCursor.None;
	/**
	 * Cleared by hidePageInfo and set again by gotoPosition and turnPage; paint draws the footer
	 * only while it is true.
	 */
	private boolean pageInfoVisible = true;

	protected TextPageView(BaseApplication application) {
		super(application);
	}

	// ---------------------------------------------------------------- what the subclass tells

	public abstract BaseStyle getBaseStyle();

	public abstract PageLayout getPageLayout();

	public abstract int getLeftMargin();

	public abstract int getRightMargin();

	public abstract int getTopMargin();

	public abstract int getBottomMargin();

	/**
	 * The space between the text and the page info below it.
	 */
	public abstract int getInfoBottom();

	public abstract boolean isTwoColumnView();

	public abstract BookFile getWallpaperFile();

	public abstract FillMode getWallpaperFillMode();

	public abstract RgbColor getBackgroundColor();

	public abstract RgbColor getTextColor();

	public abstract RgbColor getLinkColor();

	public abstract RgbColor getHighlightColor(TextHighlight highlight);

	public abstract RgbColor getSelectionColor();

	/**
	 * 0 draws no page info (title and progress).
	 */
	public abstract int getInfoMode();

	public abstract AnimationType getAnimationType();

	public abstract boolean isSwipeEnabled();

	protected abstract ColorAdjustment getColorAdjustment();

	/**
	 * The model of another chapter to go on to, or null when it cannot be had now.
	 */
	protected abstract TextModel createModel(int index, boolean forward);

	protected abstract void drawHeader(PaintContext context, long bookmarkId, int chapterIndex);

	/**
	 * lastPage is true on the chapter's last page.
	 */
	protected abstract void drawFooter(PaintContext context, PageIndex page, boolean lastPage);

	protected void onChapterChanged(int index) {
	}

	protected boolean isChapterCurrent(int chapterIndex) {
		return chapterIndex == this.chapterIndex;
	}

	public void onScrollingFinished(PageIndex page) {
	}

	// ---------------------------------------------------------------- the chapter

	public ViewConfig getWidget() {
		return paintContext != null ? paintContext.getWidget() : null;
	}

	public int getWidth() {
		return paintContext != null ? paintContext.getWidth() : 0;
	}

	public int getHeight() {
		return paintContext != null ? paintContext.getHeight() : 0;
	}

	/**
	 * Resets all per-chapter state, pendingPosition included, so a position wanted in the new
	 * chapter must be set after this call, as turnPage does.
	 */
	public void setModel(TextModel model, int chapterIndex) {
		this.model = model;
		this.chapterIndex = chapterIndex;
		pages = null;
		pageNumber = 0;
		pendingPosition = null;
		selectedRegion = null;
		clearSelection();
	}

	public TextModel getModel() {
		return model;
	}

	public int getChapterIndex() {
		return chapterIndex;
	}

	@Override
	public int getPageIndex() {
		return chapterIndex;
	}

	/**
	 * Drops the chapter shown.
	 */
	public void clear() {
		// The chapter index is kept, so the neighbouring chapters are still counted from it.
		setModel(null, chapterIndex);
	}

	/**
	 * Lays the chapter out again (after the style, theme or page size changed), staying at the
	 * position shown.
	 */
	public void resetCache() {
		if (model != null) {
			// The page start is taken before pages is dropped, because it is found in the old
			// layout; getPages then looks up the page holding it in the new one.
			pendingPosition = getStartState();
		}
		pages = null;
		// The shared cache is emptied as well; otherwise a layout cached under an unchanged key
		// could be reused after the style changed.
		TextEngine.getInstance().clear();
	}

	/**
	 * The font size option changed: the chapter is laid out again at the position shown.
	 */
	public void setFontSize(int fontSize) {
		resetCache();
		repaint();
	}

	public void refreshChapter(int chapterIndex) {
		if (chapterIndex == this.chapterIndex) {
			resetCache();
		}
		repaint();
	}

	public void setReadingChapter(long chapterNumber, long bookId) {
		repaint();
	}

	protected void repaint() {
		if (getWidget() != null) {
			getWidget().repaint();
		}
	}

	/**
	 * The chapter laid out for the current style and page size; null without a chapter or a size.
	 */
	protected ChapterPages getPages() {
		int width = getWidth();
		int height = getHeight();
		if (model == null || width <= 0 || height <= 0) {
			return null;
		}
		int columns = isTwoColumnView() ? 2 : 1;
		int textWidth = width - getLeftMargin() - getRightMargin();
		// With two columns the gap is shared out: width 1080 and margins of 40 and 40 give (1000 -
		// 24) / 2 = 488 pixels per column.
		int columnWidth = (textWidth - (columns - 1) * COLUMN_GAP) / columns;
		// The page info area below the text is taken out of the height the lines may fill.
		int columnHeight = height - getTopMargin() - getBottomMargin() - getInfoBottom();
		BaseStyle style = getBaseStyle();
		int fontSize = style.getFontSize();
		int lineSpace = style.getLineSpacePercent();
		PageLayout alignment = getPageLayout();
		// The key holds everything that moves line breaks, plus the text hash, so a chapter
		// reloaded under the same id with other text is laid out afresh.
		String key = model.getId() + "/" + model.getTextHash() + '/' + columnWidth + 'x' + columnHeight + '/'
				+ columns + '/' + fontSize + '/' + lineSpace + '/' + alignment + '/' + style.getFontFamily();
		if (pages == null || !key.equals(pagesKey)) {
			ChapterPages laidOut = TextEngine.getInstance().getLayout(key);
			// A cached layout whose paragraph count differs from this model's is built again
			// rather than used.
			if (laidOut == null || laidOut.model.getParagraphsNumber() != model.getParagraphsNumber()) {
				TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
				paint.setTextSize(fontSize);
				paint.setTypeface(Typeface.create(style.getFontFamily(), Typeface.NORMAL));
				laidOut = new ChapterPages(model, paint, columnWidth, Math.max(1, columnHeight), columns,
						lineSpace / 100f, alignment == PageLayout.justify);
				TextEngine.getInstance().putLayout(key, laidOut);
			}
			// When only the key changed, the start of the page shown in the old layout becomes the
			// pending position, so a size or style change keeps the reader's place.
			if (pages != null && pendingPosition == null) {
				pendingPosition = getStartState(pages);
			}
			pages = laidOut;
			pagesKey = key;
			pageNumber = 0;
		}
		if (pendingPosition != null) {
			// The pending position is mapped to an offset of the new text and then to the page
			// holding that offset.
			pageNumber = pages.findPage(pages.offsetOf(pendingPosition));
			pendingPosition = null;
		}
		// With no pages this gives 0: min(pageNumber, -1) is -1 and max(0, -1) is 0; otherwise a
		// number left over from a longer layout is pulled back to the last page.
		pageNumber = Math.max(0, Math.min(pageNumber, pages.getPageCount() - 1));
		return pages;
	}

	private String pagesKey;

	// ---------------------------------------------------------------- positions

	public void gotoPosition(int paragraph, int element, int character) {
		if (model != null) {
			// Only recorded here; getPages turns it into a page number on the next paint or query,
			// once the view has a size.
			pendingPosition = new FixedPosition(chapterIndex, paragraph, element, character);
			pageInfoVisible = true;
			repaint();
		}
	}

	public void gotoPosition(FixedPosition position) {
		gotoPosition(position.getParagraphIndex(), position.getElementIndex(), position.getCharIndex());
	}

	/**
	 * Reads the given layout instead of calling getPages, which lets getPages ask the old layout
	 * for its page start before it replaces it.
	 */
	private PageState getStartState(ChapterPages laidOut) {
		PageState state = new PageState(model);
		if (model != null && laidOut != null && laidOut.getPageCount() > 0) {
			laidOut.cursorAt(state, laidOut.getPage(Math.min(pageNumber, laidOut.getPageCount() - 1)).startOffset);
		}
		return state;
	}

	/**
	 * Where the page shown starts (at the chapter's start, the previous chapter comes next).
	 */
	public PageState getStartState() {
		ChapterPages laidOut = getPages();
		if (laidOut == null) {
			// Before any layout exists (no size yet), the pending position is the best answer, so
			// a place set before the first paint survives resetCache.
			PageState state = new PageState(model);
			if (pendingPosition != null) {
				state.moveTo(pendingPosition);
			}
			return state;
		}
		return getStartState(laidOut);
	}

	/**
	 * Where the page shown ends (at the chapter's end, the next chapter comes next).
	 */
	public PageState getEndState() {
		ChapterPages laidOut = getPages();
		// A chapter with no pages has no end offset, so its start stands in for the end.
		if (laidOut == null || laidOut.getPageCount() == 0) {
			return getStartState();
		}
		return laidOut.cursorAt(new PageState(model), laidOut.getPage(pageNumber).endOffset);
	}

	public WordCursor getStartCursor() {
		return getStartState();
	}

	public WordCursor getEndCursor() {
		return getEndState();
	}

	@Override
	public TextPosition getPosition() {
		return getStartPosition();
	}

	public FixedPosition getStartPosition() {
		PageState start = getStartState();
		return new FixedPosition(chapterIndex, start.getParagraphIndex(), start.getElementIndex(),
				start.getCharIndex());
	}

	/**
	 * The position at the start of a chapter's text, in the chapter shown.
	 */
	public ReadingPosition getStartPosition(TextModel page) {
		return new ReadingPosition(chapterIndex, 0, 0, 0);
	}

	public boolean isEmpty() {
		return model == null || model.getParagraphsNumber() == 0;
	}

	public boolean isReadable() {
		return !isEmpty();
	}

	/**
	 * The bookmark marked on the page shown, or null.
	 */
	public Bookmark getCurrentBookmark() {
		ChapterPages laidOut = getPages();
		if (laidOut == null || laidOut.getPageCount() == 0) {
			return null;
		}
		TextPage page = laidOut.getPage(pageNumber);
		for (TextRegion region : sources) {
			if (region instanceof ReaderLayoutSource && region.getChapterIndex() == chapterIndex) {
				int offset = laidOut.offsetOf(region.getStart());
				// The window is [startOffset, endOffset), widened to one character when a page
				// holds no text: a page at 100..100 still takes a bookmark at offset 100.
				if (offset >= page.startOffset && offset < Math.max(page.endOffset, page.startOffset + 1)) {
					return ((ReaderLayoutSource) region).bookmark;
				}
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- pages

	public TextPage getCurrentPage() {
		ChapterPages laidOut = getPages();
		if (laidOut == null) {
			return null;
		}
		// TextPage.EMPTY reports isEmpty, so canScroll refuses any turn in a chapter laid out with
		// no pages.
		return laidOut.getPageCount() == 0 ? TextPage.EMPTY : laidOut.getPage(pageNumber);
	}

	public TextPage getNextPage() {
		ChapterPages laidOut = getPages();
		if (laidOut == null) {
			return null;
		}
		if (laidOut.getPageCount() == 0) {
			return TextPage.EMPTY;
		}
		// On the last page the page after the end is returned; it is not empty, so canScroll
		// allows the turn that loads the next chapter.
		return pageNumber + 1 < laidOut.getPageCount() ? laidOut.getPage(pageNumber + 1) : laidOut.pageAfterEnd();
	}

	public TextPage getPreviousPage() {
		ChapterPages laidOut = getPages();
		if (laidOut == null) {
			return null;
		}
		if (laidOut.getPageCount() == 0) {
			return TextPage.EMPTY;
		}
		return pageNumber > 0 ? laidOut.getPage(pageNumber - 1) : laidOut.pageBeforeStart();
	}

	/**
	 * Whether a turn to that page may be made now.
	 */
	public boolean canScroll(PageIndex page) {
		TextPage target = page == PageIndex.next ? getNextPage() : getPreviousPage();
		return target != null && !target.isEmpty();
	}

	/**
	 * Turns to the next or previous page, past the chapter's end into the neighbouring chapter.
	 * False when the turn cannot be made.
	 */
	public boolean turnPage(PageIndex page) {
		if (page == PageIndex.current || !canScroll(page)) {
			return false;
		}
		ChapterPages laidOut = getPages();
		if (laidOut == null) {
			return false;
		}
		if (page == PageIndex.next) {
			if (pageNumber + 1 < laidOut.getPageCount()) {
				pageNumber++;
			} else {
				// Null from createModel leaves the view as it was and reports that no turn was
				// made.
				TextModel next = createModel(chapterIndex + 1, true);
				if (next == null) {
					return false;
				}
				setModel(next, chapterIndex + 1);
				// setModel has already changed chapterIndex, so onChapterChanged receives the new
				// index.
				onChapterChanged(chapterIndex);
			}
		} else {
			if (pageNumber > 0) {
				pageNumber--;
			} else {
				TextModel previous = createModel(chapterIndex - 1, false);
				if (previous == null) {
					return false;
				}
				setModel(previous, chapterIndex - 1);
				// Set after setModel, which clears pendingPosition; paragraph and element at
				// Integer.MAX_VALUE go through offsetOf and findPage when the previous chapter is
				// first laid out.
				pendingPosition = new FixedPosition(chapterIndex, Integer.MAX_VALUE, Integer.MAX_VALUE, 0);
				onChapterChanged(chapterIndex);
			}
		}
		// The tapped region and the selection hold offsets of the page left behind, so they are
		// dropped on every turn.
		selectedRegion = null;
		clearSelection();
		pageInfoVisible = true;
		onScrollingFinished(page);
		repaint();
		return true;
	}

	/**
	 * The length of the chapter's laid-out text.
	 */
	public int getTotalSize(PageIndex page) {
		ChapterPages laidOut = getPages();
		return laidOut == null ? 0 : laidOut.getTextLength();
	}

	/**
	 * How much of the chapter's text is read up to the end of the page given.
	 */
	public int getCurrentPosition(PageIndex page, boolean start) {
		TextPage target = page == PageIndex.next ? getNextPage()
				: page == PageIndex.previous ? getPreviousPage() : getCurrentPage();
		if (target == null) {
			return 0;
		}
		return start ? target.startOffset : target.endOffset;
	}

	public void hidePageInfo() {
		pageInfoVisible = false;
		repaint();
	}

	// ---------------------------------------------------------------- regions and selection

	/**
	 * The offset of the laid-out text at a point of the page, or -1 when the point is further than
	 * radius from the text.
	 */
	private int offsetAt(int x, int y, int radius) {
		ChapterPages laidOut = getPages();
		if (laidOut == null || laidOut.getPageCount() == 0) {
			return -1;
		}
		TextPage page = laidOut.getPage(pageNumber);
		StaticLayout layout = laidOut.layout;
		// columns holds one more bound than there are columns: [0, 12, 24] is two columns of 12
		// lines each.
		int columns = page.columns.length - 1;
		int columnWidth = (getWidth() - getLeftMargin() - getRightMargin() - (columns - 1) * COLUMN_GAP) / columns;
		for (int c = 0; c < columns; c++) {
			int first = page.columns[c];
			int last = page.columns[c + 1];
			int left = getLeftMargin() + c * (columnWidth + COLUMN_GAP);
			if (first >= last || x < left - radius || x > left + columnWidth + radius) {
				continue;
			}
			int top = getTopMargin();
			// The column's bottom on screen is the top margin plus the height of its lines.
			int bottom = top + layout.getLineBottom(last - 1) - layout.getLineTop(first);
			if (y < top - radius || y > bottom + radius) {
				continue;
			}
			// y is turned back into layout coordinates by adding the first line's top, then
			// clamped to this column's lines, so a touch within the radius above or below picks
			// the nearest line.
			int line = layout.getLineForVertical(y - top + layout.getLineTop(first));
			line = Math.max(first, Math.min(last - 1, line));
			return layout.getOffsetForHorizontal(line, x - left);
		}
		return -1;
	}

	private TextRegion wordRegionAt(int offset) {
		WordCursor cursor = pages.cursorAt(new WordCursor(model), offset);
		// Null over the break between paragraphs.
		if (cursor.isNull() || cursor.isEndOfParagraph()) {
			return null;
		}
		TextWord word = (TextWord) cursor.getElement();
		// Null past the word's last character, such as on the space after it.
		if (cursor.getCharIndex() >= word.length) {
			return null;
		}
		int p = cursor.getParagraphIndex();
		int e = cursor.getElementIndex();
		// The region runs from the word's first to its last character, both inclusive.
		return new TextRegion(this, new FixedPosition(chapterIndex, p, e, 0),
				new FixedPosition(chapterIndex, p, e, word.length - 1), new WordTarget());
	}

	/**
	 * The region at a point of the page (within radius pixels) that the filter accepts: a marked
	 * region, else the word there.
	 */
	public TextRegion findRegion(int x, int y, int radius, TextRegion.Filter filter) {
		int offset = offsetAt(x, y, radius);
		if (offset < 0) {
			return null;
		}
		// A non-negative offset means offsetAt got a layout from getPages, so pages is set here.
		// Marked regions are checked before the plain word, and their ends are inclusive.
		for (TextRegion region : sources) {
			if (region.getChapterIndex() == chapterIndex && filter.accepts(region)
					&& pages.offsetOf(region.getStart()) <= offset && offset <= pages.offsetOf(region.getEnd())) {
				return region;
			}
		}
		TextRegion word = wordRegionAt(offset);
		return word != null && filter.accepts(word) ? word : null;
	}

	/**
	 * Marks the word after (or before) the marked one on the page; with none marked, the word at
	 * the page's start.
	 */
	public void moveWordCursor(boolean forward) {
		ChapterPages laidOut = getPages();
		if (laidOut == null || laidOut.getPageCount() == 0) {
			return;
		}
		TextPage page = laidOut.getPage(pageNumber);
		// With nothing marked, current sits one before the page start, so a forward search begins
		// at startOffset; a backward search then starts below the page and finds nothing.
		int current = selectedRegion != null ? laidOut.offsetOf(selectedRegion.getStart()) : page.startOffset - 1;
		if (forward) {
			for (int offset = current + 1; offset < page.endOffset; offset++) {
				TextRegion word = wordRegionAt(offset);
				// Offsets still inside the marked word map back to its own start and are passed
				// over: from a word at 10..14, offsets 11 to 14 give start 10 and are skipped.
				if (word != null && laidOut.offsetOf(word.getStart()) > current) {
					selectRegion(word);
					return;
				}
			}
		} else {
			for (int offset = current - 1; offset >= page.startOffset; offset--) {
				TextRegion word = wordRegionAt(offset);
				if (word != null) {
					selectRegion(word);
					return;
				}
			}
		}
	}

	public void selectRegion(TextRegion region) {
		selectedRegion = region;
		repaint();
	}

	public TextRegion getSelectedRegion() {
		return selectedRegion;
	}

	public boolean hasSelection() {
		return selectionStart >= 0 && selectionEnd > selectionStart;
	}

	public void clearSelection() {
		selectionStart = -1;
		selectionEnd = -1;
		selectionCursor = SelectionCursor.None;
	}

	public SelectionCursor getSelectionCursor() {
		return selectionCursor;
	}

	/**
	 * The end of the selection within radius pixels of the point, if any.
	 */
	public SelectionCursor findSelectionCursor(int x, int y, int radius) {
		if (!hasSelection() || getPages() == null) {
			return SelectionCursor.None;
		}
		if (isNear(selectionStart, x, y, radius)) {
			return SelectionCursor.Left;
		}
		if (isNear(selectionEnd, x, y, radius)) {
			return SelectionCursor.Right;
		}
		return SelectionCursor.None;
	}

	private boolean isNear(int offset, int x, int y, int radius) {
		TextPage page = pages.getPage(pageNumber);
		// An offset off the page shown is never near.
		if (offset < page.startOffset || offset > page.endOffset) {
			return false;
		}
		StaticLayout layout = pages.layout;
		int line = layout.getLineForOffset(offset);
		int first = page.columns[0];
		// Measured against the first column's origin, the left margin and the top of
		// page.columns[0]; y is the bottom of the offset's line, where the handle is drawn.
		int px = getLeftMargin() + (int) layout.getPrimaryHorizontal(offset);
		int py = getTopMargin() + layout.getLineBottom(line) - layout.getLineTop(first);
		return Math.abs(px - x) <= radius && Math.abs(py - y) <= radius;
	}

	public void moveSelectionCursorTo(SelectionCursor cursor, int x, int y) {
		// A radius as large as the view lets a drag snap to the nearest text even when the finger
		// leaves it.
		int offset = offsetAt(x, y, Math.max(getWidth(), getHeight()));
		if (offset < 0 || cursor == SelectionCursor.None) {
			return;
		}
		if (cursor == SelectionCursor.Left) {
			// Each end stays at least one character from the other, so hasSelection holds while
			// dragging: with the end at 50, a left handle dragged to 60 stops at 49.
			selectionStart = Math.min(offset, selectionEnd - 1);
		} else {
			selectionEnd = Math.max(offset, selectionStart + 1);
		}
		selectionCursor = cursor;
		repaint();
	}

	protected void releaseSelectionCursor() {
		selectionCursor = SelectionCursor.None;
		repaint();
	}

	// ---------------------------------------------------------------- gestures

	public void onGestureStart(int x, int y) {
	}

	/**
	 * A tap clears a selection; otherwise the subclass handles it.
	 */
	public boolean onSingleTap(int x, int y) {
		if (hasSelection()) {
			clearSelection();
			repaint();
			return true;
		}
		return false;
	}

	public boolean onDoubleTap(int x, int y) {
		return false;
	}

	public boolean onFingerPress(int x, int y) {
		return false;
	}

	public boolean onFingerMove(int x, int y) {
		return false;
	}

	public boolean onFingerRelease(int x, int y) {
		return false;
	}

	/**
	 * Selects the word under the finger; the selection then follows the finger.
	 */
	public boolean onFingerLongPress(int x, int y) {
		// Accepts a touch up to 10 pixels from the text.
		TextRegion region = findRegion(x, y, 10, TextRegion.ANY_FILTER);
		selectRegion(region);
		if (region != null) {
			selectionStart = pages.offsetOf(region.getStart());
			// Region ends are inclusive and selectionEnd is exclusive, hence the + 1; the max
			// keeps at least one character selected.
			selectionEnd = Math.max(selectionStart + 1, pages.offsetOf(region.getEnd()) + 1);
		}
		return false;
	}

	public boolean onFingerMoveAfterLongPress(int x, int y) {
		if (hasSelection()) {
			// Only the right end follows the finger after a long press.
			moveSelectionCursorTo(SelectionCursor.Right, x, y);
		}
		return true;
	}

	public boolean onFingerReleaseAfterLongPress(int x, int y) {
		if (selectionCursor != SelectionCursor.None) {
			releaseSelectionCursor();
		}
		return true;
	}

	public boolean onScroll(int x, int y) {
		return false;
	}

	// ---------------------------------------------------------------- drawing

	/**
	 * Draws the page shown, with its page info, on the canvas.
	 */
	public void paint(Canvas canvas) {
		// paintContext must be set before the first paint; the background is drawn even when no
		// layout can be made yet.
		paintContext.setCanvas(canvas);
		drawBackground(canvas);
		ChapterPages laidOut = getPages();
		if (laidOut != null && laidOut.getPageCount() > 0) {
			TextPage page = laidOut.getPage(pageNumber);
			drawText(canvas, laidOut, page);
			if (getInfoMode() != 0) {
				Bookmark bookmark = getCurrentBookmark();
				drawHeader(paintContext, bookmark != null ? bookmark.getId() : -1, chapterIndex);
				if (pageInfoVisible) {
					drawFooter(paintContext, PageIndex.current, pageNumber == laidOut.getPageCount() - 1);
				}
			}
		}
	}

	private void drawBackground(Canvas canvas) {
		RgbColor background = getBackgroundColor();
		paintContext.clear(background);
		BookFile wallpaper = getWallpaperFile();
		Bitmap image = wallpaper != null ? BitmapFactory.decodeFile(wallpaper.getPath()) : null;
		if (image != null) {
			// TILE_MIRROR flips alternate tiles; every other fill mode repeats the image.
			Shader.TileMode mode = getWallpaperFillMode() == FillMode.TILE_MIRROR ? Shader.TileMode.MIRROR
					: Shader.TileMode.REPEAT;
			Paint paint = new Paint();
			paint.setShader(new BitmapShader(image, mode, mode));
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
		}
		ColorAdjustment adjustment = getColorAdjustment();
		if (adjustment == ColorAdjustment.DARKEN_TO_BACKGROUND) {
			// A translucent dark or light layer over the background and wallpaper.
			paintContext.fillRectangle(0, 0, canvas.getWidth(), canvas.getHeight(), 0x80000000);
		} else if (adjustment == ColorAdjustment.LIGHTEN_TO_BACKGROUND) {
			paintContext.fillRectangle(0, 0, canvas.getWidth(), canvas.getHeight(), 0x40FFFFFF);
		}
	}

	private void drawText(Canvas canvas, ChapterPages laidOut, TextPage page) {
		StaticLayout layout = laidOut.layout;
		// The colour is set on the layout's own paint, which travels with the layout in the shared
		// cache.
		layout.getPaint().setColor(PaintContext.toArgb(getTextColor()));
		int columns = page.columns.length - 1;
		// The layout was built at the column width, so this matches the column placement used by
		// offsetAt.
		int columnWidth = layout.getWidth();
		for (int c = 0; c < columns; c++) {
			int first = page.columns[c];
			int last = page.columns[c + 1];
			if (first >= last) {
				continue;
			}
			int left = getLeftMargin() + c * (columnWidth + COLUMN_GAP);
			int top = getTopMargin();
			int lineTop = layout.getLineTop(first);
			canvas.save();
			// The clip keeps only this column's lines, and the translation puts its first line at
			// the top margin; the whole layout is drawn, but only these lines show.
			canvas.clipRect(left, top, left + columnWidth, top + layout.getLineBottom(last - 1) - lineTop);
			canvas.translate(left, top - lineTop);
			int start = layout.getLineStart(first);
			int end = layout.getLineEnd(last - 1);
			for (TextRegion region : sources) {
				if (region.getChapterIndex() == chapterIndex) {
					// Region ends are inclusive, so the + 1 makes them exclusive for mark.
					mark(canvas, layout, laidOut.offsetOf(region.getStart()), laidOut.offsetOf(region.getEnd()) + 1,
							start, end, getHighlightColor(region.getHighlight()));
				}
			}
			// The tapped region is outlined only while no drag selection exists, which would
			// otherwise cover it.
			if (selectedRegion != null && !hasSelection()) {
				mark(canvas, layout, laidOut.offsetOf(selectedRegion.getStart()),
						laidOut.offsetOf(selectedRegion.getEnd()) + 1, start, end, getLinkColor());
			}
			if (hasSelection()) {
				mark(canvas, layout, selectionStart, selectionEnd, start, end, getSelectionColor());
			}
			layout.draw(canvas);
			canvas.restore();
		}
	}

	private static void mark(Canvas canvas, StaticLayout layout, int from, int to, int start, int end, RgbColor color) {
		// Clamping to this column's text range [start, end) outlines only the part of a region
		// that lies in this column.
		from = Math.max(from, start);
		to = Math.min(to, end);
		if (from < to) {
			Path path = new Path();
			layout.getSelectionPath(from, to, path);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(PaintContext.toArgb(color));
			canvas.drawPath(path, paint);
		}
	}
}
