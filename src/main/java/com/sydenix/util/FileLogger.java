/*
 * Each call writes to logcat. If the line passes the tag and level filters, it is formatted and
 * added to a shared static buffer. When the buffer reaches its threshold, flush copies and empties
 * it and hands the copy to a LogFlushTask on AsyncTask's executor. That task writes the batch into
 * a new file under logDir. The shared Date and formatter are used only while holding the lock on
 * timeFormat.
 */
package com.sydenix.util;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Logs to logcat and buffers the lines, which are written to files in batches.
 */
public final class FileLogger {

	private static String logDir = Env.storagePath + "/locker_test/Log1";
	/**
	 * Vector makes each single add, clear or clone synchronized.
	 */
	private static Vector<String> buffer = new Vector<String>();
	/**
	 * Null accepts every tag. Otherwise only lines whose tag matches exactly are buffered.
	 */
	private static String tagFilter;
	/**
	 * -1 accepts every level. Any other value keeps only that exact level, not that level and
	 * above.
	 */
	private static int levelFilter = -1;

	/**
	 * One Date is reused for every line. It is mutated and formatted under the timeFormat lock,
	 * because SimpleDateFormat is not thread-safe.
	 */
	private static final Date now = new Date();
	private static final DateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");

	public static void verbose(String tag, String text) {
		verbose(tag, text, null);
	}

	public static void verbose(String tag, String text, Throwable e) {
		Log.v(tag, text, e);
		log(Log.VERBOSE, tag, text, e);
	}

	public static void debug(String tag, String text) {
		debug(tag, text, null);
	}

	public static void debug(String tag, String text, Throwable e) {
		Log.d(tag, text, e);
		log(Log.DEBUG, tag, text, e);
	}

	/**
	 * info has no Throwable overload, so its lines never carry a stack trace.
	 */
	public static void info(String tag, String text) {
		Log.i(tag, text);
		log(Log.INFO, tag, text);
	}

	public static void warn(String tag, String text) {
		warn(tag, text, null);
	}

	public static void warn(String tag, String text, Throwable e) {
		Log.w(tag, text, e);
		log(Log.WARN, tag, text, e);
	}

	public static void error(String tag, String text) {
		error(tag, text, null);
	}

	public static void error(String tag, String text, Throwable e) {
		Log.e(tag, text, e);
		log(Log.ERROR, tag, text, e);
	}

	private static void log(int level, String tag, String text) {
		log(level, tag, text, null);
	}

	private static void log(int level, String tag, String text, Throwable e) {
		if (null != tagFilter && !tagFilter.equals(tag)) {
			return;
		}
		if (-1 != levelFilter && levelFilter != level) {
			return;
		}

		StringBuilder sb;
		synchronized (timeFormat) {
			now.setTime(System.currentTimeMillis());
			sb = new StringBuilder(timeFormat.format(now));
		}
		sb.append(' ');
		// Example line: "MM-dd HH:mm:ss:SSS W/Sync(1234): text" followed by CRLF. Unknown levels
		// get the letter O.
		switch (level) {
			case Log.DEBUG:
				sb.append('D');
				break;
			case Log.ERROR:
				sb.append('E');
				break;
			case Log.INFO:
				sb.append('I');
				break;
			case Log.VERBOSE:
				sb.append('V');
				break;
			case Log.WARN:
				sb.append('W');
				break;
			default:
				sb.append('O');
				break;
		}
		sb.append('/').append(tag).append('(').append(android.os.Process.myPid()).append("): ");
		if (!TextUtils.isEmpty(text)) {
			sb.append(text);
		}
		if (null != e) {
			// The stack trace is appended straight after the text with no separator.
			sb.append(Log.getStackTraceString(e));
		}
		sb.append("\r\n");
		buffer.add(sb.toString());

		// The threshold is 150 lines when Env.debug is set and 50 otherwise. The line that reaches
		// it triggers the flush.
		if (buffer.size() >= (Env.debug ? 0x96 : 0x32)) {
			flush();
		}
	}

	private static long fileIndex = 0;
	/**
	 * Runs on the background thread. It creates logDir, replacing a plain file of the same name
	 * with a directory, then writes the whole batch into one new file.
	 */
	static void writeToFile(Vector<String> logs)
	{
		BufferedOutputStream bos = null;

		try {
			File dir = new File(logDir);
			if (dir.exists()) {
				if (!dir.isDirectory()) {
					dir.delete();
					dir.mkdirs();
				}
			} else {
				dir.mkdirs();
			}

			// The counter increments before it is used and wraps from 999 to 1, so file suffixes
			// run from 001 to 999.
			if (++fileIndex>=1000) {
				fileIndex = 1;
			}
			long time = System.currentTimeMillis();
			// The name is month, day, underscore, hour, minute, second, then the index padded to
			// three digits. For example, index 7 gives MMdd_HHmmss_007.txt.
			String filename = String.format(
					"%s%tm%td_%tH%tM%tS_%03d.txt",
					"",
					time,
					time,
					time,
					time,
					time,
					fileIndex
			);
			File logFile = new File(dir, filename);

			if (!logFile.exists()) {
				logFile.createNewFile();
			}
			// Without the append flag, FileOutputStream truncates the file, so a name repeated
			// within the same second and index replaces the earlier content.
			bos = new BufferedOutputStream(new FileOutputStream(logFile));
			for (String line : logs) {
				// Each line is encoded with the platform default charset.
				bos.write(line.getBytes());
			}
		} catch (Throwable e) {
			// Any failure is only reported to logcat, and the batch is not retried.
			Log.w("DF_Trace", "Failed to save cached logs", e);
		} finally {
			if (bos != null) {
				CloseUtils.closeQuietly(bos);
			}
		}

		// The batch is cleared whether the write succeeded or not.
		logs.clear();
	}

	public static void flush() {
		// An empty buffer schedules nothing.
		if (buffer.size() > 0) {
			// Cloning before clearing gives the writer its own batch while logging continues into
			// the emptied buffer.
			Vector<String> v = (Vector<String>)buffer.clone();
			buffer.clear();
			// AsyncTask.execute uses the serial executor, so batches are written one at a time in
			// submission order.
			AsyncTask.execute(new LogFlushTask(v));
		}
	}
}
