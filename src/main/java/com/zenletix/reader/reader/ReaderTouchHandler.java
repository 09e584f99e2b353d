/*
 * Connects touch gestures on a paged text view to the reader presenter and feeds the base view its
 * layout margins, theme colors, wallpaper and page animation from the reader settings. Taps,
 * presses, moves, releases and long presses go first to the base class, and only the ones it does
 * not consume are turned into selection-cursor moves, hyperlink actions, menu opening, manual or
 * animated scrolling, or chapter navigation on the presenter. Two sparse arrays keep a
 * per-chapter-index state: deferred when the chapter file is not on storage, and empty when the
 * file exists but the book shelf has no chapter info. createModel and onScrollingFinished fill
 * these arrays; canScroll, onFingerRelease (through the presenter) and the public query methods
 * read them. A once-per-gesture flag keeps the first/last chapter toast from repeating until
 * onGestureStart or onScrollingFinished clears it.
 */
package com.zenletix.reader.reader;

import com.zenletix.reader.android.R;

import android.graphics.BitmapFactory;
import android.util.SparseBooleanArray;
import android.widget.Toast;

import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.core.filesystem.MirroredWallpaperFile;
import com.zenletix.reader.library.core.platform.SystemInfo;
import com.zenletix.reader.library.core.util.RgbColor;
import com.zenletix.reader.library.core.options.AnimationType;
import com.zenletix.reader.library.core.view.ColorAdjustment;
import com.zenletix.reader.library.core.view.Direction;
import com.zenletix.reader.library.core.view.FillMode;
import com.zenletix.reader.library.core.view.PageIndex;
import com.zenletix.reader.library.core.view.PaintContext;
import com.zenletix.reader.library.text.model.TextModel;
import com.zenletix.reader.library.text.view.ImageTarget;
import com.zenletix.reader.library.text.view.PageLayout;
import com.zenletix.reader.library.text.view.RegionTarget;
import com.zenletix.reader.library.text.view.SelectionCursor;
import com.zenletix.reader.library.text.view.TextHighlight;
import com.zenletix.reader.library.text.view.TextPage;
import com.zenletix.reader.library.text.view.TextPageView;
import com.zenletix.reader.library.text.view.TextRegion;
import com.zenletix.reader.library.text.view.WordTarget;
import com.zenletix.reader.library.text.view.style.BaseStyle;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookFileResolver;
import com.zenletix.reader.reader.book.Chapter;
import com.zenletix.reader.reader.book.SourceType;
import com.zenletix.reader.reader.settings.InfoSettings;
import com.zenletix.reader.reader.settings.LinkAction;
import com.zenletix.reader.reader.settings.NavigationSettings;
import com.zenletix.reader.reader.settings.ReaderSettings;
import com.zenletix.reader.reader.settings.TapMode;
import com.zenletix.reader.reader.settings.TextSelectAction;
import com.zenletix.reader.reader.settings.ThemeSettings;

import java.text.DecimalFormat;
import java.util.List;

public final class ReaderTouchHandler extends TextPageView {
	final ReaderPresenter			host;
	private final ReaderSettings	settings;
	/**
	 * Set by canScroll after an edge toast is shown; cleared by onGestureStart and
	 * onScrollingFinished, so each gesture or finished scroll shows the toast at most once.
	 */
	private boolean					toastShown	= false;
	/**
	 * Created lazily on the first last-chapter hit in canScroll and reused after that;
	 * previousToast works the same way for the first chapter.
	 */
	private Toast					nextToast;
	private Toast					previousToast;
	/**
	 * Cached turn style, rebuilt by currentTurnStyle only when the configured name changes.
	 */
	private TurnStyle				turnStyle;

	ReaderTouchHandler(ReaderPresenter host, PaintContext paintContext) {
		super(host);
		this.host = host;
		this.settings = host.readerSettings;
		this.paintContext = paintContext;
	}

	@Override
	public void setModel(TextModel model, int index) {
		super.setModel(model, index);
	}

