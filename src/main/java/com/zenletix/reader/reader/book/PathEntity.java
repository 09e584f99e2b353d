package com.zenletix.reader.reader.book;

/**
 * An entity that the server names by a path.
 */
public abstract class PathEntity {

	private String path;

	protected PathEntity(String path) {
		// The path may be null; nothing here checks it.
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
