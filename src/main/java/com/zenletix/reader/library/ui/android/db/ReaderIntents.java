/*
 * Static helpers that store and read reader arguments as Intent extras and start ReaderActivity or
 * the error screen. Books and bookmarks travel as strings from BookCodec, and everything else goes
 * as plain extras under fixed keys. Each getter's default marks an absent extra: -1 for the book
 * id and chapter index, 0 for the result code and max num, and false for flags. Several aliases
 * share one key, so the last value written under that key wins.
 */
package com.zenletix.reader.library.ui.android.db;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenletix.reader.library.ui.android.app.ReaderActivity;
import com.zenletix.reader.reader.book.BookCodec;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.Bookmark;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class ReaderIntents
{
  public static void putBookExtra(Intent intent, String key, Book book)
  {
    // The book is encoded to a string by BookCodec, and getBookExtra decodes it with the same
    // codec.
    intent.putExtra(key, BookCodec.encodeBook(book));
  }

  public static void putBook(Intent intent, Book book)
  {
    putBookExtra(intent, "reader.book", book);
  }

  public static Book getBookExtra(Intent intent, String key)
  {
    return BookCodec.decodeBook(intent.getStringExtra(key));
  }
  
  public static boolean isDetailPageLocation(Intent intent){
	  return intent.getBooleanExtra("DetailPageLocation", false);
  }
  
  public static void setDetailPageLocation(Intent intent,boolean isDetailPageLocation){
	  intent.putExtra("DetailPageLocation", isDetailPageLocation);
  }

  public static Book getBook(Intent intent)
  {
    return getBookExtra(intent, "reader.book");
  }

  public static void putBookmarkExtra(Intent intent, String key, Bookmark bookmark)
  {
    // Encoded by BookCodec; getBookmarkExtra decodes it with the same codec.
    intent.putExtra(key, BookCodec.encodeBookmark(bookmark));
  }

  public static void putBookmark(Intent intent, Bookmark bookmark)
  {
    putBookmarkExtra(intent, "reader.bookmark", bookmark);
  }

  public static void setResultCode(Intent intent, int resultCode) {
    intent.putExtra("ResultCode", resultCode);
  }

  public static int getResultCode(Intent intent) {
    return intent.getIntExtra("ResultCode", 0);
  }
  
  public static void setBookMaxNum(Intent intent, int maxNum) {
	    intent.putExtra("BookMaxNum", maxNum);
	  }

  public static int getBookMaxNum(Intent intent) {
	    return intent.getIntExtra("BookMaxNum", 0);
	  }
  
  public static void setMessage(Intent intent, String message) {
	    intent.putExtra("Message", message);
	  }

  public static String getMessage(Intent intent) {
	    // Returns null when no message was set.
	    return intent.getStringExtra("Message");
	  }
  
  public static Bookmark getBookmarkExtra(Intent intent, String key)
  {
    return BookCodec.decodeBookmark(intent.getStringExtra(key));
  }

  public static Bookmark getBookmark(Intent intent)
  {
    return getBookmarkExtra(intent, "reader.bookmark");
  }

  public static long getBookId(Intent intent)
  {
    return intent.getLongExtra("BookId", -1L);
  }

  public static int getChapterIndex(Intent intent)
  {
    return intent.getIntExtra("ChapterIndex", -1);
  }

  public static void setBookId(Intent intent, long bookId)
  {
    intent.putExtra("BookId", bookId);
  }

  public static void setChapterIndex(Intent intent, int chapterIndex)
  {
    intent.putExtra("ChapterIndex", chapterIndex);
  }

  public static void putBookFile(Intent intent, Book book)
  {
    // Alias of putBook. putBookId and putChapterIndex likewise only forward to their setters.
    putBook(intent, book);
  }

  public static void putBookId(Intent intent, long bookId)
  {
    setBookId(intent, bookId);
  }

  public static void putChapterIndex(Intent intent, int chapterIndex)
  {
    setChapterIndex(intent, chapterIndex);
  }

  /**
   * The chapter that the buy screen was opened for travels as the chapter index.
   */
  public static void putChapterId(Intent intent, int chapterId)
  {
    // Writes the same ChapterIndex extra as setChapterIndex and putSourceFlag, so whichever of the
    // three runs last decides what getChapterIndex returns.
    setChapterIndex(intent, chapterId);
  }

  public static void putSourceFlag(Intent intent, int source)
  {
    // Shares the ChapterIndex key; getChapterIndex reads it back.
    setChapterIndex(intent, source);
  }

  /**
   * Whether the reader keeps its page when it comes back from the buy screen.
   */
  public static void putPreserve(Intent intent, boolean preserve)
  {
    // Stored under the fromNotice key, so isFromNotice reads this flag back.
    putFromNotice(intent, preserve);
  }

  public static void putFromNotice(Intent intent, boolean fromNotice)
  {
    intent.putExtra("fromNotice", fromNotice);
  }

  public static boolean isFromNotice(Intent intent)
  {
    return intent.getBooleanExtra("fromNotice", false);
  }

  /**
   * Set when the recharge screen is opened from the reader, so that it tells the reader when it
   * closes.
   */
  public static void putFlag(Intent intent, boolean rechargeExit)
  {
    intent.putExtra("rechargeExit", rechargeExit);
  }

  public static void putRechargeState(Intent intent, boolean rechargeExit)
  {
    // Uses the same key as putFlag and is read by isRechargeFlag.
    putFlag(intent, rechargeExit);
  }

  public static boolean isRechargeFlag(Intent intent)
  {
    return intent.getBooleanExtra("rechargeExit", false);
  }

  public static void openBookmarks(Context context, Book book, Bookmark bookmark)
  {
    // The new-task flag lets this start from a context that is not an activity.
    Intent intent = new Intent(context, ReaderActivity.class).setAction("android.reader.action.BOOKMARKS").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // The book and bookmark go under reader.book and reader.bookmark, where getBook and
    // getBookmark read them in the started activity.
    putBook(intent, book);
    putBookmark(intent, bookmark);
    context.startActivity(intent);
  }

  public static void openReader(Context context, long bookId , int chapterIndex, boolean isDetailPageLocation) {
	    // Starts the reader with the VIEW action for a book id and chapter index. It clears
	    // activities above an existing reader and allows a non-activity context. Only this method
	    // sets shelf to true.
	    Intent intent = new Intent(context, ReaderActivity.class).setAction("android.reader.action.VIEW").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    setBookId(intent, bookId);
	    setChapterIndex(intent, chapterIndex);
	    setShelf(intent, true);
	    setDetailPageLocation(intent, isDetailPageLocation);
	    context.startActivity(intent);
  }
  
  private static void setShelf(Intent intent, boolean isShelf) {
	  // Written only by openReader, so isShelf returns false for intents built by the other open
	  // methods.
	  intent.putExtra("shelf", isShelf);
  }
  
  public static boolean isShelf(Intent intent) {
      return intent.getBooleanExtra("shelf", false);
  }

  public static void openReaderForced(Context context, long bookId , int chapterIndex, boolean isDetailPageLocation) {
	    // Same as openReader, but marks forceOpen instead of shelf.
	    Intent intent = new Intent(context, ReaderActivity.class).setAction("android.reader.action.VIEW").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    setBookId(intent, bookId);
	    setChapterIndex(intent, chapterIndex);
	    setDetailPageLocation(intent, isDetailPageLocation);
	    setForceOpen(intent, true);
	    context.startActivity(intent);
}
  public static void setForceOpen(Intent intent, boolean isForce) {
      intent.putExtra("forceOpen", isForce);
  }

  public static boolean isForceOpen(Intent intent) {
      return intent.getBooleanExtra("forceOpen", false);
  }

  public static void setOpenNewChapter(Intent intent, boolean isOpenNewChapter) {
      intent.putExtra("openNewChapter", isOpenNewChapter);
  }
  public static void openReaderNewChapter(Context context, long bookId , int chapterIndex, boolean isDetailPageLocation , boolean isOpenNewChapter) {
      // Same VIEW launch, carrying openNewChapter. Neither shelf nor forceOpen is written, so both
      // read false.
      Intent intent = new Intent(context, ReaderActivity.class).setAction("android.reader.action.VIEW").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      setBookId(intent, bookId);
      setOpenNewChapter(intent, isOpenNewChapter);
      setChapterIndex(intent, chapterIndex);
      setDetailPageLocation(intent, isDetailPageLocation);
      context.startActivity(intent);
}

  public static void reportError(Context context, Exception e)
  {
      // The error action targets this app's own package. The data URI carries the exception's
      // simple class name as its scheme, so an IOException gives the scheme IOException.
      Intent intent = new Intent("android.reader.action.ERROR",new Uri.Builder().scheme(e.getClass().getSimpleName()).build());
      intent.setPackage(context.getPackageName());
      // The message may be null. The full stack trace goes into a separate extra as text.
      intent.putExtra("dqreader.message", e.getMessage());
      StringWriter stackTrace = new StringWriter();
      e.printStackTrace(new PrintWriter(stackTrace));
      intent.putExtra("dqreader.stacktrace", stackTrace.toString());
      try
      {
        context.startActivity(intent);
        return;
      }
      catch (ActivityNotFoundException notFound)
      {
    	  // When no activity handles the error action, the exception is printed and the call
    	  // returns normally.
    	  notFound.printStackTrace();
      }
    }
}
