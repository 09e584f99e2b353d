/*
 * Parses a fixed chunk header from a byte buffer into a tag, a data size and one extra value.
 */
package com.zenletix.reader.library.core.util;

import java.io.UnsupportedEncodingException;

class ChunkHeader {
    final String tag;
    final int dataSize;
    final int extra;

    ChunkHeader(byte[] header, int offset) throws UnsupportedEncodingException {
        // The tag is the four bytes at offset, read as ASCII. Bytes offset+4 to offset+7 are not
        // read here.
        tag = new String(header, offset, 4, "ascii");
        dataSize = BinaryReader.readInt(header, offset + 8);
        extra = BinaryReader.readInt(header, offset + 12);
    }
}
