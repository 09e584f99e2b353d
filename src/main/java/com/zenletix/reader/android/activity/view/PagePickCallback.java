package com.zenletix.reader.android.activity.view;

import android.widget.TextView;

import com.zenletix.reader.R;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.library.ui.android.parser.ContentParser;

class PagePickCallback implements PagePickListener {

	PagePickerClickListener ppcl;
	
	PagePickCallback(PagePickerClickListener ppcl){
		this.ppcl = ppcl;
	}
	
	@Override
	public void onChapterSelected(int page) {
		// Pages hold 100 chapters. Page 0 starts at chapter 1 and page 2 at 201.
		long startPosition = page * 100;
		
		this.ppcl.fragment.totalCount = page;
		this.ppcl.fragment.showLoading();
		this.ppcl.fragment.startPosition = startPosition > 0 ? startPosition + 1 : 1L;
		
		if(this.ppcl.fragment.prependLoader == null){
			this.ppcl.fragment.prependLoader = new CatalogPageCallback(this.ppcl.fragment);
		}
		
		// Picking a page replaces the list and always switches back to ascending order.
		this.ppcl.fragment.prependLoader.setReplace(true);
		this.ppcl.fragment.prependLoader.setPrepend(false);
		this.ppcl.fragment.prependLoader.selectPosition = 1;
		
		ContentParser contentParser = new ContentParser(this.ppcl.fragment.prependLoader);
		RequestSender requestor = new RequestSender(this.ppcl.fragment.getActivity(), this.ppcl.fragment, this.ppcl.fragment);
		requestor.requestChapterCallback(null, null, CatalogFragment.chapterListUrl, this.ppcl.fragment.buildRequestJson(true), contentParser);
		this.ppcl.fragment.loadingPrevious = false;
		
		TextView toggle = (TextView) this.ppcl.fragment.view.findViewById(R.id.previous_page_link);
		toggle.setText(this.ppcl.fragment.getString(R.string.catalog_txt_asc));
	}	
}
