/*
 * TextView that keeps an untyped item list and two indexes. Each constructor makes the view
 * focusable and gives it an empty list. Each call to refreshAsync runs an AutoPlayTask on a new
 * thread. showText calls setText directly, so it must run on the UI thread.
 */
package com.zenletix.reader.android.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class myTextView extends TextView {
	public int currentIndex = 0;
	public int savedIndex=0;
	Handler uiHandler = new Handler();
	Runnable refreshTask = new TextUpdateTask(this);
	
	List items;
	public void setItems(List items) {
		this.items = items;
	}

	public int getSavedIndex () {
		return this.savedIndex;
	}

	public int getCurrentIndex() {
		return getSavedIndex();
	}

	private void init() { 
		setFocusable(true);
		if(items == null) items = new ArrayList();
	}

	public myTextView(Context context) {
		super(context);
		init();
	}

	public myTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public myTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}


	public void refreshAsync () {	
		new Thread(new AutoPlayTask(this)).start();
	}

	public long seek(int newIndex) {
		// Returns -1 and leaves currentIndex unchanged when given -1; otherwise it stores the
		// index and returns it, e.g. seek(3) yields 3.
		long realIndex = -1;
		if(newIndex != -1) {
			realIndex = newIndex;
			currentIndex = newIndex;
		}
		return realIndex;
	}

	public List getItems() {
		return this.items;
	}

	public void showText(String line) {
		setText(line);
	}


}
