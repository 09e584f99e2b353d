/*
 * Applies a parsed comment response to CommentFragment, and only for books of the online source
 * type.
 */
package com.zenletix.reader.android.activity.view;

import com.zenletix.reader.R;
import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.CommentResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.SourceType;

class CommentCallback extends ParseCallback {
	final CommentFragment fragment;
	
	CommentCallback(CommentFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onResponse(BaseResponse result) {
		handleResult((CommentResponse) result);
	}
	
	public void handleResult(CommentResponse response){		
		Book book = response.getBook();
		
		// For any other source type, loading is set to true, so CommentButtonClickListener then
		// shows the message instead of opening the comment screen.
		if(book.getType() == SourceType.Online.getCode()){			
			// The held comments are replaced by this response, not appended to.
			this.fragment.comments = response.getComments();			
			this.fragment.updateCommentList();
			
			// listView may not exist yet; the comment list is updated either way.
			if(this.fragment.listView != null){
				this.fragment.listView.onLoadComplete();
			}
		}else{
			this.fragment.loading = true;
			this.fragment.showExitMessage(this.fragment.getString(R.string.comments_loading));
		}
	}
}
