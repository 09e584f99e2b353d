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

/**
 * Static helpers for the extras the reader activities exchange. Each getter must use the same key
 * as its setter.
 */
public abstract class ReaderIntents
{
  public static void putBookExtra(Intent paramIntent, String paramString, Book paramBook)
  {
    // Books and bookmarks travel as strings encoded by BookCodec and are decoded back on read.
    paramIntent.putExtra(paramString, BookCodec.encodeBook(paramBook));
  }

  public static void putBook(Intent paramIntent, Book paramBook)
  {
    putBookExtra(paramIntent, "reader.book", paramBook);
  }

  public static Book getBookExtra(Intent paramIntent, String paramString)
  {
    return BookCodec.decodeBook(paramIntent.getStringExtra(paramString));
  }
  
  public static boolean isDetailPageLocation(Intent paramIntent){
	  return paramIntent.getBooleanExtra("DetailPageLocation", false);
  }
  
  public static void setDetailPageLocation(Intent paramIntent,boolean isDetailPageLocation){
	  paramIntent.putExtra("DetailPageLocation", isDetailPageLocation);
  }

  public static Book getBook(Intent paramIntent)
  {
    return getBookExtra(paramIntent, "reader.book");
  }

  public static void putBookmarkExtra(Intent paramIntent, String paramString, Bookmark paramBookmark)
  {
    paramIntent.putExtra(paramString, BookCodec.encodeBookmark(paramBookmark));
  }

  public static void putBookmark(Intent paramIntent, Bookmark paramBookmark)
  {
    putBookmarkExtra(paramIntent, "reader.bookmark", paramBookmark);
  }

  public static void setResultCode(Intent paramIntent, int paramInt) {
    paramIntent.putExtra("ResultCode", paramInt);
  }

  /**
   * Reads 0 when the extra is absent; getBookMaxNum does the same.
   */
  public static int getResultCode(Intent paramIntent) {
    return paramIntent.getIntExtra("ResultCode", 0);
  }
  
  public static void setBookMaxNum(Intent paramIntent, int paramInt) {
	    paramIntent.putExtra("BookMaxNum", paramInt);
	  }

  public static int getBookMaxNum(Intent paramIntent) {
	    return paramIntent.getIntExtra("BookMaxNum", 0);
	  }
  
  public static void setMessage(Intent paramIntent, String paramString) {
	    paramIntent.putExtra("Message", paramString);
	  }

  public static String getMessage(Intent paramIntent) {
	    return paramIntent.getStringExtra("Message");
	  }
  
  public static Bookmark getBookmarkExtra(Intent paramIntent, String paramString)
  {
    return BookCodec.decodeBookmark(paramIntent.getStringExtra(paramString));
  }

  public static Bookmark getBookmark(Intent paramIntent)
  {
    return getBookmarkExtra(paramIntent, "reader.bookmark");
  }

  /**
   * Reads -1 when the extra is absent; getChapterIndex does the same.
   */
  public static long getBookId(Intent paramIntent)
  {
    return paramIntent.getLongExtra("BookId", -1L);
  }

  public static int getChapterIndex(Intent paramIntent)
  {
    return paramIntent.getIntExtra("ChapterIndex", -1);
  }

  public static void setBookId(Intent paramIntent, long paramLong)
  {
    paramIntent.putExtra("BookId", paramLong);
  }

  public static void setChapterIndex(Intent paramIntent, int paramInt)
  {
    paramIntent.putExtra("ChapterIndex", paramInt);
  }

  public static void putBookFile(Intent paramIntent, Book paramBook)
  {
    putBook(paramIntent, paramBook);
  }

  public static void putBookId(Intent paramIntent, long paramLong)
  {
    setBookId(paramIntent, paramLong);
  }

  public static void putChapterIndex(Intent paramIntent, int paramInt)
  {
    setChapterIndex(paramIntent, paramInt);
  }

  /**
   * The chapter that the buy screen was opened for travels as the chapter index.
   */
  public static void putChapterId(Intent paramIntent, int paramInt)
  {
    setChapterIndex(paramIntent, paramInt);
  }

  public static void putSourceFlag(Intent paramIntent, int paramInt)
  {
    setChapterIndex(paramIntent, paramInt);
  }

  /**
   * Whether the reader keeps its page when it comes back from the buy screen.
   */
  public static void putPreserve(Intent paramIntent, boolean paramBoolean)
  {
    putFromNotice(paramIntent, paramBoolean);
  }

  public static void putFromNotice(Intent paramIntent, boolean paramBoolean)
  {
    paramIntent.putExtra("fromNotice", paramBoolean);
  }