	/**
	 * An empty style name falls back on the reading direction: with rightToLeft set the name
	 * becomes "right_to_left", otherwise "up".
	 */
	private TurnStyle currentTurnStyle() {
		NavigationSettings navigation = host.navigationSettings;
		String turnStyleName = navigation.turnStyleName.getValue();
		if ("".equals(turnStyleName)) {
			if (navigation.rightToLeft.getValue()) {
				turnStyleName = "right_to_left";
			} else {
				turnStyleName = "up";
			}
		}
		// Reuses the cached instance while the name matches, so repeated taps don't rebuild the
		// style.
		if (turnStyle == null || !turnStyleName.equals(turnStyle.name)) {
			turnStyle = TurnStyle.fromName(turnStyleName);
		}
		return turnStyle;
	}

	@Override
	public boolean onSingleTap(int x, int y) {
		if (!super.onSingleTap(x, y)) {
			// Hyperlinks take priority over page turning; the 10 is the tolerance passed to
			// findRegion around the tap point.
			TextRegion hyperlink = findRegion(x, y, 10, TextRegion.HYPERLINK_FILTER);
			if (hyperlink != null) {
				// The region is selected and the widget reset and repainted before
				// processHyperlink runs.
				selectRegion(hyperlink);
				host.getViewWidget().reset();
				host.getViewWidget().repaint();
				host.runAction("processHyperlink");
			} else if (!hasSelection()) {
				int w = getWidth();
				int h = getHeight();
				String action = currentTurnStyle().resolveTap(x, y, w, h,
						TapAction.singleTap);
				if (action != null) {
					if (action.equals("nextPage")) {
						// a tap in the top right corner opens the menu
						if (x > w - 60 && y < 50) {
							host.openMenu();
							return true;
						}
					} else if (action.equals("previousPage") && isTapAndFlickMode()) {
						// In tap-and-flick mode a backward tap is turned into a forward one, so
						// taps only ever advance.
						action = "nextPage";
					}
				}
				host.runAction(action, x, y);
			}
		}
		// Returns true in every case, so single taps are always reported as handled.
		return true;
	}

	private boolean isTapAndFlickMode() {
		return host.navigationSettings.tapMode.getValue() == TapMode.byTapAndFlick;
	}

	@Override
	public boolean isSwipeEnabled() {
		return host.textStyles.swipeEnabled.getValue();
	}

	@Override
	public boolean onDoubleTap(int x, int y) {
		return true;
	}

	private boolean isFlickMode() {
		TapMode tapMode = host.navigationSettings.tapMode.getValue();
		// Both pure flick mode and tap-and-flick mode allow dragging pages.
		return tapMode == TapMode.byFlick || tapMode == TapMode.byTapAndFlick;
	}

	/**
	 * Starts manual scrolling toward rightToLeft or up, following the reading direction; outside
	 * flick mode nothing happens.
	 */
	private void onFlick(int x, int y) {
		if (isFlickMode()) {
			Direction dir = host.navigationSettings.rightToLeft.getValue() ? Direction.rightToLeft
					: Direction.up;
			host.getViewWidget().startManualScrolling(x, y, dir);
		}
	}

	@Override
	public boolean onFingerPress(int x, int y) {
		if (!super.onFingerPress(x, y)) {
			// A press within the tolerance of 10 of a selection handle grabs that handle; any
			// other press starts a flick.
			SelectionCursor action = findSelectionCursor(x, y, 10);
			if (action != SelectionCursor.None) {
				moveSelectionCursorTo(action, x, y);
			} else {
				onFlick(x, y);
			}
		}
		return true;
	}

	@Override
	public boolean onFingerMove(final int x, final int y) {
		if (!super.onFingerMove(x, y)) {
			SelectionCursor action = getSelectionCursor();
			if (action != SelectionCursor.None) {
				moveSelectionCursorTo(action, x, y);
			} else {
				// The lock on this is the same one held by the synchronized onScrollingFinished,
				// so manual scroll steps and end-of-scroll bookkeeping never overlap.
				synchronized (this) {
					if (isFlickMode()) {
						host.getViewWidget().scrollManuallyTo(x, y);
					}
				}
			}
		}
		return true;
	}

