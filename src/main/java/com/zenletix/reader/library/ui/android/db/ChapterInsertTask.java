package com.zenletix.reader.library.ui.android.db;

import android.database.sqlite.SQLiteStatement;

import com.zenletix.reader.reader.book.ChargeType;
import com.zenletix.reader.reader.book.Chapter;
import com.zenletix.reader.reader.book.VisibilityType;

import java.util.Iterator;
import java.util.List;

/**
 * Inserts chapter rows for one book with a reused prepared statement. There is no try, so one
 * failing row stops the remaining ones.
 */
class ChapterInsertTask
  implements Runnable
{
  final BookDatabase owner;
  final List chapters;
  final SQLiteStatement statement;
  final Long bookId;

  ChapterInsertTask(BookDatabase paramBookDatabase, List paramList, SQLiteStatement paramSQLiteStatement, Long paramLong)
  {
    this.owner = paramBookDatabase;
    this.chapters = paramList;
    this.statement = paramSQLiteStatement;
    this.bookId = paramLong;
  }

  @Override
  public void run()
  {
    Iterator localIterator = this.chapters.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        return;
      Chapter localChapterRecord = (Chapter)localIterator.next();
      this.statement.bindLong(1, this.bookId);
      this.statement.bindLong(2, localChapterRecord.num);
      // The title has no fallback; bindString throws on null.
      this.statement.bindString(3, localChapterRecord.name);
      // Charge and visibility are stored as enum ordinals, so reordering ChargeType or
      // VisibilityType changes what stored rows mean.
      this.statement.bindLong(4, localChapterRecord.isCharged()?ChargeType.Charge.ordinal() : ChargeType.Free.ordinal());
      this.statement.bindLong(5, localChapterRecord.fileSize);
      // A missing version is stored as 0 and a missing url as an empty string, since bindString
      // rejects null.
      this.statement.bindLong(6, localChapterRecord.version == null ? 0L : localChapterRecord.version.intValue());
      this.statement.bindString(7, localChapterRecord.url == null ? "" : localChapterRecord.url);
      this.statement.bindLong(8, localChapterRecord.createTime);
      this.statement.bindLong(9, localChapterRecord.updateTime);
      // the enabled column is the inverse of the disabled flag
      this.statement.bindLong(10, localChapterRecord.disabled ? 0 : 1);
      this.statement.bindLong(11, localChapterRecord.isVisible()?VisibilityType.Visible.ordinal() : VisibilityType.Invisible.ordinal());
      this.statement.execute();
    }
  }
}
