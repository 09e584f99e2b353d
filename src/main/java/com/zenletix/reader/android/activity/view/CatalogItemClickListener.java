/*
 * Opens the tapped chapter in the reader and closes the catalog activity with a pull-out
 * animation. A row whose title view carries no tag loads the previous page instead.
 */
package com.zenletix.reader.android.activity.view;

import android.view.View;
import android.widget.AdapterView;

import com.zenletix.reader.R;
import com.zenletix.reader.library.ui.android.launcher.ReaderLauncher;
import com.zenletix.reader.reader.book.PageType;

class CatalogItemClickListener implements AdapterView.OnItemClickListener{
	CatalogFragment fragment;
	
	CatalogItemClickListener(CatalogFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    long[] data = null;
		try{
			// Rows from CatalogAdapter carry a tag on the title view. A row without that view
			// throws NullPointerException here, which leaves data null.
			data = (long[]) view.findViewById(R.id.catalog_txt_title).getTag();
		}catch(NullPointerException npe){
			// rows without a chapter title leave data null
		}
		
		if(data != null){			
			// Only the chapter number at index 0 is used. The last argument is true only when the
			// fragment's position equals the DetailPage ordinal.
			ReaderLauncher.openChapter(fragment.getActivity(), fragment.bookId, (int) data[0], PageType.DetailPage.ordinal() == this.fragment.position);
			this.fragment.getActivity().overridePendingTransition(0, R.anim.pull_out);
			fragment.getActivity().finish();
			
		}else{
			this.fragment.loadPrevious();
		}
	}
}
