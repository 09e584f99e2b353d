package com.zenletix.reader.reader.book;

/**
 * Something kept under a server path.
 */
public abstract class PathEntity {
	private String path;

	protected PathEntity(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
