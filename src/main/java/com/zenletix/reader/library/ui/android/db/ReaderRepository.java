/*
 * BookRepository that forwards book, bookmark, chapter and file operations to a BookManager built
 * on one shared BookDatabase. The manager is created in the constructor and replaced by reload,
 * which also restarts one file observer per book path. reload runs through
 * Config.runWhenInitialized, so it waits for the config. Delegating methods mostly check the
 * manager and return a fallback when it is null. Some are synchronized on the repository, while
 * others, including reload, are not.
 */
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

public class ReaderRepository extends BookRepository
{
	/**
	 * Created once and passed to every manager that reload builds, so rebuilding a manager keeps
	 * the same database.
	 */
	private final BookStorage store;
	/**
	 * Set in the constructor before anything else runs, and replaced wholesale by reload.
	 */
	private BookManager manager;
	
	private final List pendingRunnables = new LinkedList();
	/**
	 * Observers started by the last rebuild. stopWatching stops them, and reload clears the list
	 * before adding new ones.
	 */
	private final List observers = new LinkedList();
	
	public ReaderRepository(Context context)
	{
		this.store = new BookDatabase(context);
		this.manager = new BookManager(this.store, AppLibrary.getInstance().getBookPaths());
		// The manager built just above exists at once. This forced reload rebuilds it with file
		// observers when the config is ready, which is right away if the config is already
		// initialized.
		reloadAsync(true);
	}

