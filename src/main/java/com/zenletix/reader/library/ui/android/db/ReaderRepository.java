package com.zenletix.reader.library.ui.android.db;

import android.content.Context;
import android.os.FileObserver;

import com.zenletix.reader.library.core.library.AppLibrary;
import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.core.options.Config;
import com.zenletix.reader.library.text.view.TextPosition;
import com.zenletix.reader.library.text.view.FixedPosition;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.android.util.CacheUtil;
import com.zenletix.reader.reader.book.Advertise;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookFileResolver;
import com.zenletix.reader.reader.book.BookManager;
import com.zenletix.reader.reader.book.BookRepository;
import com.zenletix.reader.reader.book.BookStorage;
import com.zenletix.reader.reader.book.Bookmark;
import com.zenletix.reader.reader.book.Chapter;
import com.zenletix.reader.reader.book.FileQuery;
import com.zenletix.reader.reader.book.LoadState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Book repository that hands every call to a BookManager over one BookDatabase and watches each
 * book path for file changes. The manager is replaced on reload, but the storage stays the same
 * instance.
 */
public class ReaderRepository extends BookRepository
{
	private final BookStorage store;
	private BookManager repository;
	
	private final List pendingRunnables = new LinkedList();
	private final List observers = new LinkedList();
	
	public ReaderRepository(Context context)
	{
		// The storage is created once here and shared by every manager that reload builds later.
		this.store = new BookDatabase(context);
		this.repository = new BookManager(this.store, AppLibrary.getInstance().getBookPaths());
		// Also schedules a forced reload. The manager built above has no file observers until that
		// reload runs.
		reloadAsync(true);
	}

	/**
	 * With a manager, the task goes through Config.runWhenInitialized, so it runs at once or when
	 * config initialization completes. Otherwise it is queued in pendingRunnables. A null task is
	 * ignored.
	 */
	public synchronized void runWhenReady(Context context, Runnable task)
	{
		if (this.repository != null)
		{
			if (task != null)
				Config.getInstance().runWhenInitialized(task);
		}
		else 
			if (task != null)
				this.pendingRunnables.add(task);
	}
	
	public synchronized void reset()
	{
	}
	
	/**
	 * The reload waits until Config is initialized, and runs at once on the calling thread if it
	 * already is.
	 */
	public synchronized void reloadAsync(boolean force)
	{
		Config.getInstance().runWhenInitialized(new ReloadTask(this, force));
	}
	
	/**
	 * Not synchronized itself; it is reached through ReloadTask.
	 */
	void reload(boolean force)
	{
		List bookPaths = AppLibrary.getInstance().getBookPaths();
		// rebuild the manager and its file watchers when forced, not yet loaded or the book paths changed
		if ((force) || (this.repository.getState() == LoadState.NotStarted) || (!bookPaths.equals(this.repository.bookList)))
		{
			// Old observers must be stopped before the list is cleared, or they would keep
			// watching with nothing left to stop them.
			stopWatching();
			this.observers.clear();
			this.repository = new BookManager(this.store, bookPaths);
			
			for (String path : (List<String>) bookPaths) {
				// Each observer is bound to the new manager, so observers are always rebuilt
				// together with it.
				BookFileObserver fileObserver = new BookFileObserver(path, this.repository);
				fileObserver.startWatching();
				this.observers.add(fileObserver);
			}
		}
	}
	
	/**
	 * Stops every current observer but leaves it in the list; reload clears the list afterwards.
	 */
	public void stopWatching()
	{
		for (Object fileObject : observers) {
			FileObserver fileObserver = (FileObserver) fileObject;
			fileObserver.stopWatching();
			
		}
	}
	
	/**
	 * Falls back to an empty list when no manager exists.
	 */
	@Override
	public synchronized List listBooks(long id)
	{
		  if (this.repository == null)
		      return Collections.emptyList();
		    return this.repository.listBooks(id);
	}

	@Override
	public void unloadBook(long bookId)
	{
		  if (this.repository != null)
			  this.repository.unloadBook(bookId);

	}

	@Override
	public void deleteBook(long id) {
		// The record is removed first, then the cached files in the book's directory under the
		// storage path. A failed directory delete is only logged, so the record stays deleted.
		if (this.repository != null) {
			  this.repository.deleteBook(id);
		        // 同时删除缓存中的数据
		      BookFile file = BookFileResolver.getBookDir(ReaderApplication.getAppLibrary().getStoragePath() , id);
		      try {
				CacheUtil.deleteDir(file.getPath(), true);
			  } catch (IOException e) {
				e.printStackTrace();
			  }
		}
	}

	@Override
	public synchronized Book getBook(long bookId)
	{
		  if (this.repository == null)
		      return null;
		    return this.repository.getBook(bookId);
	}

	@Override
	public synchronized boolean addBook(Book book)
	{
		  if (this.repository == null)
		      return false;
		    return this.repository.addBook(book);
	}

	@Override
	public void evictBook(long bookId)
	{
		  if (this.repository != null)
			  this.repository.evictBook(bookId);
	}

	@Override
	public synchronized void saveBook(Book book) {
		if (this.repository != null)
		      this.repository.saveBook(book);
	}

	@Override
	public synchronized TextPosition loadText(long bookId) {
		// Returns null when there is no manager or no document for the id. Otherwise the document
		// is returned wrapped in a TextDocumentWrapper.
		TextPosition copy = null;
		  if (this.repository != null)
		  {
		      TextPosition position = this.repository.loadText(bookId);
		      copy = null;
		      if (position != null)
		    	  copy = new FixedPosition(position);
		    }
		    return copy;
	}

