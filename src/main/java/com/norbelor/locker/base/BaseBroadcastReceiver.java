/*
 * Wraps a broadcast receiver so that it is registered at most once. Subclasses supply the filter,
 * register stores the context only after registration succeeds, and unregister uses that stored
 * context and then clears it so the receiver can be registered again.
 */
package com.norbelor.locker.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
	private Context context;

	/**
	 * Returning null here makes register do nothing, so each subclass that needs broadcasts has to
	 * override this.
	 */
	protected IntentFilter createFilter() {
		return null;
	}

	public void register(Context context) {
		if (this.context == null && context != null) {
			IntentFilter filter = createFilter();
			if (filter != null) {
				try {
					context.registerReceiver(this, filter);
					this.context = context;
				} catch (Throwable e) {}
			}
		}
	}

	public void unregister() {
		if (context != null) {
			try {
				context.unregisterReceiver(this);
			} catch (Throwable e) {} finally {
				context = null;
			}
		}
	}
}
