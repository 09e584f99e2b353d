package com.zenletix.reader.library.ui.android.db;

class ClearBooksTask
  implements Runnable
{
  final BookDatabase owner;
  final boolean clearAll;

  ClearBooksTask(BookDatabase owner, boolean clearAll)
  {
    this.owner = owner;
    this.clearAll = clearAll;
  }

  @Override
  public void run()
  {
    // With clearAll set, only reading state and bookmarks are deleted. Otherwise every row of all
    // five tables is deleted, books included.
    if (this.clearAll)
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
