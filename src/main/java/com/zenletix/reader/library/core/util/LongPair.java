/*
 * Mutable pair of longs with value equality, usable as a hash key.
 */
package com.zenletix.reader.library.core.util;

public class LongPair {
    public long first;
    public long second;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof LongPair)) {
            return false;
        }

        LongPair entry = (LongPair)obj;
        return entry.first == first && entry.second == second;
    }

    @Override
    public int hashCode() {
        // Combines both values before truncating to int. For example, first=1 and second=2 give
        // 1*37+2 = 39.
        return (int)(first * 37 + second);
    }
}
