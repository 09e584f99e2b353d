/*
 * Handles a parsed comment page for a CommentFragment: the first response becomes the fragment's
 * comment list and later responses are appended to it. Each call ends by telling the fragment's
 * list view that loading is complete, if that view exists.
 */
package com.zenletix.reader.android.activity.view;

import java.util.ArrayList;

import com.zenletix.reader.library.ui.android.parser.CommentResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;

class CommentListCallback extends ParseCallback<CommentResponse> {

	final CommentFragment fragment;

	CommentListCallback(CommentFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onResponse(CommentResponse response) {
		// A null list means no page has arrived yet, so the response's list is taken as is and the
		// whole list is redrawn.
		if (fragment.comments == null) {
			fragment.comments = response.getComments();
			fragment.updateCommentList();
		} else {
			ArrayList newComments = response.getComments();
			if (newComments.size() > 0) {
				fragment.comments.addAll(newComments);
				boolean isLastPage = false;
				// A page with fewer than 50 comments counts as the last one; for example, 30 new
				// comments set isLastPage and 50 do not.
				if(newComments.size()<50){
					isLastPage = true;
				}
				fragment.onLoadFinished(isLastPage);
			} else {
				fragment.listView.setLoadMoreEnabled(false);
			}
		}
		if (fragment.listView != null) {
			fragment.listView.onLoadComplete();
		}
	}
}
