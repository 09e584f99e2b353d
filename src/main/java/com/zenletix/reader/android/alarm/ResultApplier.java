/*
 * Runs on its own thread to store a shelf-check PageConfig in the app library: the next interval,
 * ads, banner, default target and page URLs. It also updates books that storage already holds.
 * When at least one returned book is stored, it sets the task's hasNewBooks and sends what 1 to
 * the checker's handler.
 */
package com.zenletix.reader.android.alarm;

import android.os.Message;

import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.PageConfig;
import com.zenletix.reader.reader.book.Book;

import java.util.ArrayList;
import java.util.List;

class ResultApplier implements Runnable {
	final BookSyncTask task;
	final PageConfig result;

	ResultApplier(BookSyncTask task, PageConfig result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		// A zero or negative interval keeps the current shelf update interval.
		if (result.getNextInterval() > 0) {

			task.owner.setUpdateInterval(result.getNextInterval());
		}
		//保存广告位
		ReaderApplication.getAppLibrary().setShelfAdvertises(result.getGroupAdvs());
		ReaderApplication.getAppLibrary().setShelfBanner(result.getBanner());
		//页面跳转的对象
		ReaderApplication.getAppLibrary().setDefaultGoto(result.getDefaultGoto());
		 
		List<Boolean> inStorage = new ArrayList<Boolean>();
		
        List urls = result.getPages();
        
        
        // A null or empty list keeps the previous page URLs.
        if(urls!=null && urls.size()>0){
        	ReaderApplication.getAppLibrary()
			.setPageUrls(urls);
        }

        //判断是否有更新书

		if (result.getBooks() != null && result.getBooks().size() > 0) {
			// Only books already in storage are updated; the others are recorded as false and not
			// added. Returned books A (stored) and B (not stored) give [true, false], so
			// hasNewBooks becomes true.
			for (Book book : (List<Book>) result.getBooks()) {
				if (ReaderApplication.getStorage().hasBook(book)) {
					inStorage.add(true);
					ReaderApplication.getStorage().updateBook(book);
				} else {
					inStorage.add(false);
				}
			}
		}

		task.hasNewBooks = result.getBooks() != null
				&& !result.getBooks().isEmpty() && inStorage.contains(true);

		if (task.hasNewBooks) {
			// Send message

			Message msg = Message.obtain();
			msg.what = 1;
			task.owner.handler.sendMessage(msg);

		}
	}
}
