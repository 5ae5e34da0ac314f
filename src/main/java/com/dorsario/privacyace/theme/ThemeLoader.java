/*
 * Process-wide loader that queues LoadTask objects and hands them, at most two at a time, to
 * ThemeLoadThread runners through a handler on its own thread. enqueue adds to the pending queue
 * and posts message 0, and ThemeLoaderHandler moves tasks from pending into running, reusing idle
 * runners where it can.
 */
package com.dorsario.privacyace.theme;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThemeLoader
{
	private static ThemeLoader instance;

	public static ThemeLoader getInstance(Context context)
	{
		// The unsynchronised check is repeated inside the synchronized createInstance, so two
		// callers racing here still create only one instance.
		if (instance == null)
		{
			// Only the context from the first call is kept; later arguments are ignored.
			createInstance(context);
		}
		return instance;
	}

	private Context context;

	ExecutorService executor;
	Stack<ThemeLoadThread> idleRunners;
	Map<LoadTask, ThemeLoadThread> running;
	Queue<LoadTask> pending;
	HandlerThread handlerThread;
	Handler handler;

	public void enqueue(LoadTask task)
	{
		this.pending.add(task);
		// The task is added before the message is sent, so the handler finds it when it fills free
		// slots.
		this.handler.sendEmptyMessage(0);
	}

	private static synchronized void createInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ThemeLoader(context);//创建新的ThemeLoader实例
		}
	}

	private ThemeLoader(Context context)
	{
		this.context = context;
		initialize();
	}

	private void initialize()
	{
		this.pending = new ConcurrentLinkedQueue<LoadTask>();//新建一个无限容量的队列，存放了要执行的任务
		this.idleRunners = new Stack<ThemeLoadThread>();//新建一个栈，存放了闲置的工作线程
		this.running = new HashMap<LoadTask, ThemeLoadThread>();//新建一个哈希表，用于存放运行中的任务和线程
		
		this.executor = Executors.newFixedThreadPool(2);//新建两个工作线程
		
		this.handlerThread = new HandlerThread("check-message-coming");//新建一个HandlerThread
		this.handlerThread.start();//开启线程
		this.handler = new ThemeLoaderHandler(this,
				handlerThread.getLooper());//消息处理类，ThemeLoaderHandler的作用：对两个工作线程的任务是否完成进行检查
	}
}
