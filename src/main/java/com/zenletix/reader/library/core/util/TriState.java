/*
 * Three-valued boolean with text forms "false", "true" and "undefined".
 */
package com.zenletix.reader.library.core.util;

public enum TriState {
    B3_FALSE("false"),
    B3_TRUE ("true"),
    B3_UNDEFINED("undefined");

    public final String text;
    private TriState(String text) {
        this.text = text;
    }

    public static TriState fromText(String text) {
        for (TriState v : values()) {
            if (v.text.equals(text)) {
                return v;
            }
        }
        // Unknown text, and null, map to B3_UNDEFINED. Matching is case-sensitive.
        return B3_UNDEFINED;
    }
}
