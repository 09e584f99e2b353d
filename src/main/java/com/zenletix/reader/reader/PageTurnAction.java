package com.zenletix.reader.reader;

import com.zenletix.reader.library.core.application.BaseApplication;
import com.zenletix.reader.library.core.view.PageIndex;
import com.zenletix.reader.library.text.view.TextPage;

/**
 * Turns to the next or previous page. Past the last (or first) page of a chapter the view goes on
 * to the neighbouring chapter when it is cached; when it is not, the presenter goes to it through
 * navigateChapter: a chapter that must be bought opens the buy screen, any other is loaded.
 */
class PageTurnAction extends BaseApplication.Action {
	final ReaderPresenter presenter;
	final boolean forward;

	PageTurnAction(ReaderPresenter presenter, boolean forward) {
		this.presenter = presenter;
		this.forward = forward;
	}

	@Override
	protected void run(Object... params) {
		ReaderTouchHandler view = presenter.pageView;
		// Nothing turns while a chapter is loading. A turn that stays inside the chapter ends the
		// action here.
		if (presenter.loading || view.turnPage(forward ? PageIndex.next : PageIndex.previous)) {
			return;
		}
		TextPage edge = forward ? view.getNextPage() : view.getPreviousPage();
		// Changing chapter needs a real edge page that is the true end (going forward) or start
		// (going back). A missing or empty page leaves the turn undone.
		if (edge == null || edge.isEmpty() || !(forward ? edge.isEndOfText() : edge.isStartOfText())) {
			return;
		}
		int chapter = presenter.getCurrentChapterIndex();
		// At the last or first chapter the turn is simply dropped. navigateChapter gets true going
		// forward and false going back.
		if (forward && !presenter.isAtLastChapter()) {
			presenter.navigateChapter(chapter + 1, true);
		} else if (!forward && !presenter.isAtFirstChapter()) {
			presenter.navigateChapter(chapter - 1, false);
		}
	}
}
