/*
 * Maps books and chapters onto files: a folder named by the book path sits under the books
 * directory, a folder named by the book id sits inside it, and each chapter is a "<num>.dqt" file
 * in that. getBookDir creates missing folders, so every call that goes through it, including
 * getBookFile and findMissingChapters, can create directories as a side effect. Around these paths
 * sit helpers that write chapter text, find chapters without files, move directory trees and fetch
 * a cover on a background thread. The later groups of methods are aliases that forward to the
 * earlier ones.
 */
package com.zenletix.reader.reader.book;

import com.zenletix.reader.android.util.FileCache;
import com.zenletix.reader.library.core.filesystem.BookFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BookFileResolver
{
    /**
     * Creates the book directory (and the bookPath directory above it) when it is missing, so
     * that chapter files can be written into it.
     */
    public static BookFile getBookDir(String bookPath, long bookId)
    {
        // getCacheDir(bookPath) gives the books directory's bookPath folder, and the child is the
        // decimal book id: bookId 42 gives .../bookPath/42.
        BookFile dir = BookFile.createFile(getCacheDir(bookPath), String.valueOf(bookId));

        if (!dir.exists())
        {
            java.io.File d = new java.io.File(dir.getPath());

            if (!d.exists())
                d.mkdirs();
        }

        return dir;
    }

    /**
     * Goes through getBookDir, so the book's folder is created even when only a path is wanted.
     */
    public static BookFile getBookFile(String bookPath, long bookId, long fileId)
    {
        return BookFile.createFile(getBookDir(bookPath, bookId), chapterFileName(fileId));
    }

    public static String chapterFileName(long num)
    {
        // Example: 7 gives "7.dqt", and a negative number keeps its sign, so -3 gives "-3.dqt".
        return num + ".dqt";
    }

    /**
     * Checks count + 1 numbers, start through start + count inclusive, clamped below at 1 and
     * above at numberOfChapter when that is non-null. Example: start 0, count 3, numberOfChapter 2
     * makes i run 1, 2, 3; 3 is skipped, so only chapters 1 and 2 are looked up. The raw list
     * holds Integer values.
     */
    public static List findMissingChapters(String bookPath, long bookId, long start, int count, Integer numberOfChapter)
    {
        List missingNum = new ArrayList();

        for (int i = Math.max((int) start, 1); i < start + count + 1; i++)
        {
            // A null numberOfChapter means there is no upper bound.
            if (i <= 0 || (numberOfChapter != null && i > numberOfChapter))
                continue;

            BookFile file = getBookFile(bookPath, bookId, i);

            // A null file counts as missing, the same as a file that is absent on disk.
            if (file == null || !file.exists())
                missingNum.add(i);
        }

        // Callers get null instead of an empty list when nothing is missing, so they must check
        // for null.
        return missingNum.isEmpty() ? null : missingNum;
    }

    /**
     * Unlike getBookFile, this takes an existing folder and creates no directories.
     */
    public static BookFile getChapterFile(BookFile bookDir, long num)
    {
        return BookFile.createFile(bookDir, chapterFileName(num));
    }

    /**
     * Rooted at the cache directory from StoragePaths, a different root from getCacheDir, which
     * uses the books directory.
     */
    public static BookFile getCacheRoot()
    {
        return BookFile.createFileByPath(com.zenletix.reader.library.core.config.StoragePaths.getInstance().getCacheDirectory());
    }

    /**
     * Only builds the path under the cache root and does not create the folder.
     */
    public static BookFile getCacheDirByName(String dirName)
    {
        return BookFile.createFile(getCacheRoot(), dirName);
    }

    /**
     * Entries with a null or blank content are skipped. Each chapter file holds the content
     * string.
     */
    public static void saveChapters(String bookPath, long bookId, List chapters)
    {
        // The folder is created once, before the loop, even if every entry is then skipped. The
        // list is cast to Chapter elements, so any other element type throws ClassCastException.
        BookFile dir = getBookDir(bookPath, bookId);

        for (Chapter info : (List<Chapter>) chapters)
        {
            if (info.content == null || info.content.trim().length() <= 0)
                continue;

            FileCache.writeString(getChapterFile(dir, info.num), info.content);
        }
    }

    /**
     * getBookDir runs before the content check, so a blank chapter still leaves its book's folder
     * created.
     */
    public static void saveChapter(String bookPath, long bookId, Chapter chapterInfo)
    {
        BookFile bookDir = getBookDir(bookPath, bookId);

        if (chapterInfo.content == null || chapterInfo.content.trim().length() <= 0)
            return;

        FileCache.writeString(getChapterFile(bookDir, chapterInfo.num), chapterInfo.content);
    }

    /**
     * Builds books directory/dirName without creating it; getBookDir builds on this result.
     */
    public static BookFile getCacheDir(String dirName)
    {
        return BookFile.createFile(BookFile.createFileByPath(com.zenletix.reader.library.core.config.StoragePaths.getInstance().getBooksDirectory()), dirName);
    }

    /**
     * Works recursively: files go through moveFile into destDir, and each subfolder recurses into
     * destDir/<name>. Returns false when srcDir is missing or is not a directory.
     */
    public static boolean moveDirContents(String srcDir, String destDir)
    {
        File src = new File(srcDir);
        boolean result = false;

        if (src.exists() && src.isDirectory())
        {
            File dest = new File(destDir);

            if (!dest.exists())
                dest.mkdirs();

            for (File f : src.listFiles())
                if (f.isFile())
                    moveFile(f.getAbsolutePath(), dest.getAbsolutePath());
                else if (f.isDirectory())
                    moveDirContents(f.getAbsolutePath(), dest.getAbsolutePath() + File.separator + f.getName());

            // The result reflects only this deletion, and File.delete fails on a folder that still
            // has entries, so true means nothing was left behind in srcDir.
            result = src.delete();
        }

        return result;
    }

    /**
     * targetPath is a directory, not a file name: the file keeps its own name inside it, and any
     * missing target folders are created first.
     */
    public static boolean moveFile(String sourcePath, String targetPath)
    {
        File source = new File(sourcePath);
        boolean result = false;

        if (source.exists() && source.isFile())
        {
            File target = new File(targetPath);

            if (!target.exists())
                target.mkdirs();

            // File.renameTo can fail, for instance across file systems; then false is returned and
            // the source stays where it was.
            result = source.renameTo(new File(targetPath + File.separator + source.getName()));
        }

        return result;
    }

    // The names that the splash screen and the shelf use for the helpers above.
    public static BookFile resolveDirectory(String dirName)
    {
        // Returns the same path as getCacheDir and creates nothing.
        return getCacheDir(dirName);
    }

    /**
     * Forwards to getCacheDirByName, which resolves under the cache root rather than the books
     * directory.
     */
    public static BookFile resolveCache(String name)
    {
        return getCacheDirByName(name);
    }

    /**
     * This overload, chosen by its long second argument, returns the book folder and creates it
     * when it is missing.
     */
    public static BookFile resolve(String bookPath, long bookId)
    {
        return getBookDir(bookPath, bookId);
    }

    /**
     * This overload, chosen by its String second argument, moves a directory tree and returns
     * whether the source folder was removed.
     */
    public static boolean resolve(String srcDir, String destDir)
    {
        return moveDirContents(srcDir, destDir);
    }

    // The names that the reader uses for the helpers above.
    public static BookFile getChapterFile(String bookPath, long bookId, long num)
    {
        // Unlike getChapterFile(BookFile, long), this alias creates the book folder.
        return getBookFile(bookPath, bookId, num);
    }

    public static BookFile resolveFile(String bookPath, long bookId, long num)
    {
        return getBookFile(bookPath, bookId, num);
    }

    /**
     * Despite its name, this returns only the numbers whose chapter file is missing, or null when
     * none are missing.
     */
    public static List getChapterNumbers(String bookPath, long bookId, long start, int count, Integer numberOfChapter)
    {
        return findMissingChapters(bookPath, bookId, start, count, numberOfChapter);
    }

    /**
     * Fetches the book's cover on its own thread into cover.jpg of the book's directory under the
     * given folder; a failed fetch leaves no file.
     */
    public static void downloadCover(final String dirName, final long bookId, final String coverUrl)
    {
        // A null or blank URL returns at once, and no thread is started.
        if (coverUrl == null || coverUrl.trim().length() == 0)
            return;
        new Thread() {
            @Override
            public void run()
            {
                try
                {
                    // MalformedURLException is an IOException, so a bad URL ends up in the catch
                    // below rather than escaping the thread.
                    java.io.InputStream in = new java.net.URL(coverUrl.trim()).openStream();
                    try
                    {
                        // The folder is resolved only after the connection has opened, so a
                        // connection that fails creates nothing.
                        BookFile dir = getBookDir(dirName, bookId);
                        new File(dir.getPath()).mkdirs();
                        // The whole body is read into memory before anything is written, so a
                        // failure partway through the read writes no cover file.
                        FileCache.writeBytes(BookFile.createFile(dir, "cover.jpg"), readAll(in));
                    }
                    finally
                    {
                        // The stream is closed even when the read or the write throws.
                        in.close();
                    }
                }
                catch (java.io.IOException e)
                {
                    // Failures are only printed; the caller has already returned and gets no
                    // signal.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException
    {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream and, with this non-empty buffer, does not
        // return 0, so the loop ends only at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0;)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
