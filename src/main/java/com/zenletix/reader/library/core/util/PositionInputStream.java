/*
 * Wraps a stream and keeps a running byte offset, read through getPosition, that counts only the
 * bytes actually returned or skipped.
 */
package com.zenletix.reader.library.core.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that counts the bytes read or skipped from the stream it wraps.
 */
public class PositionInputStream extends InputStream {
    private final InputStream base;
    private int position;

    public PositionInputStream(InputStream base) {
        this.base = base;
    }

    @Override
    public int read() throws IOException {
        int b = base.read();
        // At the end of the stream read returns -1, which must not move the position.
        if (b >= 0) {
            position++;
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int count = base.read(buffer, offset, length);
        // count is -1 at the end of the stream and 0 for an empty request; neither moves the
        // position.
        if (count > 0) {
            position += count;
        }
        return count;
    }

    @Override
    public long skip(long count) throws IOException {
        long skipped = base.skip(count);
        // Adds what the wrapped stream reports as skipped, which can be fewer bytes than were
        // asked for.
        position += (int) skipped;
        return skipped;
    }

    @Override
    public int available() throws IOException {
        return base.available();
    }

    @Override
    public void close() throws IOException {
        base.close();
    }

    public int getPosition() {
        return position;
    }
}
