/*
 * Runs the long-lived background service behind app-lock detection: it starts one detector thread,
 * chosen by platform level and by which processes are visible, replays saved allowances into
 * PrivacyManager, and reacts to screen and unlock events. Screen callbacks set screenActive,
 * pendingCheck and checkEnabled, and wakeMonitor notifies waitLock so a thread blocked in
 * waitForSignal resumes. checkPackage decides for a given package and activity whether it is
 * locked, let through or left alone. onStartCommand also handles requests to protect a newly named
 * package and restarts the detector if it has ended. Usage records are cleared on a worker thread
 * when the user unlocks the device, and at screen off when the relock preference is on.
 */
package com.dorsario.privacyace.service;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.widget.Toast;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.AppServiceClient;
import com.dorsario.privacyace.activity.SplashActivity;
import com.dorsario.privacyace.activity.TransparentActivity;
import com.dorsario.privacyace.base.util.tracker.ActivityTracker;
import com.dorsario.privacyace.component.throttle.CooldownManager;
import com.dorsario.privacyace.model.AppInfo;
import com.dorsario.privacyace.monitor.AppMonitor;
import com.dorsario.privacyace.receiver.AlarmReceiver;
import com.dorsario.privacyace.receiver.ScreenListener;
import com.dorsario.privacyace.receiver.ScreenMonitor;
import com.dorsario.privacyace.util.AllianceInvoker;
import com.dorsario.privacyace.util.AppInfoUtil;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.LogCollector;
import com.dorsario.privacyace.util.StringUtils;
import com.dorsario.privacyace.util.UncaughtThreadFactory;
import com.dorsario.privacyace.pref.PrefsHelper;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DetectService extends Service{
	// 应用锁运行模式
	public static int modeJThread;		// 模式: UsageStatsDetector 使用的检测方式
	public static int modeIThread;		// 模式: ProcessListDetector	使用的检测方式
	public static int modeHThread;		// 模式: AppDetectThread	使用的检测方式
	/**
	 * Zero, distinct from the three bit-flag modes set in the static block.
	 */
	public static int modeNone ;

	public String tag = "DetectService";

	private ScreenMonitor screenReceiver;

	/**
	 * Set to 500 and 3000 in the static block.
	 */
	static int shortDelayMs ;
	static int longDelayMs ;

	/**
	 * Static, so it outlives a single service instance; ensureMonitorThread replaces it only when
	 * it is null or has terminated, so a recreated service reuses a detector that is still alive.
	 */
	private static AppDetectThread thread;

	/**
	 * Started in the static block when the class loads, before any service instance exists.
	 */
	private static HandlerThread handlerThread=new HandlerThread("HandlerThread");

	public DetectService(){

	}
    // 点亮了屏幕
	AtomicBoolean screenActive = new AtomicBoolean(false);
	/**
	 * Set on user present and cleared on screen off; with the keyguard up, wakeMonitor notifies
	 * only when this and screenActive are both set.
	 */
	AtomicBoolean pendingCheck = new AtomicBoolean(false);
	/**
	 * Follows the screen state: true on screen on, false on screen off.
	 */
	AtomicBoolean checkEnabled = new AtomicBoolean(true);
	/**
	 * Monitor shared by waitForSignal's wait and wakeMonitor's notify; notify wakes a single
	 * waiter.
	 */
	private Object waitLock = new Object();
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Serializes start commands so the null-or-terminated check and the thread creation in
		// ensureMonitorThread cannot interleave between two commands.
		synchronized (this) {
			if(intent!=null){
				String action=intent.getAction();
				if(action!=null && action.equals("com.dorsario.privacyace.addpackage")){
					String packagename=intent.getStringExtra("package");
					if(StringUtils.isNotBlank(packagename)){
						handleNewPackage(packagename);
					}
				}
			}
			// The detector must exist before the notify below; a notify with no thread waiting on
			// waitLock is lost.
			ensureMonitorThread();
			wakeMonitor();

			startWorkerThread();
			// START_STICKY asks the system to recreate the service after its process is killed.
			return START_STICKY;
		}
	}
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		runAsyncCheck(false);
	}
	private void startWorkerThread(){
		// A new thread on every start command runs AllianceInvoker.invokeIfDue off the main
		// thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				AllianceInvoker.invokeIfDue(getBaseContext());
			}
		}).start();
	}
    /**
     * With the keyguard up, the detector is woken only once the user is past it (pendingCheck) and
     * the screen is on; without a keyguard, screen on is enough; screen off never wakes it.
     */
    final void wakeMonitor()
	{
		boolean locked = isKeyguardLocked();

		if(locked){
			if (screenActive.get() && pendingCheck.get()) {
				synchronized (waitLock) {
					waitLock.notify();
				}
			}
		}else if(screenActive.get()){
			// 屏幕处于激活状态
			synchronized (waitLock) {
				waitLock.notify();
			}
		}
	}
    /**
     * The app's own package only shows a toast and default-ignored packages are dropped silently;
     * otherwise, with a password set, protection is switched on and the package is either already
     * installed per PrivacyManager or restored from its launcher entry. Without a password the
     * splash screen opens, carrying the package's AppInfo.
     */
    private void handleNewPackage(String packagename){
    	String appname=AppInfoUtil.getAppName(getApplicationContext(), packagename);
    	// Built before the branches because three of them show the same toast.
    	String message=String.format(getString(R.string.x), appname);
		if(packagename.equals(getPackageName())){
			// 应用锁自身不锁定
			Toast.makeText(getApplicationContext(),message , Toast.LENGTH_LONG).show();
		}else if(PrivacyManager.defaultIgnoredPackages.contains(packagename)){
			return;
		}else {
			if( AppPrefs.isPasswordSet(getApplicationContext())){
				// Writes the preference only when protection is off, avoiding a redundant write.
				if(!AppPrefs.isProtectEnabled(getApplicationContext())){
					AppPrefs.setProtectEnabled(getApplicationContext(), true);
				}
				boolean installed=PrivacyManager.getInstance(getApplicationContext()).isInstalledPackage(packagename);

				if(installed){
					Toast.makeText(getApplicationContext(),message , Toast.LENGTH_LONG).show();
				}else{

					AppInfo appInfo=PrivacyManager.getInstance(getApplicationContext()).findLauncherApp(packagename);
					PrivacyManager.getInstance(getApplicationContext()).restoreApp(appInfo);

					Toast.makeText(getApplicationContext(),message , Toast.LENGTH_LONG).show();
				}
				
			}else {

				// NEW_TASK is required to start an activity from a service context; with
				// CLEAR_TASK any existing task for the splash activity is replaced.
				Intent marker  = new Intent(getApplicationContext(), SplashActivity.class);
				marker.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				marker.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				marker.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				marker.putExtra("extra_src", "extra_src_splash");
				marker.putExtra("LOCK_TYPE", 1);

				AppInfo appInfo=PrivacyManager.getInstance(getApplicationContext()).findLauncherApp(packagename);
				marker.putExtra("package",appInfo);
				marker.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(marker);

			}
		}
    }
	 @Override
		 public IBinder onBind(Intent intent) {
	    	 // Bound clients get PrivacyManager's binder, so they talk to the shared manager
	    	 // rather than to this service.
	    	 return   PrivacyManager.getInstance(getApplicationContext()).binder;
		 }
	  @Override
	  public void onStart(Intent intent, int startId) {
		  AppServiceClient.getInstance(getApplicationContext());
		  super.onStart(intent, startId);
	  }
	  @Override
	  public boolean onUnbind(Intent intent) {
		  return super.onUnbind(intent);
	  }

	/**
	 * Below Lollipop the detector is AppDetectThread; from Lollipop on it is ProcessListDetector
	 * if hasForeignProcess sees another app's process, else UsageStatsDetector.
	 */
	private void ensureMonitorThread(){
		if (thread == null || thread.getState() == Thread.State.TERMINATED) {
			// 监测未启动时启动监测
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				thread = new AppDetectThread(this, this);
			} else {
				if (hasForeignProcess()) {
					thread = new ProcessListDetector(this, this);
				}else {
					thread = new UsageStatsDetector(this, this);
				}
			}
			if (thread != null) {
				LogCollector.log("mThread class:" + thread.getClass().getSimpleName() + " "+ hasForeignProcess());
				// Compares simple class names rather than using instanceof, so a subclass with its
				// own name falls through to modeHThread.
				if (thread.getClass().getSimpleName().equals(UsageStatsDetector.class.getSimpleName())) {
					PrivacyManager.getInstance(getApplicationContext()).setScanMode(modeJThread);
				} else if (thread.getClass().getSimpleName().equals(ProcessListDetector.class.getSimpleName())) {
					PrivacyManager.getInstance(getApplicationContext()).setScanMode(modeIThread);
				} else {
					PrivacyManager.getInstance(getApplicationContext()).setScanMode(modeHThread);
				}
			}
			try {
				// Saved allowances are read and the table is emptied, so each is replayed into
				// PrivacyManager once; entries whose package is no longer installed are dropped,
				// and any exception here is swallowed so the detector still starts.
				List<AllowAppInfo> allowInfos = AllowAppInfo.loadAll();
				AllowAppInfo.deleteAll();
				// Restores the last allowed package from preferences, defaulting to an empty
				// string.
				thread.lastAllowedPkg = PrefsHelper.getString(App.getInstance(), "last_allowed_pkg", "");
				for (AllowAppInfo allowInfo : allowInfos) {
					// 剔除安装的目标程序已经被卸载的allowinfo
					if(PrivacyManager.getInstance(getApplicationContext()).isInstalledPackage(allowInfo.getPackageName()))
						PrivacyManager.getInstance(getApplicationContext()).recordAppUsage(allowInfo.getComponentName());
				}
			}catch (Exception exp){

			}
			// Started after the allowances are replayed, so its first checks already see them.
			thread.start();
			// Enabling privacy for new apps and the AlarmReceiver broadcast run on the app's
			// background executor, off the service's main thread.
			App.getInstance().postBackground(new Runnable() {
				@Override
				public void run() {
					PrivacyManager.getInstance(getApplicationContext()).enablePrivacyForNewApps();
					Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
					sendBroadcast(intent);
				};
			});
		}
	}


	/**
	 * Substring match: "com.android.phone/InCallScreen" returns "com.android.phone"; no match
	 * returns "".
	 */
	final  String matchSystemPackage(String packagename){
		for (String dialer : systemDialerPackages){
			if(packagename.contains(dialer)){
				return dialer;
			}
		}
		return "";
	}


	/**
	 * Defaults to NOFILTER. The app itself, protection switched off or no password all give
	 * FILTER_UNLOCK. Otherwise a recorded component passes, an installed package is locked while
	 * third-party verification is still pending, and any other package passes only if it has usage
	 * records, else stays NOFILTER.
	 */
	final FilterMode checkPackage(String pakcagename,String activityname){
		FilterMode filterMode=FilterMode.NOFILTER;
		if (pakcagename.equals(getPackageName())) {
			// 应用锁本身相关页面
			filterMode=FilterMode.FILTER_UNLOCK;
		} else if (!AppPrefs.isProtectEnabled(getApplication())) {
			// 应用锁开关关闭
			filterMode=FilterMode.FILTER_UNLOCK;
		}else if (!AppPrefs.isPasswordSet(getApplicationContext())) {
			// 初始化第一次并没有创建密码时所有应用均不鉴权
			filterMode=FilterMode.FILTER_UNLOCK;
		}else{
			AppInfo component = new AppInfo();
			component.packageName=pakcagename;
			component.activityName=activityname;

			Boolean isInstalled = null;
			// Checked first, so a component already recorded skips the install and usage lookups.
			Boolean wasRecorded = PrivacyManager.getInstance(getApplicationContext()).isRecorded(component);
			if(wasRecorded){
				filterMode=FilterMode.FILTER_UNLOCK;
			}else{
				isInstalled = PrivacyManager.getInstance(getApplicationContext()).isInstalledPackage(pakcagename);
				if(isInstalled && !AppPrefs.isThirdAppVerified(getApplicationContext())){
					filterMode=FilterMode.FILTER_LOCK;
				}else {
					boolean isRunning = PrivacyManager.getInstance(getApplicationContext()).hasUsageRecords(component);
					if(isRunning){
						filterMode=FilterMode.FILTER_UNLOCK;
					}
				}
			}
		}
		return filterMode;
	}

	
	@Override
	public void onCreate() {
		screenReceiver = new ScreenMonitor(this);
		screenReceiver.setListener(new ScreenListener() {
			@Override
			public void onUserPresent() {
				// Clears usage records on a worker thread (checkPackage consults them via
				// hasUsageRecords), then wakes the detector.
				pendingCheck.set(true);
				runAsyncCheck(true);
				wakeMonitor();
			}
			@Override
			public void onScreenOn() {
				screenActive.set(true);
				checkEnabled.set(true);
				// Polls up to 5 times at 50 ms, at most about 250 ms, blocking the callback thread
				// while this app's own package is on top, so a different foreground package can be
				// read.
				String currentPackage=getTopPackage(getApplicationContext());
				int detectCount=0;
				while (currentPackage.contains(getPackageName())&& detectCount<5 ){
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					currentPackage=getTopPackage(getApplicationContext());
					detectCount++;
				}
				// Only packages containing a systemDialerPackages entry are recorded as used here.
				String dialer=matchSystemPackage(currentPackage);
				if(!StringUtils.isBlank(dialer)){
					PrivacyManager.getInstance(getApplicationContext()).recordAppUsage(currentPackage);
				}
				// Without a keyguard the device is usable at once, so the detector is woken now;
				// with one, onUserPresent wakes it later.
				if(!isKeyguardLocked()) {
					wakeMonitor();
				}
			}
			@Override
			public void onScreenOff() {
				pendingCheck.set(false);
				if(AppPrefs.isPasswordSet(getApplicationContext()) && AppPrefs.isProtectEnabled(getApplicationContext()) ) {
					String currentPackage=getTopPackage(getApplicationContext());

					// When protection is active and another app is on top, this app's transparent
					// activity is started over it in a fresh task kept out of recents.
					if(!currentPackage.contains(getPackageName())){
						// 加一个activity 透明

					   Intent marker  = new Intent(getApplicationContext(), TransparentActivity.class);
					   marker.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					   marker.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					   marker.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					   startActivity(marker);

					}
				}
				screenActive.set(false);
				checkEnabled.set(false);
				// 灭屏时
				if(AppPrefs.isPowerOffRelock(getApplicationContext())){
					runAsyncCheck(true);
				}

				// Without a keyguard, ShakeSensorListener is registered on the light sensor at the
				// fastest rate; sensorLock keeps the three sensor fields and the flag reset
				// together.
				if (!isKeyguardLocked()) {
					synchronized (sensorLock) {
						sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
						sensorListener = new ShakeSensorListener(DetectService.this);
						proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
						sensorManager.registerListener(sensorListener, proximitySensor, SensorManager.SENSOR_DELAY_FASTEST);
						sensorPending.set(false);
					}
				}

				CooldownManager.getInstance().dismissDialog();
				// 屏幕处于非激活状态
			}
		});

		// ActivityTracker starts on the background executor, and AppServiceClient is created 800
		// ms later.
		App.getInstance().postBackground(new Runnable() {
			@Override
			public void run() {
				ActivityTracker.start(DetectService.this.getApplicationContext());
			}
		});
		App.getInstance().postBackgroundDelayed(new Runnable() {
			@Override
			public void run() {
				AppServiceClient.getInstance(getApplicationContext());
			}
		}, 800L);
		// This service's process is the one PrivacyManager lives in: keep it in step with installs.
		AppMonitor.getInstance(App.getInstance()).start();
		// May already create the detector here; the later onStartCommand call then finds it alive
		// and only wakes it.
		ensureMonitorThread();

		super.onCreate();
	}
	/**
	 * Reset to false each time the light-sensor listener is registered at screen off.
	 */
	AtomicBoolean sensorPending = new AtomicBoolean(false);
	Object sensorLock = new Object();
	/**
	 * Bound to the looper of the thread that constructs the service.
	 */
	Handler handler = new Handler();
	SensorManager sensorManager;
	ShakeSensorListener sensorListener;
	Sensor proximitySensor;
	/**
	 * Runs on a thread from UncaughtThreadFactory; with clear true it calls clearUsageRecords,
	 * with false the thread ends at once.
	 */
	private void runAsyncCheck(final boolean clear) {
		UncaughtThreadFactory.instance.newThread(new Runnable() {
			@Override
			public void run() {
				if (clear) {
					PrivacyManager.getInstance(getApplicationContext()).clearUsageRecords();
				}

			}
		}).start();
	}

	final boolean isKeyguardLocked(){

		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		return km.inKeyguardRestrictedInputMode();
	}

	/**
	 * True as soon as any listed process names a package other than this app; on later platform
	 * releases the list is normally limited to the caller's own processes, so false there selects
	 * UsageStatsDetector.
	 */
	public boolean hasForeignProcess() {
		final ActivityManager activityManager = (ActivityManager) getSystemService(
				Context.ACTIVITY_SERVICE);
		// There may be several process running
		List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager
				.getRunningAppProcesses();
		if (runningProcesses == null) {
			return false;
		}

		for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
			for (final String packageName : process.pkgList) {
				if (!packageName.equals(getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Below Lollipop returns "package/activity" of the top task; from Lollipop only a package
	 * name: the first non-system package of the first foreground process, or this app's own
	 * package when none is found or the list is null.
	 */
	public static String getTopPackage(Context context){
		String curPackage;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			ActivityManager manager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			String activityname=topActivity.getClassName();
			curPackage=topActivity.getPackageName()+"/"+activityname;
		}else{
			HashSet<String> hotSpotPackages = new HashSet<>();

			ActivityManager manager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
			// 这里只能拿到进程信息 没法细化到activity
			List<ActivityManager.RunningAppProcessInfo> runnings = manager.getRunningAppProcesses();
			if (runnings != null) {
				for (final ActivityManager.RunningAppProcessInfo appProcess : runnings) {
					final int importance = appProcess.importance;

					if (importance == 100 /* ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND */) {
						for (final String packageName : appProcess.pkgList) {
							if (!isSystemPackage(packageName) && !hotSpotPackages.contains(packageName)) {
								hotSpotPackages.add(packageName);
								return packageName;
							}
						}
						// 只检查第一个前台进程
						break;
					}

				}
				return context.getPackageName();
			}
			curPackage = context.getPackageName();
		}
		return curPackage;
	}
	  @Override
	  public void onLowMemory() {
	    super.onLowMemory();
	  }
	  @Override
	  public void onTrimMemory(int level) {
	    super.onTrimMemory(level);
	  }

	  @Override
	  public void onDestroy() {
		  // Nulled after unregistering so a second onDestroy does nothing to the receiver.
		  if (screenReceiver != null) {
			  screenReceiver.unregister();
			  screenReceiver=null;
		  }
		  App.getInstance().postBackground(new Runnable() {
			  @Override
			  public void run() {
				  ActivityTracker.stop(getApplicationContext());
			  }
		  });
		  super.onDestroy();
	  }

	/**
	 * Blocks until wakeMonitor notifies; an interrupt returns silently, so the caller cannot tell
	 * it from a wake.
	 */
	final void waitForSignal()
	{
		synchronized (waitLock)
		{
			try
			{
				waitLock.wait();
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	/**
	 * Any name starting with "android" or "system", such as "android.process.media", counts, as do
	 * exact whitelist entries.
	 */
	public static boolean isSystemPackage(String packageName) {
		boolean isWhiteListApp=whitelistPackages.contains(packageName);

		if (packageName.startsWith("android") || packageName.startsWith("system")
				||isWhiteListApp) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Matched by substring in matchSystemPackage.
	 */
	static List<String> systemDialerPackages = new ArrayList<>();

	/**
	 * Matched exactly by isSystemPackage.
	 */
	static List<String> whitelistPackages = new ArrayList<>();
	static {
		handlerThread.start();
		shortDelayMs = 500;
		longDelayMs=3000;
		// Modes are bit flags: UsageStatsDetector gets 2|1 = 3, ProcessListDetector 2 and
		// AppDetectThread 1.
		modeJThread= 0x0001 << 1 | 0x0001 << 0;
		modeIThread= 0x0001 << 1;
		modeHThread= 0x0001 << 0;
		modeNone= 0;
		systemDialerPackages.add("com.android.phone");
		systemDialerPackages.add("com.google.android.dialer");
		systemDialerPackages.add("com.android.dialer");
		systemDialerPackages.add("com.android.contacts");
		whitelistPackages.add("com.qualcomm.services.location");
		whitelistPackages.add("com.qualcomm.location");
		whitelistPackages.add("com.motorola.audiomonitor");
		whitelistPackages.add("com.motorola.audiomonitor");
		whitelistPackages.add("com.motorola.ccc.mainplm");
		whitelistPackages.add("com.motorola.motgeofencesvc");
		whitelistPackages.add("com.motorola.motodisplay.env");
		whitelistPackages.add("com.motorola.android.nativedropboxagent");
		whitelistPackages.add("com.motorola.motocare.internal");
		whitelistPackages.add("com.motorola.slpc_sys");
		whitelistPackages.add("com.motorola.android.providers.settings");
		whitelistPackages.add("com.motorola.bach.modemstats");
		whitelistPackages.add("com.motorola.autoregistration");

		// 用户词典
		whitelistPackages.add("com.android.providers.userdictionary");
		whitelistPackages.add("com.android.providers.contacts");
		whitelistPackages.add("com.android.providers.telephony");
		whitelistPackages.add("com.android.server.telecom");
		// 状态栏
		whitelistPackages.add("com.android.systemui");
		whitelistPackages.add("com.android.providers.settings");
		// 定位
		whitelistPackages.add("com.android.location.fused");

		whitelistPackages.add("com.android.stk");
		whitelistPackages.add("com.android.nfc");
		whitelistPackages.add("com.android.phone");
		whitelistPackages.add("com.google.android.uiccwatchdog");
	}

	private static boolean initialized = false;

}