	@Override
	public synchronized void saveText(long bookId, TextPosition position)
	{
		  // A null document is ignored; any other document is stored wrapped in a
		  // TextDocumentWrapper.
		  if ((position != null) && (this.repository != null))
		      this.repository.saveText(bookId, new FixedPosition(position));

	}

	@Override
	public synchronized boolean containsIndex(Book book, String index) {
		if (this.repository == null)
		      return false;
		    return this.repository.containsIndex(book , index);
	}

	@Override
	public synchronized List queryRecords(FileQuery query)
	{
		  if (this.repository == null)
		      return Collections.emptyList();
		    return this.repository.queryRecords(query);
	}
	
	public List queryPage(long bookId, boolean includeHidden, int limit, int offset, Long sinceId)
	{
		  if (this.repository == null)
		      return Collections.emptyList();
		    return this.repository.queryBooks(bookId, includeHidden, limit , offset, sinceId);
	}

	@Override
	public synchronized void addBookmark(Bookmark bookmark)
	{
		  if (this.repository != null)
		    this.repository.addBookmark(bookmark);
	}

	@Override
	public synchronized void removeBookmark(Bookmark bookmark)
	{
		  if (this.repository != null)
		    this.repository.removeBookmark(bookmark);
	}

	@Override
	public void saveChapters(List chapters, Long bookId)
	{
		if (this.repository != null)
		      this.repository.saveChapters(chapters, bookId);

	}

	@Override
	public LinkedList loadFileRange(long bookId, int start, int end)
	{
		return this.repository != null ? this.repository.loadFileRange(bookId, start , end) : null;
	}

	@Override
	public void setChapterEnabled(long bookId, long num, boolean enabled)
	{
		if(this.repository != null ){
			this.repository.setChapterEnabled(bookId, num , enabled);
		}
	}

	@Override
	public void saveFileInfos(long bookId, List advertises)
	{
		if (this.repository != null)
		      this.repository.saveFileInfos(bookId, advertises);
	}

	@Override
	public Advertise getFileInfoOf(long bookId, int num)
	{
		return this.repository != null ? this.repository.getFileInfoOf(bookId , num) : null;
	}

	@Override
	public List listFilesOf(long bookId, long lastId)
	{
		// Falls back to a new empty mutable list, while listFilesByBook and listAll fall back to
		// null.
		return this.repository != null ? this.repository.listFilesOf(bookId, lastId) : new ArrayList();
	}

	@Override
	public void updateRecordsAt(List records, long bookId, int num) {
		if(this.repository != null )
			this.repository.updateRecordsAt(records, bookId, num);
	}

	@Override
	public List listFilesByBook(long bookId) {
		return this.repository != null ? this.repository.listFilesByBook(bookId) : null;
	}

	@Override
	public void setShowHidden(boolean show) {
		if(this.repository != null){
			this.repository.setShowHidden(show);
		}
	}

	@Override
	public Chapter getFileRecord(long bookId, int num)
	{
		return this.repository != null ? this.repository.getFileRecord(bookId, num) : null;
	}

	@Override
	public String getBookPath(long bookId, long fileId)
	{
		return this.repository != null ? this.repository.getBookPath(bookId, fileId) : null;
	}

	@Override
	public long refreshBook(long bookId)
	{
		return this.repository.refreshBook(bookId);
	}

	@Override
	public boolean hasBook(long bookId)
	{
		// With no manager this reports true rather than false.
		return this.repository != null ? this.repository.hasBook(bookId) : true;
	}

	@Override
	public void insertBook(Book book)
	{
		if(this.repository != null){
			this.repository.insertBook(book);
		}
	}


	@Override
	public void updateVisibility(boolean enabled, List chapterNums,
			long bookId)
	{
		if(this.repository != null )
			this.repository.updateVisibility(enabled, chapterNums, bookId);

	}

	@Override
	public void markBookAccessed(long bookId)
	{
		if(this.repository != null){
			this.repository.markBookAccessed(bookId);
		}
	}

	@Override
	public List listAll() {
		return this.repository != null ? this.repository.listAll() : null;
	}

	@Override
	public void removeRecord(Book book) {
		if(this.repository != null){
			this.repository.removeRecord(book);
		}
	}

	@Override
	public int getLatestVersion(long bookId) {
		// Falls back to 0, as getFileCount does.
		return this.repository != null ? this.repository.getLatestVersion(bookId) : 0;
	}

	@Override
	public boolean isRecordValid(Book book) {
		return this.repository != null ? this.repository.isRecordValid(book) : false;
	}

	@Override
	public void clearCache(long bookId)
	{
		if(this.repository != null )
			this.repository.clearCache(bookId);
	}

	@Override
	public void markFileRead(long bookId, int num) {
		if(this.repository != null)
			this.repository.markFileRead(bookId, num);
	}

	@Override
	public int getFileCount(long bookId) {
		return this.repository != null ? this.repository.getFileCount(bookId) : 0;
	}

	@Override
	public void deleteFile(long bookId, int num) {
		if(this.repository != null )
			this.repository.deleteFile(bookId , num);
	}

	@Override
	public void deleteRecords(List records)
	{
		if(this.repository != null )
			this.repository.deleteRecords(records);
	}

	@Override
	public void updateRecords(List records, long bookId)
	{
		if(this.repository != null)
			this.repository.updateRecords(records, bookId);
	}

	@Override
	public boolean isIndexLoaded(long bookId)
	{
		    return this.repository.isIndexLoaded(bookId);
	}

	@Override
	public Chapter getChapter(long bookId, int num)
	{
		return this.repository != null ? this.repository.getChapter(bookId, num) : null;
	}

}
