/*
 * Reports RAM usage parsed from the kernel's memory info file and external storage usage from
 * file-system block counts, each as a fraction between 0 and 1. Memory values are read through a
 * shared byte buffer. The total is cached after the first read, while free memory is read again on
 * every call.
 */
package com.norbelor.locker.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.FileInputStream;
import java.io.IOException;

public class MemoryInfo {
	/**
	 * -1 marks the total as not yet read. A read that yields 0 is cached as 0 and not retried.
	 */
	private static long totalMemory = -1L;
	/**
	 * This buffer is shared by every readMemory call. Only the first 1024 bytes of the file are
	 * examined, taken from a single read.
	 */
	private static final byte[] buffer = new byte[1024];

	public static long getTotalMemory() {
		if (totalMemory < 0) {
			totalMemory = readMemory("/proc/meminfo", new String[]{"MemTotal"});
		}
		return totalMemory;
	}

	public static long getFreeMemory(Context context) {
		return readMemory("/proc/meminfo", new String[]{"MemFree", "Cached", "Buffers"});
	}

	public static float getMemoryUsage(Context context) {
		float total = getTotalMemory();
		float free = getFreeMemory(context);
		// With total 4,000,000 and free 1,000,000 the result is 0.75. It is then clamped into
		// 0..1.
		float percentage = 1.0f - free / total;
		if (percentage < 0) {
			percentage = 0;
		} else if (percentage > 1) {
			percentage = 1.0f;
		}
		return percentage;
	}

	public static float getStorageUsage(Context context) {
		long total = 0;
		long used = 0;
		try {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			used = stat.getAvailableBlocks();
			total = stat.getBlockCount();
			// The variable used holds the available block count, so the result is the share of
			// blocks not available. 1000 total and 250 available give 0.75. Any exception yields
			// 0.
			return ((float) total - used) / total;
		} catch (Exception e) {}
		return 0;
	}

	// Sums the values of the given fields in the file, converted from kB to bytes.
	private static long readMemory(String path, String[] names) {
		long[] results = new long[names.length];
		FileInputStream fs = null;
		int length = 0;
		int offset = 0;
		int pos = 0;
		try {
			fs = new FileInputStream(path);
			length = fs.read(buffer);
			// Walks the buffer line by line and stops once the match count equals the number of
			// names. A name matched on two lines overwrites its result and is counted twice.
			while (pos < length && offset != names.length) {
				int i = 0;
				for (; i < names.length; i++) {
					if (matchesAt(buffer, length, pos, names[i])) {
						pos += names[i].length();
						results[i] = parseKb(buffer, length, pos);
						offset++;
						break;
					}
				}
				// Moves to just past the newline so the next test starts at the beginning of a
				// line; names are matched only there.
				while (pos < length && buffer[pos] != '\n') {
					pos++;
				}
				pos++;
			}
		} catch (Exception e) {} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {}
			}
		}
		long total = 0;
		for (int i = 0; i < results.length; i++) {
			total += results[i];
		}
		return total;
	}

	private static boolean matchesAt(byte[] data, int length, int offset, String name) {
		int len = name.length();
		// The strict comparison requires at least one byte after the name, so a name that ends
		// exactly at the buffer end does not match.
		if (offset + len < length) {
			for (int i = 0; i < len; i++) {
				if (data[i + offset] != name.charAt(i)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	// Parses the first number on the current line and returns it multiplied by 1024.
	private static long parseKb(byte[] data, int length, int offset) {
		while (offset < length && data[offset] != '\n') {
			if (data[offset] >= '0' && data[offset] <= '9') {
				int i = offset + 1;
				for (; i < length && data[i] >= '0' && data[i] <= '9'; i++);
				// The byte-array constructor with high byte 0 turns each ASCII digit byte into the
				// same char. A line such as "MemTotal: 2048 kB" yields 2048 * 1024 = 2,097,152.
				String source = new String(data, 0, offset, i - offset);
				return Long.parseLong(source) * 1024;
			}
			offset++;
		}
		// A line with no digits yields 0.
		return 0;
	}
}
