package com.zenletix.reader.reader;

import com.zenletix.reader.library.core.view.Direction;

/**
 * Turns a page for a scroll of the wheel or trackball: down or right to left goes on, up or left
 * to right goes back.
 */
class ScrollTask implements Runnable {
	final ReaderPresenter host;
	final Direction direction;

	ScrollTask(ReaderPresenter host, Direction direction) {
		this.host = host;
		this.direction = direction;
	}

	void execute() {
		// execute may be called from any thread; run always happens on the UI thread.
		host.getActivity().runOnUiThread(this);
	}

	public void run() {
		// Up, leftToRight and any other direction turn back.
		boolean forward = direction == Direction.down || direction == Direction.rightToLeft;
		host.runAction(forward ? "nextPage" : "previousPage");
	}
}
