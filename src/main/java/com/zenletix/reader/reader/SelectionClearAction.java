/*
 * Run as a reader action, the page view drops its selection, then the view widget is repainted so
 * the page is drawn again without it.
 */
package com.zenletix.reader.reader;

import com.zenletix.reader.library.core.application.BaseApplication;

/**
 * Clears the text selected on the page.
 */
class SelectionClearAction extends BaseApplication.Action {
	final ReaderPresenter presenter;

	SelectionClearAction(ReaderPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	protected void run(Object... params) {
		presenter.pageView.clearSelection();
		presenter.getViewWidget().repaint();
	}
}
