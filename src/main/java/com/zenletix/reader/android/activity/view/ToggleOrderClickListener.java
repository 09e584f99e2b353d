/*
 * Flips the catalog between ascending and descending order from a toggle label. Both lists stay
 * cached on the fragment. Switching reuses the held list when its head is already at the right
 * end. Otherwise it sends a replace request through the shared pageLoader, with a waiting-hint
 * dialog. In both directions the flag and label change first, and hideLoading runs at the end of
 * every click.
 */
package com.zenletix.reader.android.activity.view;

import android.view.View;
import android.widget.TextView;

import com.zenletix.android.views.DialogStyle;
import com.zenletix.reader.R;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.library.ui.android.parser.ContentParser;
import com.zenletix.reader.reader.book.Chapter;

class ToggleOrderClickListener implements View.OnClickListener{
	CatalogFragment fragment;
	TextView toggleText;
	
	ToggleOrderClickListener(CatalogFragment fragment, TextView toggle){
		this.fragment = fragment;
		this.toggleText = toggle;
	}

	/**
	 * Switches between ascending (chapters) and descending (descendingChapters) order. A list is only
	 * fetched again when the one already held does not start at the right end.
	 */
	@Override
	public void onClick(View v) {
		this.fragment.showLoading();
		
		if(!this.fragment.descending){
			this.fragment.descending = true;
			this.toggleText.setText(this.fragment.getString(R.string.catalog_txt_desc));
			
			// Descending must start at chapterTotal; when descendingChapters is empty or its first
			// number is lower, reload from the top.
			if(this.fragment.descendingChapters == null || this.fragment.descendingChapters.size() <= 0 || ((Chapter) this.fragment.descendingChapters.getFirst()).num < this.fragment.chapterTotal){
				if(this.fragment.pageLoader == null){
					this.fragment.pageLoader = new CatalogPageCallback(this.fragment);
				}
				
				// Replace mode discards any partial descending list, and selectPosition 1 scrolls
				// to row 1 once the page is applied.
				this.fragment.pageLoader.setReplace(true);
				
				this.fragment.pageLoader.setPrepend(false);
				this.fragment.pageLoader.selectPosition = 1;
				// A descending load starts from the highest chapter number, chapterTotal.
				this.fragment.startPosition = this.fragment.chapterTotal;
				
				ContentParser contentParser = new ContentParser(this.fragment.pageLoader);
				RequestSender requestor = new RequestSender(this.fragment.getActivity(), this.fragment, this.fragment);
				requestor.requestWithCallback(this.fragment.getActivity().getString(R.string.waiting_for_request_hint), DialogStyle.BookDialog, CatalogFragment.chapterListUrl, this.fragment.buildRequestJson(false), contentParser);
				
			}else{
				// The reused list already starts at chapterTotal, so nothing newer exists above it
				// and refresh is turned off; load-more keeps its earlier setting.
				this.fragment.chapterAdapter.setItems(this.fragment.descendingChapters);
				this.fragment.listView.setSelection(1);
				this.fragment.listView.setPullRefreshEnable(false);
			}		
		}else{
			this.fragment.descending = false;
			this.toggleText.setText(this.fragment.getString(R.string.catalog_txt_asc));
			// Ascending must start at chapter 1. A null list, or one whose first number is not 1
			// (for example after PagePickCallback loaded the page from 301), is reloaded.
			if(this.fragment.chapters == null || ((Chapter) this.fragment.chapters.getFirst()).num != 1){
				this.fragment.startPosition = 0;
				
				if(this.fragment.pageLoader == null){
					this.fragment.pageLoader = new CatalogPageCallback(this.fragment);
				}
				
				// Same reset as the descending branch, with startPosition 0 and a request built
				// with true.
				this.fragment.pageLoader.setPrepend(false);
				this.fragment.pageLoader.setReplace(true);
				this.fragment.pageLoader.selectPosition = 1;
				
				ContentParser contentParser = new ContentParser(this.fragment.pageLoader);
				RequestSender requestor = new RequestSender(this.fragment.getActivity(), this.fragment, this.fragment);
				requestor.requestWithCallback(this.fragment.getActivity().getString(R.string.waiting_for_request_hint), DialogStyle.BookDialog, CatalogFragment.chapterListUrl, this.fragment.buildRequestJson(true), contentParser);
			}else{
				this.fragment.chapterAdapter.setItems(this.fragment.chapters);
				// The first chapter is 1, so refresh is off. Load-more stays on while the last
				// number is below chapterTotal; for example, last 100 of 250 keeps it on.
				this.fragment.listView.setPullRefreshEnable(false);
				
				if(((Chapter) this.fragment.chapters.getLast()).num < this.fragment.chapterTotal){
					this.fragment.listView.setPullLoadEnable(true);
				}else{
					this.fragment.listView.setPullLoadEnable(false);
				}
				
				this.fragment.listView.setSelection(1);
			}
		}
		// Also runs after a request was just sent; CatalogPageCallback hides loading again once it
		// applies a non-empty page.
		this.fragment.hideLoading();
	}
}