	@Override
	public boolean onFingerRelease(final int x, final int y) {
		if (super.onFingerRelease(x, y)) {
			return true;
		}
		// A held selection handle is dropped first; page turning is looked at only when no handle
		// is held.
		if (getSelectionCursor() != SelectionCursor.None) {
			releaseSelectionCursor();
		} else if (isFlickMode()) {
			PageIndex turn = null;
			// Without animation findPageToTurn only works out the target page; otherwise
			// startAnimatedScrolling both picks it and animates. finishScrolling is called in both
			// cases.
			if (getAnimationType() == AnimationType.none) {
				turn = host.getViewWidget().findPageToTurn(x, y, host.navigationSettings.dragDirection.getValue());
			} else {
				turn = host.getViewWidget().startAnimatedScrolling(x, y, host.navigationSettings.dragDirection.getValue());
			}
			host.getViewWidget().finishScrolling(x, y);
			if (turn == PageIndex.next) {
				// Next-page handling only runs while the last chapter is not shown, and the checks
				// run in order: a kept chapter with no stored info is gone to, a chapter with no
				// stored info is gone to, and a deferred one may first need its range fetched.
				if (!host.isAtLastChapter()) {
					// All checks here look at the chapter after the current one, index plus one.
					if (host.isEmptyPage(host.getCurrentChapterIndex() + 1)) {
						host.navigateChapter(host.getCurrentChapterIndex() + 1, true);
						return true;
					}
					if (host.canBuyNext() && host.bookShelf.getChapterInfo(host.getCurrentBookId(),
							host.getCurrentChapterIndex() + 1) == null) {
						host.navigateChapter(host.getCurrentChapterIndex() + 1, true);
						return true;
					}
					if (host.isPendingPage(host.getCurrentChapterIndex() + 1)) {
						if (host.canBuyNext()) {
							int chapterIndex = host
									.getCurrentChapterIndex() + 1;
							long bookId = host.getCurrentBookId();
							Chapter chap = host.bookShelf
									.getChapterInfo(bookId, chapterIndex);
							// A chapter with info that is not visible has its range loaded, and
							// false is returned so the release is reported as not handled.
							if (chap != null && !chap.isVisible()) {
								Book book = host.bookShelf
										.getBook(bookId);
								host.loadChapterRange(bookId, chap.getNum(),
										chap.getId(), book.pageCount, false);
								// the chapter gets loaded instead of turned to
								return false;
							}
						}
						// A deferred next chapter that is not loaded here is turned to with
						// forward set to true.
						host.turnPage(host.getCurrentChapterIndex() + 1, true);
						return true;
					}
				}
			} else if (turn == PageIndex.previous) {
				// Going back is allowed only when the view is not at the first chapter and the previous
				// chapter's file was missing; otherwise an unpurchased previous chapter is still
				// turned to.
				if (!host.isAtFirstChapter()
						&& host.isSkippedPage(host
								.getCurrentChapterIndex() - 1)) {
					if (host.isEmptyPage(host
							.getCurrentChapterIndex() - 1)) {
						// Backward moves pass false where forward moves pass true.
						host.navigateChapter(host.getCurrentChapterIndex() - 1, false);
						return true;
					}
					if (host.canBuyPrevious()) {
						List<Chapter> chapters = host.bookShelf
								.getChapters(host.getCurrentBookId(),
										host.getCurrentChapterIndex() - 1, 1);
						// For the backward side a null or empty list from getChapters counts as
						// having no stored chapter info.
						if (chapters == null || chapters.isEmpty()) {
							host.navigateChapter(host.getCurrentChapterIndex() - 1, true);
							return true;
						}
					}

					if (host.isSkippedPage(host
							.getCurrentChapterIndex() - 1)) {
						int chapterIndex = host
								.getCurrentChapterIndex() - 1;
						long bookId = host.getCurrentBookId();
						if (host.canBuyPrevious()) {
							Chapter chap = host.bookShelf
									.getChapterInfo(bookId, chapterIndex);
							if (chap != null && !chap.isVisible()) {
								Book book = host.bookShelf
										.getBook(bookId);
								host.loadChapterRange(bookId, chap.getNum(),
										chap.getId(), book.pageCount, false);
								// the chapter gets loaded instead of turned to
								return false;
							}
						}
						host.turnPage(host.getCurrentChapterIndex() - 1,
								false);
						return true;
					}
				} else if (host.canBuyPrevious()
						&& !host.isChapterPurchased(host
								.getCurrentChapterIndex() - 1)) {
					host.turnPage(host.getCurrentChapterIndex() - 1, false);
				}
			}
		}
		// Also reached when the turn is null or no branch acted, so the release still counts as
		// handled.
		return true;
	}