	public synchronized void runWhenReady(Context context, Runnable task)
	{
		// With a manager, the task still goes through Config.runWhenInitialized, so it waits for
		// the config. Without a manager, it is queued here. A null task is ignored in both cases.
		if (this.manager != null)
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
	
	public synchronized void reloadAsync(boolean force)
	{
		Config.getInstance().runWhenInitialized(new ReloadTask(this, force));
	}
	
	void reload(boolean force)
	{
		List bookPaths = AppLibrary.getInstance().getBookPaths();
		// rebuild the manager and its file watchers when forced, not yet loaded or the book paths changed
		if ((force) || (this.manager.getState() == LoadState.NotStarted) || (!bookPaths.equals(this.manager.bookList)))
		{
			// Old observers are stopped before the list is cleared; otherwise they would keep
			// watching with no reference left to stop them.
			stopWatching();
			this.observers.clear();
			this.manager = new BookManager(this.store, bookPaths);
			
			for (String path : (List<String>) bookPaths) {
				// Each observer gets the new manager, which is built before the loop.
				BookFileObserver fileObserver = new BookFileObserver(path, this.manager);
				fileObserver.startWatching();
				this.observers.add(fileObserver);
			}
		}
	}
	
	public void stopWatching()
	{
		// Stops each observer but leaves the list intact; reload clears it afterwards.
		for (Object fileObject : observers) {
			FileObserver fileObserver = (FileObserver) fileObject;
			fileObserver.stopWatching();
			
		}
	}
	
	@Override
	public synchronized List listBooks(long id)
	{
		  // With no manager, this returns an immutable empty list.
		  if (this.manager == null)
		      return Collections.emptyList();
		    return this.manager.listBooks(id);
	}

	@Override
	public void unloadBook(long bookId)
	{
		  // unloadBook, evictBook and deleteBook are not synchronized, unlike getBook and addBook.
		  if (this.manager != null)
			  this.manager.unloadBook(bookId);

	}

	@Override
	public void deleteBook(long id) {
		if (this.manager != null) {
			  this.manager.deleteBook(id);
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
		  if (this.manager == null)
		      return null;
		    return this.manager.getBook(bookId);
	}

	@Override
	public synchronized boolean addBook(Book book)
	{
		  if (this.manager == null)
		      return false;
		    return this.manager.addBook(book);
	}

	@Override
	public void evictBook(long bookId)
	{
		  if (this.manager != null)
			  this.manager.evictBook(bookId);
	}

	@Override
	public synchronized void saveBook(Book book) {
		if (this.manager != null)
		      this.manager.saveBook(book);
	}

	@Override
	public synchronized TextPosition loadText(long bookId) {
		// Returns null when there is no manager or no position for the id. Otherwise the position
		// is returned copied into a FixedPosition.
		TextPosition copy = null;
		  if (this.manager != null)
		  {
		      TextPosition position = this.manager.loadText(bookId);
		      copy = null;
		      if (position != null)
		    	  copy = new FixedPosition(position);
		    }
		    return copy;
	}

	@Override
	public synchronized void saveText(long bookId, TextPosition position)
	{
		  // A null position is ignored; any other position is stored copied into a
		  // FixedPosition.
		  if ((position != null) && (this.manager != null))
		      this.manager.saveText(bookId, new FixedPosition(position));

	}

	@Override
	public synchronized boolean containsIndex(Book book, String index) {
		if (this.manager == null)
		      return false;
		    return this.manager.containsIndex(book , index);
	}

	@Override
	public synchronized List queryRecords(FileQuery query)
	{
		  if (this.manager == null)
		      return Collections.emptyList();
		    return this.manager.queryRecords(query);
	}
	
	public List queryPage(long bookId, boolean includeHidden, int limit, int offset, Long sinceId)
	{
		  if (this.manager == null)
		      return Collections.emptyList();
		    // Not synchronized, unlike listBooks. Forwards the paging arguments to the manager's
		    // queryBooks.
		    return this.manager.queryBooks(bookId, includeHidden, limit , offset, sinceId);
	}

	@Override
	public synchronized void addBookmark(Bookmark bookmark)
	{
		  if (this.manager != null)
		    this.manager.addBookmark(bookmark);
	}

	@Override
	public synchronized void removeBookmark(Bookmark bookmark)
	{
		  if (this.manager != null)
		    this.manager.removeBookmark(bookmark);
	}

	@Override
	public void saveChapters(List chapters, Long bookId)
	{
		if (this.manager != null)
		      this.manager.saveChapters(chapters, bookId);

	}

	@Override
	public LinkedList loadFileRange(long bookId, int start, int end)
	{
		// Returns null, not an empty list, when there is no manager.
		return this.manager != null ? this.manager.loadFileRange(bookId, start , end) : null;
	}

	@Override
	public void setChapterEnabled(long bookId, long num, boolean enabled)
	{
		if(this.manager != null ){
			this.manager.setChapterEnabled(bookId, num , enabled);
		}
	}

	@Override
	public void saveFileInfos(long bookId, List advertises)
	{
		if (this.manager != null)
		      this.manager.saveFileInfos(bookId, advertises);
	}

	@Override
	public Advertise getFileInfoOf(long bookId, int num)
	{
		return this.manager != null ? this.manager.getFileInfoOf(bookId , num) : null;
	}

	@Override
	public List listFilesOf(long bookId, long lastId)
	{
		// Returns a new empty ArrayList when there is no manager, whereas listFilesByBook and
		// listAll return null in that case.
		return this.manager != null ? this.manager.listFilesOf(bookId, lastId) : new ArrayList();
	}

	@Override
	public void updateRecordsAt(List records, long bookId, int num) {
		if(this.manager != null )
			this.manager.updateRecordsAt(records, bookId, num);
	}

	@Override
	public List listFilesByBook(long bookId) {
		return this.manager != null ? this.manager.listFilesByBook(bookId) : null;
	}

	@Override
	public void setShowHidden(boolean show) {
		if(this.manager != null){
			this.manager.setShowHidden(show);
		}
	}

	@Override
	public Chapter getFileRecord(long bookId, int num)
	{
		return this.manager != null ? this.manager.getFileRecord(bookId, num) : null;
	}

	@Override
	public String getBookPath(long bookId, long fileId)
	{
		return this.manager != null ? this.manager.getBookPath(bookId, fileId) : null;
	}

	@Override
	public long refreshBook(long bookId)
	{
		// There is no null check here, so this call needs a manager, which the constructor
		// provides.
		return this.manager.refreshBook(bookId);
	}

	@Override
	public boolean hasBook(long bookId)
	{
		// Reports true when there is no manager, the opposite of the other boolean checks.
		return this.manager != null ? this.manager.hasBook(bookId) : true;
	}

	@Override
	public void insertBook(Book book)
	{
		if(this.manager != null){
			this.manager.insertBook(book);
		}
	}


	@Override
	public void updateVisibility(boolean enabled, List chapterNums,
			long bookId)
	{
		if(this.manager != null )
			this.manager.updateVisibility(enabled, chapterNums, bookId);

	}

	@Override
	public void markBookAccessed(long bookId)
	{
		if(this.manager != null){
			this.manager.markBookAccessed(bookId);
		}
	}

	@Override
	public List listAll() {
		return this.manager != null ? this.manager.listAll() : null;
	}

	@Override
	public void removeRecord(Book book) {
		if(this.manager != null){
			this.manager.removeRecord(book);
		}
	}

	@Override
	public int getLatestVersion(long bookId) {
		// Returns 0 when there is no manager, the same fallback as getFileCount.
		return this.manager != null ? this.manager.getLatestVersion(bookId) : 0;
	}

	@Override
	public boolean isRecordValid(Book book) {
		return this.manager != null ? this.manager.isRecordValid(book) : false;
	}

	@Override
	public void clearCache(long bookId)
	{
		if(this.manager != null )
			this.manager.clearCache(bookId);
	}

	@Override
	public void markFileRead(long bookId, int num) {
		if(this.manager != null)
			this.manager.markFileRead(bookId, num);
	}

	@Override
	public int getFileCount(long bookId) {
		return this.manager != null ? this.manager.getFileCount(bookId) : 0;
	}

	@Override
	public void deleteFile(long bookId, int num) {
		if(this.manager != null )
			this.manager.deleteFile(bookId , num);
	}

	@Override
	public void deleteRecords(List records)
	{
		if(this.manager != null )
			this.manager.deleteRecords(records);
	}

	@Override
	public void updateRecords(List records, long bookId)
	{
		if(this.manager != null)
			this.manager.updateRecords(records, bookId);
	}

	@Override
	public boolean isIndexLoaded(long bookId)
	{
		    // Like refreshBook, this calls the manager without a null check.
		    return this.manager.isIndexLoaded(bookId);
	}

	@Override
	public Chapter getChapter(long bookId, int num)
	{
		return this.manager != null ? this.manager.getChapter(bookId, num) : null;
	}

}
