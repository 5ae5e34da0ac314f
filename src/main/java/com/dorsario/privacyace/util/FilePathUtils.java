/*
 * Splits a path string into name and extension. Both '/' and '\\' are treated as separators on
 * every platform, whatever the host separator is, and null inputs give null or -1 instead of
 * throwing.
 */
package com.dorsario.privacyace.util;

import java.io.File;

public class FilePathUtils {
  private static final char fileSeparator = File.separatorChar;

  static boolean isWindows() {
    if (fileSeparator == '\\') return true;
    return false;
  }

  public static String getFileName(String filename) {
      if (filename == null) {
          return null;
      }
      // With no separator the index is -1, so substring(0) returns the whole string. For example,
      // "a/b.txt" gives "b.txt".
      int index = indexOfLastSeparator(filename);
      return filename.substring(index + 1);
  }
	public static String getBaseName(String filename)
	{
		// Only the last dot is removed, so "a/b.tar.gz" gives "b.tar".
		return removeExtension(getFileName(filename));
	}
  public static String getExtension(String filename) {
      if (filename == null) {
          return null;
      }
      int index = indexOfExtension(filename);
      if (index == -1) {
          // No dot in the name gives "", which tells this case apart from a null input.
          return "";
      } else {
          return filename.substring(index + 1);
      }
  }
  public static String removeExtension(String filename) {
      if (filename == null) {
          return null;
      }
      int index = indexOfExtension(filename);
      if (index == -1) {
          return filename;
      } else {
          return filename.substring(0, index);
      }
  }
  public static int indexOfExtension(String filename) {
      if (filename == null) {
          return -1;
      }
      int extensionPos = filename.lastIndexOf('.');
      int lastSeparator = indexOfLastSeparator(filename);
      // A dot that comes before the last separator belongs to a directory, so for "dir.v1/file"
      // the separator at 6 is after the dot at 3, and the result is -1.
      return lastSeparator > extensionPos ? -1 : extensionPos;
  }
  public static int indexOfLastSeparator(String filename) {
      if (filename == null) {
          return -1;
      }
      int lastUnixPos = filename.lastIndexOf('/');
      int lastWindowsPos = filename.lastIndexOf('\\');
      return Math.max(lastUnixPos, lastWindowsPos);
  }
}
