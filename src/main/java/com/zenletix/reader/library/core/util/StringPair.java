/*
 * Mutable holder for two strings, with no equality or hashing of its own.
 */
package com.zenletix.reader.library.core.util;

public class StringPair {
    public String first;
    public String second;
}
