package com.zenletix.reader.library.ui.android.db;

import android.database.sqlite.SQLiteStatement;

import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.library.ui.android.parser.SyncBoomMark;

import java.util.Iterator;
import java.util.List;

/**
 * Inserts synced bookmarks for one book through a prepared statement whose placeholders must
 * follow the bind order below.
 */
class BookmarkInsertTask
  implements Runnable
{
  final BookDatabase owner;
  final List bookmarks;
  final SQLiteStatement statement;
  final long bookId;

  BookmarkInsertTask(BookDatabase paramBookDatabase, List paramList, SQLiteStatement paramSQLiteStatement, long paramLong)
  {
    this.owner = paramBookDatabase;
    this.bookmarks = paramList;
    this.statement = paramSQLiteStatement;
    this.bookId = paramLong;
  }

  @Override
  public void run()
  {
      Iterator localObject = this.bookmarks.iterator();
      while (true)
      {
        if (!((Iterator)localObject).hasNext()){
        	return;
        }
        // The list must hold SyncBoomMark items. The cast is outside the try, so a wrong type
        // stops the whole run.
        SyncBoomMark localSyncBoomMark = (SyncBoomMark)((Iterator)localObject).next();
        try {
        	DebugLog.info("bookMark" + localSyncBoomMark.toString());
        	// All 16 parameters are rebound for every row, so nothing carries over from the
        	// previous bookmark. A failed row is logged and the loop moves on.
        	this.statement.bindLong(1, localSyncBoomMark.getId());
        	this.statement.bindString(2, localSyncBoomMark.getText());
        	this.statement.bindLong(3, localSyncBoomMark.getCreateDate());
        	// The create date fills both parameter 3 and parameter 4.
        	this.statement.bindLong(4, localSyncBoomMark.getCreateDate());
                
        	this.statement.bindLong(5, localSyncBoomMark.getStartParagraph());
        	this.statement.bindLong(6, localSyncBoomMark.getStartElement());
        	this.statement.bindLong(7, localSyncBoomMark.getStartChar());
        	this.statement.bindLong(8, localSyncBoomMark.getEndParagraph());
        	this.statement.bindLong(9, localSyncBoomMark.getEndElement());
        	this.statement.bindLong(10, localSyncBoomMark.getEndChar());
        	// Parameters 11 and 15 are always 1.
        	this.statement.bindLong(11, 1L);
        	this.statement.bindLong(12, localSyncBoomMark.getStyle());
        	this.statement.bindLong(13, localSyncBoomMark.getChapterIndex());
        	this.statement.bindString(14, localSyncBoomMark.getChapterName());
        	this.statement.bindLong(15, 1L);
        	this.statement.bindLong(16, this.bookId);
        	this.statement.execute();
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
      }
      
  }
}
