/*
 * Switches the catalog screen to its comment tab. It selects the tapped button and replaces the
 * catalog_main fragment with a comment fragment for the book and chapter index, tagged "comment"
 * and shown with a fade.
 */
package com.zenletix.reader.android.activities;

import com.zenletix.reader.android.R;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.zenletix.reader.android.activity.view.CommentFragment;

class CommentTabClickListener implements View.OnClickListener {
	CommentTabClickListener(CatalogActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.selectTab((Button) view);
		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.catalog_main, CommentFragment.newInstance(activity.bookId, activity.chapterIndex), "comment")
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
	}

	final CatalogActivity activity;
}
