/*
 * Switches the catalog screen to its catalog tab. It replaces the catalog_main fragment with a new
 * catalog fragment built from the book id, chapter index, current chapter and position, tagged
 * "catalog" and shown with a fade.
 */
package com.zenletix.reader.android.activities;

import com.zenletix.reader.android.R;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.zenletix.reader.android.activity.view.CatalogFragment;

class CatalogTabClickListener implements View.OnClickListener {
	CatalogTabClickListener(CatalogActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// The view is cast to Button, so this listener must be set on a Button.
		activity.selectTab((Button) view);
		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.catalog_main, CatalogFragment.newInstance(activity.bookId, activity.chapterIndex, activity.currentChapter, activity.position), "catalog")
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();

	}

	final CatalogActivity activity;
}
