/*
 * Routes the catalog screen's back button to the activity's own back handling, so both paths
 * behave the same.
 */
package com.zenletix.reader.android.activities;

import android.view.View;

class CatalogBackClickListener implements View.OnClickListener {
	CatalogBackClickListener(CatalogActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onBackPressed();
	}

	final CatalogActivity activity;
}
