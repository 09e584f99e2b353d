/*
 * Classifies single characters as quotes, colons, commas or an ellipsis, covering both ASCII and
 * CJK or typographic forms.
 */
package com.zenletix.reader.library.core.util;

public class PunctuationUtils {
    public static boolean isOpenQuote(char c) {
        switch(c) {
            case '\u300c':
            case '\u201c':
            // The ASCII double quote counts as both an opening and a closing quote, since it has
            // no direction.
            case '"':
                return true;
            default:
                return false;
        }
    }
    public static boolean isCloseQuote(char c) {
        switch(c) {
            case '\u300d':
            case '\u201d':
            case '"':
                return true;
            default:
                return false;
        }
    }

    /**
     * Takes an int rather than a char. It matches the ASCII colon and the fullwidth colon U+FF1A.
     */
    public static boolean isColon(int c) {
        switch(c) {
            case 0xff1a:
            case ':':
                return true;
            default:
                return false;
        }
    }
    public static boolean isComma(char c) {
        switch(c) {
            // Besides commas (ASCII and fullwidth U+FF0C), this also matches the ideographic full
            // stop U+3002.
            case '\uff0c':
            case '\u3002':
            case ',':
                return true;
            default:
                return false;
        }
    }

    public static boolean isEllipsis(char c) {
        switch(c) {
            case '\u2026':
                return true;
            default:
                return false;
        }
    }

    /**
     * A new one-element array each call, so callers may modify it freely.
     */
    public static char[] ellipsisChars() {
        return new char[] {'\u2026'};
    }
}