  public static boolean isFromNotice(Intent paramIntent)
  {
    return paramIntent.getBooleanExtra("fromNotice", false);
  }

  /**
   * Set when the recharge screen is opened from the reader, so that it tells the reader when it
   * closes.
   */
  public static void putFlag(Intent paramIntent, boolean paramBoolean)
  {
    paramIntent.putExtra("rechargeExit", paramBoolean);
  }

  public static void putRechargeState(Intent paramIntent, boolean paramBoolean)
  {
    putFlag(paramIntent, paramBoolean);
  }

  public static boolean isRechargeFlag(Intent paramIntent)
  {
    return paramIntent.getBooleanExtra("rechargeExit", false);
  }

  public static void openBookmarks(Context paramContext, Book paramBook, Bookmark paramBookmark)
  {
    // 67108864 is FLAG_ACTIVITY_CLEAR_TOP and 268435456 is FLAG_ACTIVITY_NEW_TASK. The new-task
    // flag lets this start from a context that is not an activity.
    Intent localIntent = new Intent(paramContext, ReaderActivity.class).setAction("android.reader.action.BOOKMARKS").addFlags(67108864);
    localIntent.addFlags(268435456);
    putBook(localIntent, paramBook);
    putBookmark(localIntent, paramBookmark);
    paramContext.startActivity(localIntent);
  }

  /**
   * Opens the book at a chapter and marks the launch as coming from the shelf.
   */
  public static void openReader(Context context, long bookId , int chapterIndex, boolean isDetailPageLocation) {
	    Intent localIntent = new Intent(context, ReaderActivity.class).setAction("android.reader.action.VIEW").addFlags(67108864);
	    localIntent.addFlags(268435456);
	    setBookId(localIntent, bookId);
	    setChapterIndex(localIntent, chapterIndex);
	    setShelf(localIntent, true);
	    setDetailPageLocation(localIntent, isDetailPageLocation);
	    context.startActivity(localIntent);
  }
  
  private static void setShelf(Intent localIntent, boolean isShelf) {
	  localIntent.putExtra("shelf", isShelf);
  }
  
  public static boolean isShelf(Intent intent) {
      return intent.getBooleanExtra("shelf", false);
  }

  /**
   * Same as openReader, but sets forceOpen instead of the shelf extra, so isShelf reads false.
   */
  public static void openReaderForced(Context context, long bookId , int chapterIndex, boolean isDetailPageLocation) {
	    Intent localIntent = new Intent(context, ReaderActivity.class).setAction("android.reader.action.VIEW").addFlags(67108864);
	    localIntent.addFlags(268435456);
	    setBookId(localIntent, bookId);
	    setChapterIndex(localIntent, chapterIndex);
	    setDetailPageLocation(localIntent, isDetailPageLocation);
	    setForceOpen(localIntent, true);
	    context.startActivity(localIntent);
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
  /**
   * Sets only the new-chapter flag; neither shelf nor forceOpen is set.
   */
  public static void openReaderNewChapter(Context context, long bookId , int chapterIndex, boolean isDetailPageLocation , boolean isOpenNewChapter) {
      Intent localIntent = new Intent(context, ReaderActivity.class).setAction("android.reader.action.VIEW").addFlags(67108864);
      localIntent.addFlags(268435456);
      setBookId(localIntent, bookId);
      setOpenNewChapter(localIntent, isOpenNewChapter);
      setChapterIndex(localIntent, chapterIndex);
      setDetailPageLocation(localIntent, isDetailPageLocation);
      context.startActivity(localIntent);
}

  public static void reportError(Context context, Exception e)
  {
      // The exception's simple class name becomes the URI scheme, so an error activity can match
      // on exception type. setPackage limits delivery to this app.
      Intent localIntent = new Intent("android.reader.action.ERROR",new Uri.Builder().scheme(e.getClass().getSimpleName()).build());
      localIntent.setPackage(context.getPackageName());
      localIntent.putExtra("dqreader.message", e.getMessage());
      StringWriter localStringWriter = new StringWriter();
      e.printStackTrace(new PrintWriter(localStringWriter));
      localIntent.putExtra("dqreader.stacktrace", localStringWriter.toString());
      try
      {
        // If no activity handles the error action, the exception is only logged and the report is
        // dropped.
        context.startActivity(localIntent);
        return;
      }
      catch (ActivityNotFoundException localActivityNotFoundException)
      {
    	  localActivityNotFoundException.printStackTrace();
      }
    }
}
