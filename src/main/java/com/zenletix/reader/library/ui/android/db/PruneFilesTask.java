/*
 * Deletes every Files row of one book whose num differs from the latest num reported by
 * getBookInfo, so only rows with the latest num remain.
 */
package com.zenletix.reader.library.ui.android.db;

class PruneFilesTask
  implements Runnable
{
  final BookDatabase owner;
  final long bookId;

  PruneFilesTask(BookDatabase owner, long bookId)
  {
    this.owner = owner;
    this.bookId = bookId;
  }

  @Override
  public void run()
  {
    this.owner.db.delete("Files", "book_id = ?  and  num != ? ", new String[] { String.valueOf(this.bookId), String.valueOf(this.owner.getBookInfo(this.bookId).getLatestNum()) });
  }
}
