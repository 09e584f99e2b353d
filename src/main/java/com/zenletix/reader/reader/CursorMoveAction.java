package com.zenletix.reader.reader;

import com.zenletix.reader.library.core.application.BaseApplication;
import com.zenletix.reader.library.core.view.Direction;

/**
 * Moves the marked word on the page: up and left to the word before, down and right to the word
 * after. The first move marks the word at the page's start.
 */
class CursorMoveAction extends BaseApplication.Action {
	final ReaderPresenter presenter;
	final Direction direction;

	CursorMoveAction(ReaderPresenter presenter, Direction direction) {
		this.presenter = presenter;
		this.direction = direction;
	}

	@Override
	protected void run(Object... params) {
		// Only down and leftToRight move forward; every other direction moves back. ScrollTask
		// counts rightToLeft as forward instead.
		boolean forward = direction == Direction.down || direction == Direction.leftToRight;
		presenter.pageView.moveWordCursor(forward);
	}
}
