/*
 * Thread that records shelf access for one book. It reads the stored user id and stamps the
 * current time. It then either updates the access time or inserts a row for the current user.
 */
package com.zenletix.reader.library.ui.android.db;

import android.database.Cursor;

import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ShelfAccessTask extends Thread
{
  final BookDatabase owner;
  final long bookId;
  
  ShelfAccessTask(BookDatabase owner, long bookId)
  {
    this.owner = owner;
    this.bookId = bookId;
  }
  
  @Override
  public void run()
  {
    long userid = 0;
    Cursor cursor = this.owner.db.rawQuery("SELECT userid " +
    		" FROM ShelfBook where book_id = ?",new String[]{String.valueOf(this.bookId)});
    // With several rows, the last one read wins; with none, the user id stays 0.
    while (cursor.moveToNext()) {
         userid = cursor.getLong(0);
    }
    cursor.close();
    DebugLog.info("userid = " + userid + "=========== book_id" + this.bookId + "--" + ReaderApplication.getAppLibrary().getUserId());
    SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.CHINESE);
    // The yyMMddHHmmss format yields twelve digits parsed as one number, so later times within a
    // century compare larger.
    Long time = Long.valueOf(sdf.format(new Date()));

    // Only a row owned by the current user gets its access time updated. A stored id of 0 or
    // another user's id leads to an insert or replace under the current user.
    if (userid != 0 && userid == ReaderApplication.getAppLibrary().getUserId()) {
      this.owner.db.execSQL(" UPDATE ShelfBook " +
        " SET  access_time = " + time + 
        " WHERE book_id = " + this.bookId);
    }else {
      this.owner.db.execSQL(" INSERT OR REPLACE INTO ShelfBook " +
        " (book_id , userid , access_time ) VALUES (" +
        this.bookId +", " + ReaderApplication.getAppLibrary().getUserId() + " , " + time + ")");
   }
  }
}
