/*
 * Fallback for a ScrollRestoreTask that built no model. An unlocked chapter's content is requested
 * again for the current book, passing the task's index; a locked chapter only gets a load-error
 * toast.
 */
package com.zenletix.reader.reader;

import android.widget.Toast;

import com.zenletix.reader.R;

class ShowOpenErrorTask implements Runnable {
	final ScrollRestoreTask task;
	
	ShowOpenErrorTask(ScrollRestoreTask task) {
		this.task = task;
	}

	public void run() {
		if (!task.chapter.isLocked()) {
			task.presenter.loadChapterContent(task.presenter.getCurrentBookId(), task.chapter.getNumber(),
					task.chapter.getKey(), task.index, false);
		} else {
        	Toast.makeText(task.presenter.activity, task.presenter.activity.getString(R.string.load_error), Toast.LENGTH_LONG).show();
		}
	}
}
