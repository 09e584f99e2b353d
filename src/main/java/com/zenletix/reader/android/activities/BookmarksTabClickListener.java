/*
 * Switches the catalog screen to its bookmarks tab. It marks the tapped button as selected, then
 * replaces whatever fragment sits in the catalog_main container with a new bookmarks fragment for
 * the activity's book, using a fade transition.
 */
package com.zenletix.reader.android.activities;

import com.zenletix.reader.android.R;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.zenletix.reader.android.activity.view.BookmarksFragment;

class BookmarksTabClickListener implements View.OnClickListener {
	BookmarksTabClickListener(CatalogActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// The view is cast to Button, so this listener must be set on a Button.
		activity.selectTab((Button) view);
		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.catalog_main, BookmarksFragment.newInstance(activity.bookId))
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
	}

	final CatalogActivity activity;
}
