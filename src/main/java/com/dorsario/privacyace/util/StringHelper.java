/*
 * String helpers: join puts the separator between items and turns nulls into empty text, so {"a",
 * null, "b"} with ";" gives "a;;b"; isEmpty treats null as empty.
 */
package com.dorsario.privacyace.util;

public class StringHelper {

    /**
     * join strings
     */
    public static String join(Object[] items, String separator) {
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for (Object item : items) {
            if (!isFirst)
                sb.append(separator);
            else
                isFirst = false;
            sb.append(item == null ? "" : item.toString());
        }
        return sb.toString();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
