package com.zenletix.reader.library.ui.android.db;

class ClearBooksTask
  implements Runnable
{
  final BookDatabase owner;
  final boolean readingStateOnly;

  ClearBooksTask(BookDatabase owner, boolean readingStateOnly)
  {
    this.owner = owner;
    this.readingStateOnly = readingStateOnly;
  }

  @Override
  public void run()
  {
    // With readingStateOnly set, only reading state and bookmarks are deleted. Otherwise every row of all
    // five tables is deleted, books included.
    if (this.readingStateOnly)
    {
      this.owner.db.delete("BookState", null, null);
      this.owner.db.delete("Bookmarks", null, null);
    }
    else {
      this.owner.db.delete("ShelfBook", null, null);
      this.owner.db.delete("BookState", null, null);
      this.owner.db.delete("Bookmarks", null, null);
      this.owner.db.delete("Files", null, null);
      this.owner.db.delete("Books", null, null);
    }
  }
}
