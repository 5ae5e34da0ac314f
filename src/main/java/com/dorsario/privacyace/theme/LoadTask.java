/*
 * A unit of background work: prepare runs on the caller's thread, runInBackground returns a status
 * code, and the listener receives it.
 */
package com.dorsario.privacyace.theme;

public interface LoadTask {
	/**
	 * 准备，调用者线程
	 */
	void prepare();

	/*
	 * 运行在后台，执行者线程，如果抛异常会被ThemeLoadThread捕获，结果记为-1
	 */
	int runInBackground();

	/**
	 * 执行完毕之后调用
	 */
	void finish();

	void setListener(LoadListener listener);

	public LoadListener getListener();
}
