package com.zenletix.reader.library.core.util;

/**
 * Reads numbers from byte arrays, big-endian as the app's file headers are (see HeaderReader).
 */
abstract class BinaryReader {
    static int readInt(byte[] bytes, int offset) {
        // Each byte is masked so sign extension doesn't spread, e.g. bytes 00 00 01 FF give 511.
        return ((bytes[offset] & 0xFF) << 24) | ((bytes[offset + 1] & 0xFF) << 16)
                | ((bytes[offset + 2] & 0xFF) << 8) | (bytes[offset + 3] & 0xFF);
    }
}
