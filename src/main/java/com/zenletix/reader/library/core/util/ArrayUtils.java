/*
 * Static helpers that return a new array of a requested length, holding the first elements of a
 * source array. The rest of the new array is left at the type's default value.
 */
package com.zenletix.reader.library.core.util;

public abstract class ArrayUtils {
    /**
     * Copies the first size elements and leaves the tail at its default. For example,
     * copyOfInts({1,2,3}, 2, 5) gives {1,2,0,0,0}. A size of zero or less gives an all-default
     * array. System.arraycopy throws if size exceeds either array's length.
     */
    public static byte[] copyOfBytes(byte[] original, int size, int newLength){
        final byte[] copy = new byte[newLength];
        if (size > 0) {
            System.arraycopy(original, 0, copy, 0, size);
        }
        return copy;
    }

    public static char[] copyOfChars(char[] original, int size, int newLength){
        final char[] copy = new char[newLength];
        if (size > 0) {
            System.arraycopy(original, 0, copy, 0, size);
        }
        return copy;
    }

    public static int[] copyOfInts(int[] original, int size, int newLength){
        final int[] copy = new int[newLength];
        if (size > 0) {
            System.arraycopy(original, 0, copy, 0, size);
        }
        return copy;
    }

    public static String[] copyOfStrings(String[] original, int size, int newLength){
        final String[] copy = new String[newLength];
        if (size > 0) {
            System.arraycopy(original, 0, copy, 0, size);
        }
        return copy;
    }
}
