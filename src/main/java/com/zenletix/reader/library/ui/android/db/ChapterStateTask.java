/*
 * Runnable that sets the enabled state of a book's chapters through the owner, making one
 * setChapterState call per listed index.
 */
package com.zenletix.reader.library.ui.android.db;

import java.util.Iterator;
import java.util.List;

class ChapterStateTask
  implements Runnable
{
  final BookDatabase owner;
  final List indexes;
  final boolean enabled;
  final long bookId;

  ChapterStateTask(BookDatabase owner, List indexes, boolean enabled, long bookId)
  {
    this.owner = owner;
    this.indexes = indexes;
    this.enabled = enabled;
    this.bookId = bookId;
  }

  @Override
  public void run()
  {
    // An empty list makes a single call with index 0 instead of doing nothing.
    if (this.indexes.size() < 1)
    {
      this.owner.setChapterState(this.enabled , 0, this.bookId );
    }
    else {
      Iterator iterator = this.indexes.iterator();
      while (true)
      {
        if (!iterator.hasNext())
          return;
        // Elements must be Integer.
        int index = ((Integer)iterator.next()).intValue();
        this.owner.setChapterState(this.enabled, index, this.bookId );
      }
    }
  }
}
