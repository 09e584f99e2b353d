/*
 * Runnable that saves one book through its BookDatabase owner and then writes each of the book's
 * loaded indexes against the book's id.
 */
package com.zenletix.reader.library.ui.android.db;

import com.zenletix.reader.reader.book.Book;

import java.util.Set;

class BookSaveTask
  implements Runnable
{
  final BookDatabase owner;
  final Book book;

  BookSaveTask(BookDatabase owner, Book book)
  {
    this.owner = owner;
    this.book = book;
  }

  @Override
  public void run()
  {
      this.owner.saveBook(this.book);
      // Stops after the book row when the id is -1 or there is no index set.
      if (this.book.getBookId() == -1 || this.book.getLoadedIndexes() == null) {
          return;
      }
      for (String index : (Set<String>) this.book.getLoadedIndexes()) {
          this.owner.saveLoadedIndex(this.book.getBookId() , index);
      }
    }
}
