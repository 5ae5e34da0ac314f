/*
 * Message handler on the loader's thread that schedules LoadTask objects onto at most two
 * ThemeLoadThread runners. Message 0 (new work) and message 2 (a task done, with the task in obj)
 * both fall through to the scheduling step. Message 1 calls finish on the Theme in obj, and
 * message 3 calls finish on every running task and stops the handler thread.
 */
package com.dorsario.privacyace.theme;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Iterator;

class ThemeLoaderHandler extends Handler
{
	final ThemeLoader loader;

	ThemeLoaderHandler(ThemeLoader loader, Looper looper)
	{
		super(looper);

		this.loader = loader;
	}

	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			break;
		case 3:
			Iterator localIterator = this.loader.running.keySet().iterator();
			while (localIterator.hasNext())
			{
				LoadTask key = (LoadTask) localIterator.next();
				key.finish();
			}
			this.loader.handlerThread.quit();
			return;
		case 2:
			// The finished task's runner goes back on the idle stack, so the scheduling step below
			// can reuse it.
			if ((msg.obj != null) && ((msg.obj instanceof LoadTask)))
			{
				LoadTask task = (LoadTask) msg.obj;
				ThemeLoadThread thread = (ThemeLoadThread)this.loader.running
						.remove(task);
				if (thread != null)
				{
					this.loader.idleRunners.push(thread);
				}
				break;
			}
			Log.e("IT_ThemeLoaderM", "MSG_TASK_FINISHED obj null or not ITask");
			break;
		case 1:
			if (msg.obj != null)
			{
				Theme t = (Theme) msg.obj;
				t.finish();
			}
			return;
		default:
			return;
		}
		// Example: with one task running and three pending, one slot is filled and two tasks wait
		// for a later task-finished message.
		if ((this.loader.running.size() < 2) && (!this.loader.pending.isEmpty()))
		{
			for (int i = this.loader.running.size(); 
					(i < 2) && (!this.loader.pending.isEmpty()); i++)
			{
				ThemeLoadThread thread = null;
				if (!this.loader.idleRunners.isEmpty())
				{
					thread = (ThemeLoadThread)this.loader.idleRunners.pop();
				}
				if (thread == null)
				{
					thread = new ThemeLoadThread(this.loader);
				}
				LoadTask task = (LoadTask)this.loader.pending.remove();
				thread.submit(task);
				this.loader.running.put(task, thread);
			}
		}
	}
}
