/*
 * Opens a chapter from its file and scrolls to a saved offset. Equal start and end offsets mean
 * the top of the chapter; otherwise the offset is mapped to a paragraph and an offset within it.
 * After a successful open it repaints, resumes loading and notifies the callback. When no model
 * can be built, it posts itself to ShowOpenErrorTask on the UI thread.
 */
package com.zenletix.reader.reader;

import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.text.model.ParagraphIterator;
import com.zenletix.reader.library.text.model.TextModel;
import com.zenletix.reader.reader.book.Chapter;

class ScrollRestoreTask implements Runnable {
	final ReaderPresenter presenter;
	final Chapter chapter;
	final BookFile bookFile;
	final long startOffset, endOffset;
	final ReaderCallback callback;
	final int index;
	
	ScrollRestoreTask(ReaderPresenter presenter, Chapter chapter, BookFile bookFile,
			long startOffset, long endOffset, ReaderCallback callback, int index) {
		this.presenter = presenter;
		this.chapter = chapter;
		this.bookFile = bookFile;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
		this.callback = callback;
		this.index = index;
	}

	public void run() {
		presenter.book.description.chapterIndex = chapter.num;
		TextModel model = this.presenter.createModel(chapter.num, bookFile);
		if (model != null) {
			if (startOffset == endOffset) {
				this.presenter.pageView.setModel(model, chapter.num);
				this.presenter.pageView.gotoPosition(0, 0, 0);
			} else {
				// 由偏移量换算出段落位置，再滚动到该处
				int textOffset = (int) (chapter.wordCount - (chapter.wordsOffset - startOffset));
				int anchor = model.findParagraph(textOffset);
				ParagraphIterator words = model.getParagraph(anchor).iterator();
				while(words.next()) ;
				// For example, textOffset 200, anchor 3 and an end offset of 190 give 200 + 12 -
				// 190 = 22.
				int offset = textOffset + anchor * 2 * 2
						- words.getOffset();
				this.presenter.pageView.setModel(model, chapter.num);
				this.presenter.pageView.gotoPosition(anchor, offset, 0);
			}
			this.presenter.getViewWidget().repaint();
			this.presenter.onResumeLoad();
			if (callback != null) {
				callback.onFinished(true);
			}
		} else {
    		// 尝试重新下载章节数据
    		presenter.activity.runOnUiThread(new ShowOpenErrorTask(this));
		}
	}
}
