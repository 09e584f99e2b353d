package com.zenletix.reader.library.core.filesystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A file or directory of the book cache, named by its path on the device.
 */
public class BookFile {

	private final String path;

	protected BookFile(String path) {
		this.path = path;
	}

	/**
	 * Joins with "/", e.g. parent "/x/books" and name "a.fb2" give "/x/books/a.fb2".
	 */
	public static BookFile createFile(BookFile parent, String name) {
		return new BookFile(parent.getPath() + "/" + name);
	}

	public static BookFile createFile(String path) {
		return new BookFile(path);
	}

	public static BookFile createFileByPath(String path) {
		return new BookFile(path);
	}

	/**
	 * Null in gives null out.
	 */
	public static BookFile fromPath(String path) {
		return path == null ? null : new BookFile(path);
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return asFile().getName();
	}

	public String getFilePath() {
		return getPath();
	}

	public String getShortName() {
		return getName();
	}

	public boolean exists() {
		return asFile().exists();
	}

	public BookFile getParent() {
		// Null when the path has no parent, e.g. a bare name with no separator.
		String parent = asFile().getParent();
		return parent == null ? null : new BookFile(parent);
	}

	/** The files in this directory; empty when it is not one. */
	public List<BookFile> children() {
		List<BookFile> children = new ArrayList<BookFile>();
		// listFiles gives null when the path is not a readable directory, so the list stays empty.
		File[] files = asFile().listFiles();
		if (files != null) {
			for (File f : files) {
				children.add(new BookFile(f.getPath()));
			}
		}
		return children;
	}

	/** The file on the device that holds this one's data. */
	public BookFile getDiskFile() {
		return this;
	}

	/**
	 * A new File on every call; nothing is cached.
	 */
	public File asFile() {
		return new File(path);
	}

	public InputStream getInputStream() throws IOException {
		return new FileInputStream(asFile());
	}

	/**
	 * 0 for a missing file, as File.length returns.
	 */
	public long size() {
		return asFile().length();
	}
}
