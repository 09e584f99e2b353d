/*
 * Declares the storage operations the reader needs for books, their files or chapters and bookmark
 * entries, and leaves each one to a subclass; only record construction is implemented here.
 * newFileRecord derives a book directory through BookFileResolver and hands it to
 * newFileRecordFrom, which builds a Book only when a directory is given. newEntry builds a
 * Bookmark from stored field values, so subclasses can turn what they load into objects.
 */
package com.zenletix.reader.reader.book;

import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public abstract class BookStorage
{
    public abstract void refreshBook(long bookId);

    public abstract void markBookAccessed(long bookId);

    public abstract List listAll();

    public abstract String getBookPath(long bookId, long fileId);

    protected abstract void removeBook(long bookmarkId);

    protected abstract Collection listEntries(long bookId);

    protected abstract void updateName(long bookId, String name);

    protected abstract void removeRecord(Book record);

    public abstract void deleteBook(long bookId);

    protected abstract void deleteFileRecord(Book record);

    protected abstract void deleteRecords(List records);

    public abstract void updateRecords(List records, long bookId);

    protected abstract void clearCache(long bookId);

    protected abstract void updateRecordsAt(List records, long bookId, int start);

    protected abstract void deleteRecordsFor(List records, Long bookId);

    /**
     * FileQuery carries the same book, includeHidden, limit, offset and sinceId values that
     * loadRecords takes as separate arguments.
     */
    protected abstract List queryRecords(FileQuery query);

    protected abstract List loadRecords(long bookId, boolean includeHidden, int limit, int offset, Long sinceId);

    public abstract void setShowHidden(boolean show);

    public abstract void deleteFile(long bookId, long fileId);

    protected abstract void saveText(long bookId, com.zenletix.reader.library.text.view.TextPosition end);

    public abstract void updateVisibility(boolean enabled, List chapterNums, long bookId);

    public abstract void saveFileInfos(long bookId, List advertises);

    protected abstract boolean isRecordValid(Book record);

    public abstract boolean containsRecord(Book record);

    public abstract Advertise getFileRecord(long bookId, int position);

    protected abstract Book findRecord(long bookId, long userId);

    public abstract long countFiles(long bookId);

    public abstract boolean hasFile(long bookId, int num);

    public abstract boolean hasBook(long bookId);

    protected abstract long insertEntry(Bookmark record);

    protected abstract LinkedList loadFileRange(long bookId, int start, int end);

    protected abstract int getLatestVersion(long bookId);

    public abstract int getFileCount(long bookId);

    protected abstract com.zenletix.reader.library.text.view.TextPosition loadRange(long bookId);

    public abstract Chapter getFileInfoOf(long bookId, int num);

    public abstract List listFilesOf(long bookId, long lastId);

    protected abstract List listFilesByBook(long userId);

    public abstract void markFileRead(long bookId, int num);

    public abstract Chapter findFileInfo(long bookId, int num);

    /**
     * getBookDir creates the directory if it is missing, so building a record has a side effect on
     * disk.
     */
    protected Book newFileRecord(long bookId, long fileId, int pageCount, String path, String title, int fontSize, int bookmarkPosition, String summary)
    {
        // The directory is named after fileId, not bookId, under the library's book directory
        // name.
        return newFileRecordFrom(bookId, BookFileResolver.getBookDir(ReaderApplication.getAppLibrary().getBookDirName(), fileId), pageCount, path, title, fontSize, bookmarkPosition, summary);
    }

    /**
     * A null bookDir yields a null Book rather than a record without a folder.
     */
    protected Book newFileRecordFrom(long bookId, BookFile bookDir, int pageCount, String path, String title, int fontSize, int bookmarkPosition, String summary)
    {
        return bookDir != null ? new Book(bookId, bookDir, pageCount, path, title, fontSize, bookmarkPosition, summary) : null;
    }

    /**
     * A negative endChar makes the bookmark keep endParagraph as its text length rather than as an
     * end position, and locateRange later turns that length into an end.
     */
    protected Bookmark newEntry(long id, long bookId, String name, String summary, Date creationDate, Date modificationDate, Date accessDate, int accessCount, String path, int paragraphIndex, int elementIndex, int charIndex, int endParagraph, int endElement, int endChar, boolean hidden, int level, int chapterIndex)
    {
        // The arguments are the Bookmark constructor's, in its order.
        return new Bookmark(id, bookId, name, summary, creationDate, modificationDate, accessDate, accessCount, path, paragraphIndex, elementIndex, charIndex, endParagraph, endElement, endChar, hidden, level, chapterIndex);
    }
}
