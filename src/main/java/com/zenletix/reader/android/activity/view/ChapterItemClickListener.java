/*
 * Item click handler for the chapter range list: passes the clicked row's position to the dialog's
 * PagePickListener, if one is set, then closes the dialog.
 */
package com.zenletix.reader.android.activity.view;

import android.view.View;
import android.widget.AdapterView;

class ChapterItemClickListener implements AdapterView.OnItemClickListener { 
	
	final ChapterListDialog dialog;
	ChapterItemClickListener(ChapterListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int index, long id) {
		if(dialog.listener != null) {
			dialog.listener.onChapterSelected(index);
		}
		dialog.dismiss();
	}
}
