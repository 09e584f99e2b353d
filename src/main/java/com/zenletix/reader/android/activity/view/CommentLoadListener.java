/*
 * Requests the next batch of comments when the comment list asks for more, and hands the parsed
 * result to a new CommentListCallback.
 */
package com.zenletix.reader.android.activity.view;

import com.zenletix.reader.library.ui.android.parser.CommentParser;
import com.zenletix.reader.reader.book.Comment;

class CommentLoadListener implements CommentLoadCallback {
	final CommentFragment fragment;
	
	CommentLoadListener(CommentFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onLoadMore() {
		if(this.fragment.comments != null){
			// lastId becomes the id of the last comment held, for buildRequestJson to use. With no
			// comments yet, lastId keeps its previous value.
			this.fragment.lastId = ((Comment) this.fragment.comments.get(this.fragment.comments.size() - 1)).getId();
		}
		
		String json = this.fragment.buildRequestJson();
        CommentParser commentParser = new CommentParser(new CommentListCallback(this.fragment));
        this.fragment.httpClient.requestWithCallback(null, null, CommentFragment.commentsUrl, json, commentParser);
	}
}
