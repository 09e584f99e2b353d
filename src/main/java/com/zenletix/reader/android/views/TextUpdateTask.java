/*
 * UI-side step that shows the text of the Advertise at myTextView's saved index when the item list
 * is not empty. It then redraws the view in either case.
 */
package com.zenletix.reader.android.views;

import com.zenletix.reader.reader.book.Advertise;

class  TextUpdateTask implements Runnable  {

			  TextUpdateTask(myTextView textView) {
				this.textView = textView;
			}

			final  myTextView textView;

			public void run() {
				if (this.textView.items.size() != 0) {
					String text = ((Advertise) this.textView.items.get(this.textView.getSavedIndex())).getText();
					this.textView.showText(text);
				}
				this.textView.invalidate();
			}

}
