/*
 * Runs one LoadTask on ThemeLoader's executor. submit prepares the task and fires onStart on the
 * caller's thread. run then executes it, posts message 2 with the task to the loader's handler,
 * and hands the result code to the listener.
 */
package com.dorsario.privacyace.theme;

import android.util.Log;

class ThemeLoadThread extends Thread {

	final ThemeLoader manager;
	private LoadTask task;

	ThemeLoadThread(ThemeLoader manager) {
		this.manager = manager;
	}

	public void submit(LoadTask task) {
		this.task = task;
		task.prepare();
		if (this.task.getListener() != null) {
			this.task.getListener().onStart(this.task);
		}
		manager.executor.execute(this);
	}

	@Override
	public void run() {
		final LoadTask task = this.task;
		// -1 remains the result when the task is null or runInBackground throws.
		int resultCode = -1;
		if (task != null) {
			try {
				resultCode = task.runInBackground();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("IT_ThemeLoaderM", String.valueOf(e.getMessage()));
			}
		}

		manager.handler.obtainMessage(2, task).sendToTarget();
		if (task.getListener() != null) {
			task.getListener().onFinish(task, resultCode);
		}
	}

}
