/*
 * Checks a file against an expected checksum, accepting the value written as decimal or as hex.
 */
package com.dorsario.privacyace.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;

public class ChecksumUtils {
	public static boolean verifyChecksum(File file, String checksum) {
		// A null expected value counts as a match, and the file is not read at all.
		if (checksum == null) {
			return true;
		}
		
		final Long i = computeChecksum(file);
		// For a computed value of 255, the strings "255", "ff" and "FF" all match, and anything
		// else, or a read failure, gives false.
		if (i == null) {
			return false;
		} else if (checksum.equals(i.toString()) ) {
			return true;
		} else if (Long.toHexString(i).equalsIgnoreCase(checksum)) {
			return true;
		} else {
			return false;
		}
	}

	public static Long computeChecksum(File file) {
		try {
			return FileUtils2.checksum(file);
		} catch (IOException ioe) {
			Log.e("AppLocker.DownloadUtils", "checksumError", ioe);
			return null;
		}
	}
}
