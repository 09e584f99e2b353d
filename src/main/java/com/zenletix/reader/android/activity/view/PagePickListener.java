/*
 * Receives the index of the chapter-range row picked in ChapterListDialog.
 */
package com.zenletix.reader.android.activity.view;

 public interface PagePickListener {

	public abstract void onChapterSelected(int index);
}
