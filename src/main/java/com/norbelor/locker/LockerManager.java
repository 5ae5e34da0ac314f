/*
 * Keeps one lazily built LockerManager that owns a shared TriggerReceiver, registers that receiver
 * through the registered flag, and passes status reads and writes straight to it.
 */
package com.norbelor.locker;

import android.content.Context;
import android.util.Log;

import com.norbelor.locker.receiver.TriggerReceiver;

public class LockerManager {
	
	private static TriggerReceiver receiver;
	private static LockerManager instance;
	public boolean registered=false;

	private LockerManager(){
		
	}
	public static LockerManager getInstance(){
		if (instance==null) {
			synchronized (LockerManager.class) {
				if (instance==null) {
					instance = new LockerManager();
					receiver = new TriggerReceiver();
				}
			}
		}
		return instance;
	}
	
	public void register(Context context) {
		Log.d("LockerManager", "register: "+context.getPackageCodePath());
		// The flag is set only after receiver.register returns, so a call that throws leaves it
		// false and a later call tries again.
		if(!registered){
			receiver.register(context);
			registered=true;
		}
	}
	public LockerStatus getStatus() {
		return receiver.getSettings();
	}

	public void setStatus(LockerStatus status) {
		receiver.setSettings(status);
	}
	
	private int version = 1002;
	public int getVersion() {
		return version;
	}
	
}
