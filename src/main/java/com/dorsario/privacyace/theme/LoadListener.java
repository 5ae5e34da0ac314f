/*
 * Callbacks around one LoadTask run: ThemeLoadThread sends onStart before queueing it and onFinish
 * after it runs.
 */
package com.dorsario.privacyace.theme;

public interface LoadListener {
	/**
	 * 任务开始之前会发
	 */
	public void onStart(LoadTask task);

	/**
	 * 任务执行完成后会发，失败也会发，参数task就是任务本身
	 * 
	 * @param status 执行结果
	 */
	public void onFinish(LoadTask task, int status);
}
