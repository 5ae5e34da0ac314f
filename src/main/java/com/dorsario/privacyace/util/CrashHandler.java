/*
 * Installs itself as the process-wide default uncaught-exception handler and remembers the handler
 * it replaced. On a crash it writes the stack trace to a crash log file, logs it, reports it to
 * UsageStats and to an analytics call, then passes the same thread and throwable to the remembered
 * handler. Each reporting step is guarded, so a failure while reporting does not stop the chain.
 */
package com.dorsario.privacyace.util;

import android.content.Context;
import android.util.Log;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.component.analytics.UsageStats;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.Date;

public class CrashHandler implements UncaughtExceptionHandler {
	/**
	 * Handler that was the default before install; it is chained to last so the platform's usual
	 * crash handling still runs, and it stays null if there was none.
	 */
	private UncaughtExceptionHandler defaultHandler;
	private static final String LOG_TAG = "Launcher.UnexpectedExceptionHandler";
	private Context appContext;

	public void install(Context context) {

		// The application context is kept because it outlives any activity and is needed later by
		// UsageStats.reportError.
		appContext = App.getInstance().getApplicationContext();

		try {
			UncaughtExceptionHandler currentHandler = Thread
					.getDefaultUncaughtExceptionHandler();
			// The class check makes install idempotent: without it a second call would store this
			// handler as defaultHandler and chain to itself forever.
			if (currentHandler != null && currentHandler.getClass().equals(CrashHandler.class)) {
				return;
			} else {
				defaultHandler = currentHandler;
				Thread.setDefaultUncaughtExceptionHandler(this);
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "Error while setting the default uncaught exception handler", e);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			logCrash(ex);
			Log.e(LOG_TAG, "crash", ex);
			// Nested so a failing usage report does not skip the analytics call below.
			try {
				UsageStats.reportError(appContext, ex);
			} catch (Exception ex2){}

			FlurryAgent.onError("priavcyace", "crash", ex);
		} catch (Throwable e) {
			Log.e(LOG_TAG, "Unexpected error", e);
		}
		// Outside the try, so the previous handler is reached even if logging threw.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void logCrash(Throwable ex) {

		StringWriter result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result);
		ex.printStackTrace(printWriter);

		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}

		printWriter.close();
		String trace = result.toString();

		// Write failures are swallowed so crash handling goes on to report and chain.
		try {
			FileUtils2.writeFile(new File(StoragePaths.getAppFilePath("crash.log")),
					new Date(System.currentTimeMillis()).toGMTString(), false);
			FileUtils2.writeFile(new File(StoragePaths.getAppFilePath("crash.log")), trace, false);
		}
		catch (Throwable e) {

		}
	}
}
