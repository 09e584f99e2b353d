/*
 * Inserts one row per Chapter for a book by binding the chapter's fields into a shared
 * eleven-placeholder statement. There is no catch, so a failure ends the run and leaves later
 * chapters unwritten.
 */
package com.zenletix.reader.library.ui.android.db;

import android.database.sqlite.SQLiteStatement;

import com.zenletix.reader.reader.book.ChargeType;
import com.zenletix.reader.reader.book.Chapter;
import com.zenletix.reader.reader.book.VisibilityType;

import java.util.Iterator;
import java.util.List;

class ChapterInsertTask
  implements Runnable
{
  final BookDatabase owner;
  final List chapters;
  final SQLiteStatement statement;
  /**
   * Boxed. bindLong unboxes it on every row, so a null id throws before the first row is executed.
   */
  final Long bookId;

  ChapterInsertTask(BookDatabase owner, List chapters, SQLiteStatement statement, Long bookId)
  {
    this.owner = owner;
    this.chapters = chapters;
    this.statement = statement;
    this.bookId = bookId;
  }

  @Override
  public void run()
  {
    Iterator iterator = this.chapters.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return;
      Chapter chapter = (Chapter)iterator.next();
      this.statement.bindLong(1, this.bookId);
      this.statement.bindLong(2, chapter.num);
      this.statement.bindString(3, chapter.name);
      // Charge state and visibility are stored as enum ordinals, so reordering ChargeType or
      // VisibilityType changes what the stored numbers mean.
      this.statement.bindLong(4, chapter.isCharged()?ChargeType.Charge.ordinal() : ChargeType.Free.ordinal());
      this.statement.bindLong(5, chapter.fileSize);
      // A missing version binds 0 and a missing url binds an empty string, because bindString does
      // not accept null.
      this.statement.bindLong(6, chapter.version == null ? 0L : chapter.version.intValue());
      this.statement.bindString(7, chapter.url == null ? "" : chapter.url);
      this.statement.bindLong(8, chapter.createTime);
      this.statement.bindLong(9, chapter.updateTime);
      // the enabled column is the inverse of the disabled flag
      this.statement.bindLong(10, chapter.disabled ? 0 : 1);
      this.statement.bindLong(11, chapter.isVisible()?VisibilityType.Visible.ordinal() : VisibilityType.Invisible.ordinal());
      this.statement.execute();
    }
  }
}
