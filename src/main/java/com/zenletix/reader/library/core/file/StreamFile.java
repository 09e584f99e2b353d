package com.zenletix.reader.library.core.file;

import com.zenletix.reader.library.core.filesystem.BookFile;

import java.io.InputStream;

/**
 * Data that is not in a file yet, such as a chapter's text in a server reply: read once from its
 * stream.
 */
public class StreamFile extends BookFile {
	private final InputStream stream;
	private final long size;

	public StreamFile(InputStream stream, long size) {
		// The path is empty; this file has no place on the device.
		super("");
		this.stream = stream;
		this.size = size;
	}

	/**
	 * Counts as present whatever the stream holds.
	 */
	@Override
	public boolean exists() {
		return true;
	}

	/**
	 * The same stream on every call, so its data can be read only once.
	 */
	@Override
	public InputStream getInputStream() {
		return stream;
	}

	@Override
	public long size() {
		return size;
	}
}
