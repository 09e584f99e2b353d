/*
 * Background loop that steps a myTextView through its items. Each pass seeks the saved index,
 * posts the view's refresh task to its UI handler, sleeps, then advances the index, wrapping to 0.
 */
package com.zenletix.reader.android.views;

class   AutoPlayTask implements Runnable {

		AutoPlayTask(myTextView textView) {
			this.textView = textView;
			this.delay = 5000L;
		}
		final myTextView textView;
		long delay = 0L;

		public void run() {
			for (;;) {
				long seekResult = this.textView.seek(this.textView.savedIndex);
				// The seek result is added to the running delay, which starts at 5000 ms. A result
				// of -1 ends the loop, but only after the refresh has been posted.
				this.delay += seekResult;
				this.textView.uiHandler.post(this.textView.refreshTask);
				if (seekResult == -1L) {
					return;
				}
				try {
					Thread.sleep(this.delay);
					this.textView.savedIndex += 1;
					if ((this.textView.getItems() == null)
							|| (this.textView.savedIndex == this.textView.getItems().size())) {
						this.textView.savedIndex = 0;
					}
				} catch (InterruptedException e) {
					// An interrupt is printed and the loop goes on without advancing the index.
					e.printStackTrace();
				}
			}
		}

}
