/*
 * Bottom-docked dialog listing chapters in ranges of 100 for quick jumping. showChapters builds
 * the range titles, picks the row to highlight, wires a ChapterAdapter and a
 * ChapterItemClickListener, then shows the dialog at full width. A tap reports the row index, not
 * a chapter number, to the PagePickListener set through setListener.
 */
package com.zenletix.reader.android.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenletix.reader.android.R;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChapterListDialog extends Dialog {


	/**
	 * Read by ChapterItemClickListener; it may stay null, in which case a tap only closes the
	 * dialog.
	 */
	PagePickListener listener;
	public void setListener(PagePickListener listener) {
		this.listener = listener;
	}
	private ListView listView;
	private ChapterAdapter adapter;
	
	public ChapterListDialog(Context context) {
		super(context, R.style.MessageDialog);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.chapter_list_dialog, null);
		setContentView(view);
		listView = (ListView) view.findViewById(R.id.listView);
	}


	/**
	 * Returns one map per row under the key "title". For 250 chapters, pages is 2 and remain 50,
	 * giving rows 1-100, 101-200 and 201-250; 200 chapters give just two rows, and 80 chapters
	 * give the single row 1-80. With 400 or more chapters the list height is fixed at 202dp plus
	 * 4px, so it scrolls instead of growing.
	 */
	private ArrayList buildChapterItems(int totalChapter) {
		ArrayList mainList = new ArrayList<HashMap<String, Object>>();
		int pages = totalChapter / 100;
		if(pages >= 1) {
			int remain = totalChapter % 100;
			for(int i = 0; i < pages; i ++) {
				Map<String, Object> item = new HashMap<String, Object>();	
				item.put("title", "第" + (1 + 100 * i) + "章 - " + 100 * (i + 1) +  "章");
				mainList.add(item);
			}	
			if(remain > 0) {
				Map<String, Object> item = new HashMap<String, Object>();	
				item.put("title", "第" + (1 + pages * 100) + "章 - " + totalChapter +  "章");
				mainList.add(item);
			}
		} else {
			Map<String, Object> item = new HashMap<String, Object>();	
			item.put("title", "第" + 1 + "章 - " + totalChapter +  "章");
			mainList.add(item);
		}
		if(pages >= 4) {
			ViewGroup.LayoutParams lp = listView.getLayoutParams();
			lp.height = ReaderApplication.dpToPx(getContext(), 202f) + 4;
			listView.setLayoutParams(lp);
		}
		return mainList;
	}
	
	
	public void showChapters(int totalChapters, int currentChapter, int highlightIndex) {
		ArrayList<HashMap<String, Object>> items = buildChapterItems(totalChapters);
		int selected = -1;
		// A negative highlightIndex highlights the range holding currentChapter: currentChapter
		// 250 gives row 250 / 100 = 2, the third row.
		if(highlightIndex < 0) {
			selected = currentChapter / 100;
		} else {
			selected = highlightIndex;
		}
		
		adapter = new ChapterAdapter(this, selected, getContext(), items, R.layout.chapter_row, 
				new String[]{"title"}, 
				new int[] {R.id.chapter_title});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ChapterItemClickListener(this));

		// The dialog is shown before its window attributes are changed, then docked to the bottom
		// at full width.
		this.show();
		android.view.WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(layoutParams);
	}

}
