/*
 * Shows the page-picker dialog. It creates the dialog on first use and later reopens it with the
 * previously picked page, attaching a fresh PagePickCallback each time.
 */
package com.zenletix.reader.android.activity.view;

import android.view.View;

class PagePickerClickListener implements View.OnClickListener  {
	CatalogFragment fragment;
	
	PagePickerClickListener(CatalogFragment fragment){
    	this.fragment = fragment;		    				
	}
	
	@Override
	public void onClick(View v) {
		if(this.fragment.pageDialog == null){
			this.fragment.pageDialog = new ChapterListDialog(fragment.getActivity());
			// The first showing passes -1 as the picked page.
			this.fragment.pageDialog.showChapters(fragment.chapterTotal, fragment.chapterIndex, -1);
		}else{
			this.fragment.pageDialog.showChapters(fragment.chapterTotal, fragment.chapterIndex, fragment.pickedPage);
		}
		
		this.fragment.pageDialog.setListener(new PagePickCallback(this));
	}
}
