/*
 * Receives parsed chapter-list pages for requests sent by CatalogPagingListener, PagePickCallback
 * and ToggleOrderClickListener, which all share one instance through fragment.pageLoader. Each
 * caller sets replace, prepend and selectPosition before its request. These flags persist between
 * requests, so every caller must set the ones it relies on. After applying a page, it recomputes
 * the pull-to-refresh and load-more switches from the first and last chapter numbers and
 * chapterTotal. It stops both list spinners even when the page is empty.
 */
package com.zenletix.reader.android.activity.view;

import android.view.View;

import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.ContentResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;
import com.zenletix.reader.reader.book.Chapter;

import java.util.LinkedList;

/**
 * Applies one chapter-list page to chapters (ascending) or descendingChapters (descending), replacing,
 * appending or prepending, then updates the pull controls and caches the page off the UI thread.
 */
class CatalogPageCallback extends  ParseCallback{
	CatalogPageCallback(CatalogFragment fragment){
		this.fragment = fragment;
	}
	
	final CatalogFragment fragment;
	
	private boolean replace = false;
	private boolean prepend = false;
	
	@Override
	public void onResponse(BaseResponse result) {
		handleResult((ContentResponse) result);
	}
	
	public void setReplace(boolean replace){
		this.replace = replace;
	}

	public void setPrepend(boolean prepend) {
		this.prepend = prepend;
	}
	
	/**
	 * Row to scroll to after a page is applied; 0 or less skips the scroll.
	 */
	public int selectPosition = -1;
	
	public void handleResult(ContentResponse response) {		
		long totalNum = response.getMaxPartNum();
		
		// A max part number of 0 or less leaves the known chapterTotal as it was; a larger value
		// is narrowed to int.
		if(totalNum > 0){
			this.fragment.chapterTotal = (int) totalNum;
		}
		
		LinkedList chapters = (LinkedList) response.getChapters();
		
		// A null or empty page changes no list, no button and starts no caching; only the spinners
		// at the end are stopped.
		if(chapters != null && !chapters.isEmpty()){
			if(!this.prepend){
				if(!this.fragment.descending){
					if(this.replace){
						this.fragment.chapters = chapters;
					}else{
						this.fragment.chapters.addAll(chapters);
					}
					
					// Chapter 1 at the head means nothing earlier exists, so pulling down is
					// disabled. updateButtons below recomputes the same switch.
					if(((Chapter) this.fragment.chapters.getFirst()).num <= 1){
						this.fragment.listView.setPullRefreshEnable(false);
					}
					
					this.fragment.chapterAdapter.setItems(this.fragment.chapters);
				}else{
					if(this.replace){
						this.fragment.descendingChapters = chapters;
					}else{
						this.fragment.descendingChapters.addAll(chapters);
					}
					
					this.fragment.chapterAdapter.setItems(this.fragment.descendingChapters);
				}
				
				if(selectPosition > 0){
					this.fragment.listView.setSelection(selectPosition);
				}
			}else{
				if(!this.fragment.descending){
					if(this.replace){
						this.fragment.chapters = chapters;						
						this.fragment.chapterAdapter.setItems(this.fragment.chapters);
					}else{
						// Prepending shifts every visible row down by the page size. For example,
						// with first visible row 3 and 20 new chapters, row 23 is restored at the
						// same pixel offset, so the view does not jump.
						int position = this.fragment.listView.getFirstVisiblePosition() + chapters.size();
						
				        View firstRow = this.fragment.listView.getChildAt(0);
				        int top = (firstRow == null) ? 0 : (firstRow.getTop());
				        
						this.fragment.chapters.addAll(0, chapters);
						this.fragment.chapterAdapter.setItems(this.fragment.chapters);
						this.fragment.listView.setSelectionFromTop(position, top);
					}					
				}else{
					if(this.replace){
						this.fragment.descendingChapters = chapters;
						this.fragment.chapterAdapter.setItems(this.fragment.descendingChapters);
					}else{
						// The list is already extended here, but the position and offset below are
						// still read from the rows on screen, which the adapter has not yet been
						// told about.
						this.fragment.descendingChapters.addAll(0, chapters);
						
						int position = this.fragment.listView.getFirstVisiblePosition() + chapters.size();
						
				        View firstRow = this.fragment.listView.getChildAt(0);
				        int top = (firstRow == null) ? 0 : (firstRow.getTop());
						this.fragment.chapterAdapter.setItems(this.fragment.descendingChapters);
						this.fragment.listView.setSelectionFromTop(position, top);
					}
				}
				
				// In prepend mode, a positive selectPosition overrides the offset-keeping scroll
				// just made.
				if(selectPosition > 0){
					this.fragment.listView.setSelection(selectPosition);
				}
			}
			
			this.fragment.hideLoading();
			
			this.updateButtons();
			
			// Only the newly received page is cached, on a fresh thread, so the database work
			// stays off the UI thread.
			Thread t = new Thread(new ChapterCacheRunnable(this, response, chapters));
			t.start();
		}
		
		this.fragment.listView.stopRefresh();
		this.fragment.listView.stopLoadMore();
	}
	
	/**
	 * Ascending: refresh stays on while the first number is above 1, and load-more while the last
	 * is below chapterTotal. Descending mirrors this. For example, a descending list 50..31 with
	 * chapterTotal 50 turns refresh off and load-more on.
	 */
	private void updateButtons(){
		if(!this.fragment.descending){
			if(((Chapter) this.fragment.chapters.getFirst()).num <= 1){
				this.fragment.listView.setPullRefreshEnable(false);
			}else{
				this.fragment.listView.setPullRefreshEnable(true);
			}
			
			if(((Chapter) this.fragment.chapters.getLast()).num < this.fragment.chapterTotal){
				this.fragment.listView.setPullLoadEnable(true);
			}else{
				this.fragment.listView.setPullLoadEnable(false);
			}
		}else{
			if(this.fragment.descendingChapters != null && ((Chapter) this.fragment.descendingChapters.getFirst()).num >= this.fragment.chapterTotal){
				this.fragment.listView.setPullRefreshEnable(false);
			}else{
				this.fragment.listView.setPullRefreshEnable(true);
			}
			
			if(this.fragment.descendingChapters == null || ((Chapter) this.fragment.descendingChapters.getLast()).num <= 1){
				this.fragment.listView.setPullLoadEnable(false);
			}else{
				this.fragment.listView.setPullLoadEnable(true);
			}
		}
	}
}
