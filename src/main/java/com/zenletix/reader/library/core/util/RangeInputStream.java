/*
 * Restricts reading to a window of length bytes that begins offset bytes into a wrapped stream.
 * Reads, skips and available are clamped so that nothing past the window's end is returned.
 * Positions are reported relative to the window start.
 */
package com.zenletix.reader.library.core.util;

import java.io.IOException;
import java.io.InputStream;

public class RangeInputStream extends PositionInputStream {
    private final int offset;
    private final int limit;

    public RangeInputStream(InputStream base, int offset, int length) throws IOException {
        super(base);
        // Calls the parent's skip, not the clamped override below, to reach the window start. The
        // stored offset is then subtracted from every reported position.
        super.skip(offset);
        this.offset = offset;
        limit = length;
    }

    @Override
    public int read() throws IOException {
        // getPosition is relative to the window, so reaching limit means the window is used up.
        if (getPosition() >= limit) {
            return -1;
        } else {
            return super.read();
        }
    }

    @Override
    public int read(byte[] buffer, int readOffset, int readLength) throws IOException {
        // Shortens the request to what remains. For example, with limit 100 at position 90, a
        // 50-byte read asks for only 10.
        int maxLength = limit - getPosition();
        if (maxLength <= 0) {
            return -1;
        }
        return super.read(buffer, readOffset, Math.min(readLength, maxLength));
    }

    @Override
    public long skip(long value) throws IOException {
        // Skips at most the bytes left in the window, and never a negative count.
        return super.skip(Math.min(value, Math.max(limit - getPosition(), 0)));
    }

    @Override
    public int available() throws IOException {
        return Math.min(super.available(), Math.max(limit - getPosition(), 0));
    }

    // Position relative to the start of the range.
    @Override
    public int getPosition() {
        return super.getPosition() - offset;
    }
}
