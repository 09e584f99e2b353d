package com.zenletix.reader.library.ui.android.db;

import java.util.Iterator;
import java.util.List;

/**
 * Applies one enabled state to each listed chapter index of a book.
 */
class ChapterStateTask
  implements Runnable
{
  final BookDatabase owner;
  final List indexes;
  final boolean enabled;
  final long bookId;

  ChapterStateTask(BookDatabase paramBookDatabase, List paramList, boolean paramBoolean, long paramLong)
  {
    this.owner = paramBookDatabase;
    this.indexes = paramList;
    this.enabled = paramBoolean;
    this.bookId = paramLong;
  }

  @Override
  public void run()
  {
    // An empty list still makes one call, with chapter index 0.
    if (this.indexes.size() < 1)
    {
      this.owner.setChapterState(this.enabled , 0, this.bookId );
    }
    else {
      Iterator localIterator = this.indexes.iterator();
      while (true)
      {
        if (!localIterator.hasNext())
          return;
        // The list must hold Integer values.
        int i = ((Integer)localIterator.next()).intValue();
        this.owner.setChapterState(this.enabled, i, this.bookId );
      }
    }
  }
}
