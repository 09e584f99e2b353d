/*
 * Runnable that writes one ShelfBook row per book for a given user, using each book's last sync
 * time as the access time.
 */
package com.zenletix.reader.library.ui.android.db;

import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.reader.book.Book;

import java.util.Iterator;
import java.util.List;

class ShelfInsertTask
  implements Runnable
{
  final BookDatabase owner;
  final List books;
  final long userId;

  ShelfInsertTask(BookDatabase owner, List books, long userId)
  {
    this.owner = owner;
    this.books = books;
    this.userId = userId;
  }

  @Override
  public void run()
  {
    // A null or empty list writes nothing.
    if ((this.books != null) && (this.books.size() > 0)) {
      Iterator iterator = this.books.iterator();
      while (true)
      {
        if (!iterator.hasNext())
          break;
        final Book book = (Book)iterator.next();
        DebugLog.info("book.getIndex() + =  " + book.getLastSyncTime() + book.getIndex());
        // INSERT OR REPLACE overwrites a row that conflicts on a uniqueness constraint instead of
        // failing the statement.
        this.owner.db.execSQL(" INSERT OR REPLACE INTO ShelfBook " +
          " (book_id , userid, access_time ) VALUES (" + 
          book.getBookId() +", " + this.userId + ", " + book.getLastSyncTime() + ")");
      }
    }
  }
}
