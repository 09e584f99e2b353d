/*
 * Handles the catalog list's pull gestures. Pull-to-refresh goes to the fragment's loadPrevious.
 * Load-more requests the following page through the shared fragment.pageLoader with replace and
 * prepend both off, so CatalogPageCallback appends the result to whichever list the current order
 * shows.
 */
package com.zenletix.reader.android.activity.view;

import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.library.ui.android.parser.ContentParser;
import com.zenletix.reader.reader.book.Chapter;

class CatalogPagingListener implements PagingListener {
	CatalogFragment fragment;
	
	CatalogPagingListener(CatalogFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh() {
		this.fragment.loadPrevious();
	}

	/**
	 * Loads the next page in the current order: upward from the last chapter when ascending,
	 * downward when showing descendingChapters in descending order. Nothing loads while the last number
	 * is 0 or less.
	 */
	@Override
	public void onLoadMore() {
		if(!fragment.descending && fragment.chapters != null && ((Chapter) fragment.chapters.getLast()).num > 0){
			// The next page starts just after the last chapter held; for example, a last number of
			// 40 gives startPosition 41, and the request is built with true.
			fragment.startPosition = ((Chapter) fragment.chapters.getLast()).num + 1;
			
			// Created lazily and shared with PagePickCallback and ToggleOrderClickListener, so its
			// flags are reset below for this request.
			if(fragment.pageLoader == null){
				fragment.pageLoader = new CatalogPageCallback(fragment);
			}
			
			fragment.pageLoader.setPrepend(false);
			
			if(fragment.chapters != null){
				fragment.pageLoader.setReplace(false);
			}
			
			// No scroll after appending, so the list stays where the gesture left it.
			fragment.pageLoader.selectPosition = -1;
			
			ContentParser contentParser = new ContentParser(fragment.pageLoader);
			RequestSender requestor = new RequestSender(fragment.getActivity(), fragment, fragment);
			requestor.requestWithCallback(null, null, CatalogFragment.chapterListUrl, fragment.buildRequestJson(true), contentParser);
		}else if(fragment.descending && fragment.descendingChapters != null && ((Chapter) fragment.descendingChapters.getLast()).num > 0){
			// Descending continues below the last chapter held; for example, a last number of 31
			// gives startPosition 30, and the request is built with false.
			fragment.startPosition = ((Chapter) fragment.descendingChapters.getLast()).num - 1;
			
			if(fragment.pageLoader == null){
				fragment.pageLoader = new CatalogPageCallback(fragment);
			}
			
			fragment.pageLoader.setPrepend(false);
			
			if(fragment.descendingChapters != null){
				fragment.pageLoader.setReplace(false);
			}
			
			fragment.pageLoader.selectPosition = -1;
			
			ContentParser contentParser = new ContentParser(fragment.pageLoader);
			RequestSender requestor = new RequestSender(fragment.getActivity(), fragment, fragment);
			requestor.requestWithCallback(null, null, CatalogFragment.chapterListUrl, fragment.buildRequestJson(false), contentParser);
		}
	}
}
