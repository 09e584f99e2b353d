/*
 * Watches one path with Android's FileObserver under a fixed event mask, and switches on each
 * event code after masking it to ALL_EVENTS.
 */
package com.zenletix.reader.library.ui.android.db;

import android.os.FileObserver;

import com.zenletix.reader.reader.book.BookManager;

final class BookFileObserver extends FileObserver
{
  public BookFileObserver(String path, BookManager manager)
  {
    super(path, 3788);
  }

  @Override
  public void onEvent(int event, String path)
  {
    switch (event&FileObserver.ALL_EVENTS) {
    }
  }
}