	@Override
	public boolean onFingerReleaseAfterLongPress(int x, int y) {
		return super.onFingerReleaseAfterLongPress(x, y);
	}

	@Override
	public boolean onFingerMoveAfterLongPress(int x, int y) {
		super.onFingerMoveAfterLongPress(x, y);
		return true;
	}

	@Override
	public boolean onFingerLongPress(int x, int y) {
		// Returns false only when nothing is held, a region is selected and its target does not
		// match the configured action, or no region is selected.
		if (!super.onFingerLongPress(x, y)) {
			if (getSelectionCursor() != SelectionCursor.None) {
				releaseSelectionCursor();
			} else {
				TextRegion hyperlink = getSelectedRegion();
				if (hyperlink != null) {
					RegionTarget target = hyperlink.getTarget();
					boolean processHyperlink = false;
					// A word target opens only under the openDictionary select action, and an
					// image target only under the openImageView link action.
					if (target instanceof WordTarget) {
						if (host.textStyles.textSelectAction
								.getValue() == TextSelectAction.openDictionary) {
							processHyperlink = true;
						}
					} else if (target instanceof ImageTarget) {
						if (host.layoutCache.linkAction
								.getValue() == LinkAction.openImageView) {
							processHyperlink = true;
						}
					}
					if (processHyperlink) {
						host.runAction("processHyperlink");
						return true;
					}
				}
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean onScroll(int x, int y) {
		if (x != 0 || y != 0) {
			Direction dir;
			// Vertical movement wins over horizontal: (5, -3) gives up, (4, 0) gives leftToRight,
			// and (0, 0) starts no task.
			if (y != 0) {
				dir = y > 0 ? Direction.down : Direction.up;
			} else {
				dir = x > 0 ? Direction.leftToRight : Direction.rightToLeft;
			}
			new ScrollTask(host, dir).execute();
		}
		return true;
	}

	@Override
	public BaseStyle getBaseStyle() {
		return this.settings.getBaseStyle();
	}

	@Override
	public PageLayout getPageLayout() {
		return this.host.layoutCache.pageLayout.getValue();
	}

	@Override
	public int getLeftMargin() {
		return this.settings.leftMargin.getValue();
	}

	@Override
	public int getRightMargin() {
		return this.settings.rightMargin.getValue();
	}

	@Override
	public int getTopMargin() {
		// Example: top margin 20 + header height 24 + header space 8 gives a top margin of 52.
		return this.settings.topMargin.getValue() + getHeaderHeight()
				+ getHeaderSpace();
	}

	public int getHeaderSpace() {
		return this.settings.headerSpace.getValue();
	}

	public int getFooterHeight() {
		return this.settings.footerHeight.getValue();
	}

	public int getHeaderHeight() {
		return this.settings.headerHeight.getValue();
	}

	public int getFooterSpace() {
		return this.settings.footerSpace.getValue();
	}

	@Override
	public int getBottomMargin() {
		return this.settings.bottomMargin.getValue() + getFooterHeight()
				+ getFooterSpace();
	}

	@Override
	public int getInfoBottom() {
		return this.settings.textBottomSpace.getValue();
	}

	@Override
	public boolean isTwoColumnView() {
		// Two columns need a view at least as wide as it is tall, plus twoColumns.
		return getHeight() <= getWidth()
				&& this.settings.twoColumns.getValue();
	}

	@Override
	public BookFile getWallpaperFile() {
		String wallpaper = settings.getThemeSettings().backgroundImage.getValue();
		BookFile imageFile = null;
		// An empty setting, an unresolvable path or a file that doesn't exist all give null,
		// meaning no wallpaper.
		if (!"".equals(wallpaper)) {
			imageFile = BookFile.fromPath(wallpaper);
			if (imageFile == null || !imageFile.exists()) {
				imageFile = null;
			}
		}
		return imageFile;
	}

	@Override
	public FillMode getWallpaperFillMode() {
		BookFile background = getWallpaperFile();
		// Only a MirroredWallpaperFile is tiled mirrored; any other file, and null, gets plain
		// tiling.
		return background instanceof MirroredWallpaperFile ? FillMode.TILE_MIRROR
				: FillMode.TILE;
	}

	@Override
	public RgbColor getBackgroundColor() {
		return settings.getThemeSettings().backgroundColor.getValue();
	}

	@Override
	public RgbColor getTextColor() {
		return ThemeSettings.toRgb(settings.getThemeSettings().textColor);
	}

	@Override
	public RgbColor getLinkColor() {
		return ThemeSettings.toRgb(settings.getThemeSettings().linkColor);
	}

	@Override
	public RgbColor getHighlightColor(TextHighlight highlight) {
		ThemeSettings theme = settings.getThemeSettings();
		// Kind 1 uses the selected highlight only when the book shelf has the chapter for the
		// highlight's tag; kind 2 always uses the highlight color; any other kind uses the default
		// color.
		switch (highlight.kind) {
		case 1:
			return host.bookShelf.hasChapter(host.book.description, highlight.tag)
					? ThemeSettings.toRgb(theme.selectedHighlight)
					: ThemeSettings.toRgb(theme.highlightColor);
		case 2:
			return ThemeSettings.toRgb(theme.highlightColor);
		}
		return ThemeSettings.toRgb(theme.defaultColor);
	}

	@Override
	public RgbColor getSelectionColor() {
		return ThemeSettings.toRgb(settings.getThemeSettings().selectColor);
	}

	@Override
	protected void releaseSelectionCursor() {
		super.releaseSelectionCursor();
	}

	@Override
	public int getInfoMode() {
		return this.settings.infoMode.getValue();
	}

	@Override
	public AnimationType getAnimationType() {
		return host.navigationSettings.dragMode.getValue();
	}

	@Override
	protected ColorAdjustment getColorAdjustment() {
		// Night mode with the "day" theme darkens to the background, night mode with any other
		// theme lightens, and without night mode there is no adjustment.
		return this.host.layoutCache.nightMode.getValue()
				? "day".equals(settings.getThemeSettings().themeName)
						? ColorAdjustment.DARKEN_TO_BACKGROUND
						: ColorAdjustment.LIGHTEN_TO_BACKGROUND
				: ColorAdjustment.NONE;
	}

	/**
	 * Chapter indexes whose file was not found on storage; canScroll refuses to scroll into them.
	 * SparseBooleanArray.get gives false for an absent key, so unseen indexes count as neither
	 * deferred nor empty.
	 */
	private SparseBooleanArray	deferredPages	= new SparseBooleanArray();
	/**
	 * Chapter indexes whose file exists but for which the book shelf has no chapter info.
	 */
	private SparseBooleanArray	emptyPages		= new SparseBooleanArray();

	@Override
	public synchronized void onScrollingFinished(PageIndex page) {
		super.onScrollingFinished(page);
		toastShown = false;
		TextPage next = getNextPage();
		// The next page exists, is not empty and ends the text, so one more turn would cross into
		// the next chapter.
		boolean moreNext = next != null && !next.isEmpty() && next.isEndOfText();
		if (moreNext) {
			// The neighbour index comes from the view's own chapter index, while the online query
			// below uses the presenter's current chapter index.
			int nextPageIndex = this.getChapterIndex() + 1;
			BookFile file = BookFileResolver.getBookFile(ReaderApplication.getInstance().getStorage(), host.getCurrentBookId(),
					nextPageIndex);
			// A found file always clears the deferred mark; the empty mark follows whether chapter
			// info exists.
			if (file.exists()) {
				Chapter chap = host.bookShelf.getChapterInfo(host.getCurrentBookId(),
						nextPageIndex);
				if (chap == null) {
					emptyPages.put(nextPageIndex, true);
				} else {
					emptyPages.delete(nextPageIndex);
				}
				deferredPages.delete(nextPageIndex);
			} else {
				deferredPages.put(nextPageIndex, true);
			}
			Book book = host.book != null ? host.book.description : null;
			// Only books whose source type is online ask the presenter for the following local
			// chapters.
			boolean loadNext = book != null && book.getSourceType() == SourceType.Online.getCode();
			if (loadNext) {
				ChapterLoadListener loadListener = new ChapterLoadListener(host, false);
				host.queryLocalChapters(host.getCurrentBookId(),
						host.getCurrentChapterIndex() + 1, loadListener, false);
			}
		}
		TextPage previous = getPreviousPage();
		boolean morePrevious = previous != null && !previous.isEmpty() && previous.isStartOfText();
		if (morePrevious) {
			int previousPageIndex = this.getChapterIndex() - 1;
			BookFile file = BookFileResolver.getBookFile(ReaderApplication.getInstance().getStorage(), host.getCurrentBookId(),
					previousPageIndex);
			if (file.exists()) {
				// The backward side checks for chapter info with getChapters and a count of 1
				// rather than getChapterInfo.
				List<Chapter> chapters = host.bookShelf.getChapters(host.getCurrentBookId(),
						previousPageIndex, 1);
				if (chapters == null || chapters.isEmpty()) {
					emptyPages.put(previousPageIndex, true);
				} else {
					emptyPages.delete(previousPageIndex);
				}
				deferredPages.delete(previousPageIndex);
			} else {
				deferredPages.put(previousPageIndex, true);
			}
		}
		// Called after every finished scroll, whether or not either chapter edge was reached.
		host.onResumeLoad();
	}

	@Override
	public boolean canScroll(PageIndex page) {
		// Checks run in order: a load in progress blocks every scroll, then an edge reached, then
		// the per-direction chapter checks.
		if (host.loading) {
			return false;
		}
		if (this.isEdgeReached()) {
			return false;
		}
		switch (page) {
		case next:
			TextPage next = getNextPage();
			boolean moreNext = next != null && !next.isEmpty() && next.isEndOfText();
			if (moreNext) {
				if (host.isAtLastChapter()) {
					// At the last chapter the scroll is refused every time, but the toast shows
					// only once until toastShown is cleared.
					if (!toastShown) {
						if (nextToast == null) {
							nextToast = Toast.makeText(host.getActivity(),
									host.getActivity().getString(R.string.book_reaches_last_chapter), Toast.LENGTH_SHORT);
						}
						nextToast.show();
						toastShown = true;
					}
					return false;
				}

				// A deferred next chapter blocks the scroll quietly, with no toast.
				if (deferredPages.get(host.getCurrentChapterIndex() + 1)) {
					return false;
				}
			}
			break;
		case previous:
			TextPage previous = getPreviousPage();
			boolean morePrevious = previous != null && !previous.isEmpty() && previous.isStartOfText();
			if (morePrevious) {
				if (host.isAtFirstChapter()) {
					if (!toastShown) {
						if (previousToast == null) {
							previousToast = Toast
									.makeText(
											host.getActivity(),
											host.getActivity()
													.getString(R.string.book_reaches_first_chapter),
											Toast.LENGTH_SHORT);
						}
						previousToast.show();
						toastShown = true;
					}
					return false;
				}

				if (deferredPages.get(host.getCurrentChapterIndex() - 1)) {
					return false;
				}
			}
			break;
		}
		return true;
	}

	/**
	 * True when there is no previous page or it is empty; canScroll applies it to both directions.
	 */
	public boolean isEdgeReached() {
		TextPage edge = getPreviousPage();
		return edge == null || edge.isEmpty();
	}

	@Override
	public void onGestureStart(int x, int y) {
		toastShown = false;
	}

	@Override
	protected TextModel createModel(int index, boolean forward) {
		TextModel page = null;
		BookFile file = BookFileResolver.getBookFile(ReaderApplication.getInstance().getStorage(), host.getCurrentBookId(),
				index);
		if (!file.exists()) {
			deferredPages.put(index, true);
			page = host.createModel(index, null);
		} else {
			Chapter chap = host.bookShelf.getChapterInfo(host.getCurrentBookId(),
					index);
			if (chap == null) {
				emptyPages.put(index, true);
			} else {
				emptyPages.delete(index);
				deferredPages.delete(index);
				page = host.createModel(index, file);
			}
		}
		return page;
	}

	@Override
	protected void onChapterChanged(int index) {
		host.setCurrentChapter(index);
	}

	@Override
	protected void drawFooter(PaintContext buffer, PageIndex dir, boolean lastPage) {
		RgbColor color = getHighlightColor(TextHighlight.REGULAR);
		// setAlpha is applied to a new RgbColor made from the channels, not to the color
		// getHighlightColor returned; the header does the same.
		color = new RgbColor(color.Red, color.Green, color.Blue);
		color.setAlpha((short) 100);
		int lineHeight = this.settings.footerHeight.getValue();
		if (host.book != null) {
			// Example: height 1000, bottom margin 52, line height 24, footer space 8 give a
			// baseline at 1000 - 52 + 24 + 8 = 980.
			int x = 0, top = getHeight() - getBottomMargin()
					+ lineHeight + getFooterSpace();
			InfoSettings infoSettings = settings.getInfoSettings();
			x = getLeftMargin();

			int pwidth = buffer.getWidth() - x
					- getRightMargin();
			// info mode 3 hides the page info after 30 seconds
			if (this.settings.infoMode.getValue() == 3) {
				// Called on every footer draw, so each redraw either schedules the hide task again
				// or cancels it.
				host.schedule(hidePageInfo, 30000);
			} else {
				host.unschedule(hidePageInfo);
			}
			StringBuilder sb = new StringBuilder();
			if (infoSettings.showClock.getValue()) {
				if (sb.length() > 0) {
					sb.append(" ");
				}
				sb.append(SystemInfo.getInstance().getCurrentTimeString());
			}

			String timeString = sb.toString();
			buffer.setTextColor(color);
			buffer.setFont(null, lineHeight, false, false, false, false);
			buffer.drawString(x, top, timeString, pwidth);
			String indicator;
			if (lastPage) {
				indicator = "100%";
			} else {
				// A total size of zero or below shows "100%" and avoids dividing by zero.
				int max = getTotalSize(dir);
				if (max <= 0) {
					indicator = "100%";
				} else {
					int indicatorValue = getCurrentPosition(dir, false);
					// Example: position 250 of 1000 gives 25.0, formatted by "#.0" as "25.0%".
					float percentage = (float) indicatorValue / max
							* 100F;
					indicator = new DecimalFormat("#.0")
							.format(percentage) + "%";
				}
			}
			int width = buffer.getStringWidth(indicator);
			buffer.setFont(null, lineHeight, false, false, false, false);
			// Right-aligns the percentage by starting it at the text width short of the right edge
			// of the content area.
			buffer.drawStringFitted(x + pwidth - width, top, indicator, pwidth);
		}
	}

	@Override
	protected void drawHeader(PaintContext buffer, long bookmarkId, int chapterIndex) {
		String title = host.getChapterTitle(chapterIndex);
		RgbColor color = getHighlightColor(TextHighlight.REGULAR);
		color = new RgbColor(color.Red, color.Green, color.Blue);
		color.setAlpha((short) 100);
		int headerHeight = getHeaderHeight();
		buffer.setTextColor(color);
		buffer.setFont(null, headerHeight, false, false, false, false);
		int contentLeft = getLeftMargin();
		int contentWidth = buffer.getWidth() - contentLeft
				- getRightMargin();
		// This y is the top margin plus the header height, with the header space left out.
		buffer.drawStringFitted(contentLeft, getTopMargin() - getHeaderSpace(), title, contentWidth);

		// A bookmark id of -1 means the page has no bookmark.
		if (bookmarkId != -1) {
			// The bookmark width scales with display density: 15 pixels at 160 dpi, 45 at 480 dpi.
			// It is drawn at the top of the buffer, at y 0.
			int bookmarkW = (SystemInfo.getInstance().getDisplayDpi() * 15) / 160;
			int xBookmark = contentLeft + contentWidth - bookmarkW;
			buffer.drawBitmap(xBookmark, 0,
					BitmapFactory.decodeResource(host.getActivity().getResources(), R.drawable.bookmark));
		}
	}

	@Override
	protected boolean isChapterCurrent(int chapterIndex) {
		// The current-chapter question is answered by the presenter's isLastChapter.
		return host.isLastChapter(chapterIndex);
	}

	/**
	 * isPendingPage and isSkippedPage both read the deferred array, so they always agree.
	 */
	public boolean isPendingPage(int index) {
		return deferredPages.get(index);
	}

	public boolean isSkippedPage(int index) {
		return deferredPages.get(index);
	}

	public boolean isEmptyPage(int index) {
		return emptyPages.get(index);
	}

	/**
	 * Only the empty mark is removed; a deferred mark for the same index stays.
	 */
	public void clearEmptyPage(int index) {
		emptyPages.delete(index);
	}

	/**
	 * One shared task instance, so the schedule and unschedule calls in drawFooter always refer to
	 * the same runnable.
	 */
	private Runnable hidePageInfo = new HidePageInfoTask(this);

}
