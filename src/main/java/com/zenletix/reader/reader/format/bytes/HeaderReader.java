package com.zenletix.reader.reader.format.bytes;

/**
 * Reads the numbers in file headers.
 */
public final class HeaderReader {
	private HeaderReader() {
	}

	/**
	 * The big-endian int in the first four bytes.
	 */
	public static int readInt(byte[] bytes) {
		// Needs four bytes; the masks stop sign extension: 00 00 01 02 gives 258.
		return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
	}
}
