/*
 * Opens the catalog screen for the book being read after closing the menu.
 */
package com.zenletix.reader.android.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenletix.reader.android.R;
import com.zenletix.reader.android.activities.CatalogActivity;
import com.zenletix.reader.library.ui.android.util.IntentHelper;
import com.zenletix.reader.reader.ReaderPresenter;

class CatalogClickListener implements View.OnClickListener {
	final ReaderMenuView view;
	final ReaderPresenter engine;

	CatalogClickListener(ReaderMenuView menu,
			ReaderPresenter presenter) {
		view = menu;
		engine = presenter;
	}

	@Override
	public void onClick(View clicked) {
		view.hideMenu();
		// The catalog needs the book description for its id and file. So while the presenter is
		// loading, or when the book or its description is missing, only a failure toast is shown.
		if ((this.engine.loading) || (this.engine.book == null)
				|| (this.engine.book.description == null)) {
			Toast.makeText(this.view.getContext(), "内容获取失败，无法打开目录", Toast.LENGTH_SHORT).show();
		} else {
			Activity activity = (Activity) this.view.getContext();

			Intent intent = new Intent(this.view.getContext(), CatalogActivity.class);
			// position 1 and openPage 0 are fixed extras for the catalog activity; the chapter
			// index added below lets it start at the current reading position.
			intent.putExtra("position", 1);

			intent.putExtra("openPage", 0);

			intent.putExtra("BookId", this.engine.book.description.getBookId());

			IntentHelper.putBookFile(intent, this.engine.book.description);
			IntentHelper.putChapterIndex(intent, this.engine.getCurrentChapterIndex());
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.anim_back, 0);
		}
	}
}
