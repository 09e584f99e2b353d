/*
 * Writes a list of SyncBoomMark bookmarks for one book by binding each bookmark's fields into a
 * shared precompiled statement and executing it, one row per bookmark.
 */
package com.zenletix.reader.library.ui.android.db;

import android.database.sqlite.SQLiteStatement;

import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.library.ui.android.parser.SyncBoomMark;

import java.util.Iterator;
import java.util.List;

class BookmarkInsertTask
  implements Runnable
{
  final BookDatabase owner;
  final List bookmarks;
  /**
   * Must hold sixteen placeholders in the order bound in run. Every index is rebound on each pass,
   * so no value carries over from the previous bookmark.
   */
  final SQLiteStatement statement;
  final long bookId;

  BookmarkInsertTask(BookDatabase owner, List bookmarks, SQLiteStatement statement, long bookId)
  {
    this.owner = owner;
    this.bookmarks = bookmarks;
    this.statement = statement;
    this.bookId = bookId;
  }

  @Override
  public void run()
  {
      Iterator iterator = this.bookmarks.iterator();
      while (true)
      {
        if (!iterator.hasNext()){
        	return;
        }
        SyncBoomMark bookmark = (SyncBoomMark)iterator.next();
        // A failure on one bookmark is printed and the loop moves on, so the remaining bookmarks
        // are still written.
        try {
        	DebugLog.info("bookMark" + bookmark.toString());
        	this.statement.bindLong(1, bookmark.getId());
        	this.statement.bindString(2, bookmark.getText());
        	this.statement.bindLong(3, bookmark.getCreateDate());
        	// The creation date fills both the third and the fourth placeholder.
        	this.statement.bindLong(4, bookmark.getCreateDate());
                
        	this.statement.bindLong(5, bookmark.getStartParagraph());
        	this.statement.bindLong(6, bookmark.getStartElement());
        	this.statement.bindLong(7, bookmark.getStartChar());
        	this.statement.bindLong(8, bookmark.getEndParagraph());
        	this.statement.bindLong(9, bookmark.getEndElement());
        	this.statement.bindLong(10, bookmark.getEndChar());
        	// Placeholders 11 and 15 always get the constant 1.
        	this.statement.bindLong(11, 1L);
        	this.statement.bindLong(12, bookmark.getStyle());
        	this.statement.bindLong(13, bookmark.getChapterIndex());
        	this.statement.bindString(14, bookmark.getChapterName());
        	this.statement.bindLong(15, 1L);
        	// The book id comes from the task, not from the bookmark.
        	this.statement.bindLong(16, this.bookId);
        	this.statement.execute();
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
      }
      
  }
}
