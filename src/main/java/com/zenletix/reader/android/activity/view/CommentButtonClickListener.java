/*
 * Opens the full comment screen for the fragment's book. It records the book id on the application
 * and in the bookId extra. While the fragment is marked as loading, it shows the comments-loading
 * message instead.
 */
package com.zenletix.reader.android.activity.view;

import android.content.Intent;
import android.view.View;

import com.zenletix.reader.R;
import com.zenletix.reader.android.activities.CommentActivity;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;

class CommentButtonClickListener implements View.OnClickListener {
	final CommentFragment fragment;
	
	CommentButtonClickListener(CommentFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if(!this.fragment.loading){
			ReaderApplication.getInstance().setCurrentBookId(fragment.bookId);
			Intent myIntent = new Intent(this.fragment.getActivity(), CommentActivity.class);
			myIntent.putExtra("bookId", fragment.bookId);
			this.fragment.startActivity(myIntent);
			// The screen enters with a slide-up animation; 0 means no exit animation.
			this.fragment.getActivity().overridePendingTransition(R.anim.pull_up, 0);
		}else{
			this.fragment.showExitMessage(this.fragment.getString(R.string.comments_loading));
		}
	}
}
