package com.zenletix.reader.android;

/**
 * Integer resources use type byte 0x09, so their IDs cannot collide with view IDs of type 0x07.
 */
public final class R$integer {
    /**
     * This is the resource ID, not the column count. The count itself has to be read through the
     * resources at runtime.
     */
    public static final int num_cols = 0x7f090000;
}
