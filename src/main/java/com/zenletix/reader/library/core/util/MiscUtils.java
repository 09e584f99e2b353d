/*
 * Stateless helpers for null-tolerant comparison and hashing, map equality, joining and splitting
 * strings, %XX decoding, relative-path cleanup, and scaling by a display factor.
 */
package com.zenletix.reader.library.core.util;

import com.zenletix.reader.library.core.display.DisplayScale;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class MiscUtils {
    /**
     * Two nulls are equal. Otherwise equality follows obj1's equals method.
     */
    public static boolean equalsSafe(Object obj1, Object obj2) {
        if (obj1 == null) {
            return obj2 == null;
        } else {
            return obj1.equals(obj2);
        }
    }

    public static int hashSafe(Object obj) {
        return obj != null ? obj.hashCode() : 0;
    }

    // A null first map equals a null or empty second map.
    public static boolean mapsEqual(Map map1, Map map2) {
        if (map1 == null) {
            return map2 == null || map2.isEmpty();
        }

        // Equal sizes plus key containment give identical key sets. The loop below then compares
        // values with equalsSafe, so a null value matches only a null value.
        if (map1.size() != map2.size() || !map1.keySet().containsAll(map2.keySet())) {
            return false;
        }

        for (Object key : map1.keySet()) {
            if (!equalsSafe(map1.get(key), map2.get(key))) {
                return false;
            }
        }

        return true;
    }

    public static String join(List<String> strings, String separator) {
        // Null and empty lists both give an empty string. Null elements are appended as "null".
        if (strings == null || strings.isEmpty()) {
            return "";
        }

        boolean isFirst = true;
        final StringBuilder buffer = new StringBuilder();
        for (String s : strings) {
            if (isFirst) {
                isFirst = false;
            } else {
                buffer.append(separator);
            }
            buffer.append(s);
        }
        return buffer.toString();
    }

    public static List<String> split(String str, String separator) {
        if (str == null || "".equals(str)) {
            return Collections.emptyList();
        } else {
            // The separator is a regular expression, as with String.split, and trailing empty
            // pieces are dropped. The returned list is fixed-size.
            return Arrays.asList(str.split(separator));
        }
    }

    private static boolean isHexDigit(char ch) {
        return (ch <= '9' && ch >= '0') || (ch <= 'f' && ch >= 'a') || (ch <= 'F' && ch >= 'A');
    }

    // Replaces each %XX escape with the character of that code.
    public static String urlDecode(String url) {
        if (url != null) {
            // The bound index < length-2 guarantees two characters after '%'. After a replacement
            // the string shrinks by two, so the loop resumes just past the decoded character. For
            // example, "a%41b" becomes "aAb".
            for (int index = 0; (index = url.indexOf('%', index)) != -1 && index < url.length() - 2; ++index) {
                if (isHexDigit(url.charAt(index + 1)) && isHexDigit(url.charAt(index + 2))) {
                    char ch;
                    try {
                        ch = (char)Integer.decode("0x" + url.substring(index + 1, index + 3)).intValue();
                    } catch (NumberFormatException e) {
                        ch = (char)0;
                    }
                    url = url.substring(0, index) + ch + url.substring(index + 3);
                }
            }
        }
        return url;
    }

    // Removes leading "./", inner "/./" and resolves "/../" segments.
    public static String normalizePath(String path) {
        // Worked example: "./a/./b/../c" becomes "a/./b/../c" here. The next loop turns it into
        // "a/b/../c", and the last loop into "a/c".
        while (path.startsWith("./")) {
            path = path.substring(2);
        }
		
        int index;
        while ((index = path.lastIndexOf("/./")) != -1) {
            path = path.substring(0, index) + path.substring(index + 2);
        }
        // The > 0 test leaves a "/../" at index 0 untouched.
        while ((index = path.indexOf("/../")) > 0) {
            int prevIndex = path.lastIndexOf('/', index - 1);
            // No earlier slash means the first segment is dropped with the "/../", and the loop
            // stops. For example, "a/../b" gives "b".
            if (prevIndex == -1) {
                path = path.substring(index + 4);
                break;
            } else {
                path = path.substring(0, prevIndex) + path.substring(index + 3);
            }
        }
        return path;
    }

    public static int multiplyByFactor(DisplayScale value, int multiplier) {
        return value.getFactor() * multiplier;
    }
}
