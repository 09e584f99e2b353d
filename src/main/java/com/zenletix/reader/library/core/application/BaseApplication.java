package com.zenletix.reader.library.core.application;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenletix.reader.library.core.view.ViewConfig;
import com.zenletix.reader.library.text.view.TextLayout;
import com.zenletix.reader.library.text.view.TextPageView;

import java.util.HashMap;
import java.util.Map;

/**
 * An application of the reading engine: its named actions, the view it shows and the widget that
 * view is drawn on.
 */
public abstract class BaseApplication {
	/**
	 * Something the application does when it is asked for by name, e.g. "nextPage".
	 */
	public abstract static class Action {
		public boolean isEnabled() {
			return true;
		}

		protected abstract void run(Object... params);
	}

	private final Map<String, Action> actions = new HashMap<String, Action>();
	/**
	 * Bound to the main looper, so scheduled tasks run on the UI thread whichever thread schedules
	 * them.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private TextLayout view;

	public final void addAction(String id, Action action) {
		// A later action with the same id replaces the earlier one.
		actions.put(id, action);
	}

	/**
	 * Runs the action of that name when there is one and it is enabled; true when it ran.
	 */
	public final boolean runAction(String id, Object... params) {
		// A null id runs nothing and returns false.
		Action action = id != null ? actions.get(id) : null;
		if (action == null || !action.isEnabled()) {
			return false;
		}
		action.run(params);
		return true;
	}

	/**
	 * Opens the application's menu through its "menu" action.
	 */
	public void openMenu() {
		runAction("menu");
	}

	public void setView(TextLayout view) {
		this.view = view;
		ViewConfig widget = getViewWidget();
		// Only a TextPageView has a widget; with any other view, nothing is told of the
		// application.
		if (widget != null) {
			widget.setApplication(this);
		}
	}

	public TextLayout getCurrentView() {
		return view;
	}

	/**
	 * The widget that the current view is drawn on.
	 */
	public ViewConfig getViewWidget() {
		return view instanceof TextPageView ? ((TextPageView) view).getWidget() : null;
	}

	/**
	 * Shows the view, at the chapter given, after its text changed.
	 */
	public void onViewUpdated(TextLayout view, int chapterIndex) {
		// Compared by identity; only a different view is installed.
		if (view != this.view) {
			setView(view);
		}
		ViewConfig widget = getViewWidget();
		if (widget != null) {
			widget.reset();
			widget.repaint();
		}
	}

	/**
	 * Runs a task that the user waits for; the message says what is being done.
	 */
	public void runWithMessage(String message, Runnable task) {
		Log.i("Reader", message != null ? message : "");
		// Runs on the caller's thread before returning; the message is only logged.
		task.run();
	}

	public void processException(Exception e) {
		Log.e("Reader", "reading failed", e);
	}

	/**
	 * Runs the task on the main thread after the delay (in ms), replacing an earlier schedule of it.
	 */
	public void schedule(Runnable task, long delay) {
		// Removal matches the same Runnable object, so a task is never pending twice.
		handler.removeCallbacks(task);
		handler.postDelayed(task, delay);
	}

	public void unschedule(Runnable task) {
		handler.removeCallbacks(task);
	}

	/**
	 * Called when the reader comes back to the page shown, e.g. after it was turned.
	 */
	public void onResumeLoad() {
	}

	public abstract EventBus getEventBus();
}
