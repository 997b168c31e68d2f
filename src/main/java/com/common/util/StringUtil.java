/*
 * Tests whether text is null or blank.
 */
package com.common.util;

public class StringUtil {
    /**
     * 判断CharSequence是否为空
     *
     * @param text
     * @return
     */
    public static boolean isEmpty(CharSequence text) {
        // Also counts "null" in any letter case, and whitespace-only text, as empty.
        return text == null ||
                text.length() == 0 ||
                text.toString().toLowerCase().equals("null") ||
                text.toString().trim().length() == 0;
    }
}
