/*
 * Jumps the catalog to a page chosen in the chapter-list dialog. It computes the first chapter of
 * that 100-chapter page, requests the page through the shared pageLoader in replace mode, and
 * switches the order flag and toggle label to ascending.
 */
package com.zenletix.reader.android.activity.view;

import android.widget.TextView;

import com.zenletix.reader.R;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.library.ui.android.parser.ContentParser;

class PagePickCallback implements PagePickListener {

	PagePickerClickListener picker;
	
	PagePickCallback(PagePickerClickListener picker){
		this.picker = picker;
	}
	
	@Override
	public void onChapterSelected(int page) {
		// Pages are 100 chapters wide: page 0 maps to start 1, and page 3 maps to 300 + 1 = 301.
		long startPosition = page * 100;
		
		this.picker.fragment.pickedPage = page;
		this.picker.fragment.showLoading();
		this.picker.fragment.startPosition = startPosition > 0 ? startPosition + 1 : 1L;
		
		if(this.picker.fragment.pageLoader == null){
			this.picker.fragment.pageLoader = new CatalogPageCallback(this.picker.fragment);
		}
		
		this.picker.fragment.pageLoader.setReplace(true);
		this.picker.fragment.pageLoader.setPrepend(false);
		// Once the replaced list is applied, it scrolls to row 1.
		this.picker.fragment.pageLoader.selectPosition = 1;
		
		ContentParser contentParser = new ContentParser(this.picker.fragment.pageLoader);
		RequestSender requestor = new RequestSender(this.picker.fragment.getActivity(), this.picker.fragment, this.picker.fragment);
		requestor.requestWithCallback(null, null, CatalogFragment.chapterListUrl, this.picker.fragment.buildRequestJson(true), contentParser);
		// The order flag and label switch only after the request has been sent.
		this.picker.fragment.descending = false;
		
		TextView toggle = (TextView) this.picker.fragment.view.findViewById(R.id.previous_page_link);
		toggle.setText(this.picker.fragment.getString(R.string.catalog_txt_asc));
	}	
}
