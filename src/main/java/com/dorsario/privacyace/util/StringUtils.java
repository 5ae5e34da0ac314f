/*
 * Null-tolerant blank checks, positional template filling, and a trim that also strips wider kinds
 * of space.
 */
package com.dorsario.privacyace.util;

public class StringUtils {

    public static boolean isNotBlank(String string) {
        if (string == null)
            return false;
        // trim() strips only characters up to U+0020, so a string of ideographic spaces does not
        // count as blank here.
        if ("".equals(string.trim()))
            return false;
        return true;
    }

    public static boolean isBlank(String string) {
        if (string == null)
            return true;
        if ("".equals(string.trim()))
            return true;
        return false;
    }

    public static String formatTemplate(String template, Object... args) {
        int i = 0;
        for (Object arg : args) {
            // Each {i} is replaced with args[i].toString(), so "{0}-{1}" with ("x", 2) gives
            // "x-2". Text inserted by an earlier replacement can be rewritten by a later one.
            template = template.replace("{" + (i) + "}", arg.toString());
            i++;
        }
        return template;
    }

    public static String trimWhitespace(String s) {
        if (s == null)
            return null;
        int i = 0;
        // Also strips no-break and ideographic spaces that isWhitespace misses. An all-space
        // string returns "" before the right-hand scan starts.
        while (i < s.length() && (Character.isWhitespace(s.charAt(i)) || Character.isSpaceChar(s.charAt(i)) || (s.charAt(i) == '\u3000'))) {
            i++;
        }
        if (i == s.length())
            return "";
        int j = s.length() - 1;
        while (j >= 0 && (Character.isWhitespace(s.charAt(j)) || Character.isSpaceChar(s.charAt(j)) || (s.charAt(j) == '\u3000'))) {
            j--;
        }
        return s.substring(i, j + 1);
    }
}
