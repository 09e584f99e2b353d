/*
 * Handles the first online catalog load for CatalogFragment. It hides the loading state, then
 * either extends the held chapters or installs the new ones and calls onChaptersLoaded. It saves
 * the result on a background CatalogSaveRunnable. A book that is not online shows a
 * chapter-missing message, and a null or empty chapter list offers a retry dialog.
 */
package com.zenletix.reader.android.activity.view;

import java.util.LinkedList;
import java.util.List;

import com.zenletix.reader.R;
import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.ContentResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.SourceType;

class OnlineCatalogCallback extends ParseCallback {
	final CatalogFragment fragment;
	
	OnlineCatalogCallback(CatalogFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(BaseResponse result) {
		handleResult((ContentResponse) result);
	}
	
	public void handleResult(ContentResponse response){
		List items = response.getChapters();
		
		fragment.hideLoading();
		
		if(items != null && items.size() > 0){
			Book book = response.getBook();
			
			if(book.getType() == SourceType.Online.getCode()){
				// Unlike CatalogPageCallback, this sets chapterTotal even when the max part number
				// is 0.
				fragment.chapterTotal = (int) response.getMaxPartNum();
				
				// A non-empty held list is extended in place and refreshed through the adapter;
				// otherwise the fragment's first-load path runs.
				if(fragment.chapters != null && fragment.chapters.size() > 0){
					fragment.chapters.addAll(items);
					fragment.chapterAdapter.notifyDataSetChanged();
				}else{
					fragment.chapters = (LinkedList) items;
					fragment.onChaptersLoaded();
				}
				
				Thread t = new Thread(new CatalogSaveRunnable(this, response, items));
				t.start();
			}else{
				fragment.showExitMessage(fragment.getString(R.string.toast_chapter_not_exists));
			}
			
		}else{
			fragment.showRetryDialog(fragment.getActivity().getString(R.string.load_chapter_catalog_fail));
		}
	}
}
