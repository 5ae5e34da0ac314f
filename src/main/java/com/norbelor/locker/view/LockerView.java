package com.norbelor.locker.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norbelor.locker.LayoutIds;
import com.norbelor.locker.LockerManager;
import com.norbelor.locker.LockerStatus;
import com.norbelor.locker.ViewIds;
import com.norbelor.locker.battery.BatteryMonitor;
import com.norbelor.locker.battery.ChargeCallback;
import com.norbelor.locker.battery.info.BatteryStatus;
import com.norbelor.locker.ui.ChargingScreen;
import com.norbelor.locker.ui.DischargingScreen;
import com.norbelor.locker.ui.LockScreenLayout;
import com.norbelor.locker.ui.ScrollListener;

/**
 * The charging / unplug lock screen. It is shown as a system overlay (show) or as the content of
 * LockerActivity (showIn), and goes away when it is slid aside, when its ad is clicked, or when
 * the settings entry of its menu is chosen.
 */
public class LockerView extends FrameLayout {
    /**
     * True while an overlay locker is on screen; at most one overlay is shown at a time.
     */
    public static boolean showing = false;

    private final WindowManager windowManager;
    private final BatteryMonitor batteryMonitor;
    private LockScreenLayout lockLayout;
    private ViewGroup screenContainer;
    private View settingMenu;
    private ChargingScreen chargingScreen;
    private DischargingScreen dischargingScreen;
    private boolean charging;
    private boolean inWindow = false;
    private Activity host;

    public LockerView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        batteryMonitor = new BatteryMonitor(context.getApplicationContext());
    }

    /**
     * Inflates the locker and both screens; show picks one of them.
     */
    public void prepare() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(LayoutIds.float_locker_layout, this);
        lockLayout = (LockScreenLayout) findViewById(ViewIds.locker_layout);
        screenContainer = (ViewGroup) findViewById(ViewIds.screen);
        settingMenu = findViewById(ViewIds.setting_menu);
        chargingScreen = (ChargingScreen) inflater.inflate(LayoutIds.charging_layout, screenContainer, false);
        dischargingScreen = (DischargingScreen) inflater.inflate(LayoutIds.discharging_layout, screenContainer, false);

        lockLayout.setListener(new ScrollListener() {
            @Override
            public void onScrollStopped(int scrollX) {
                // Slid fully aside to either edge: the locker is done.
                if (scrollX != 0) {
                    dismiss();
                }
            }
        });
        findViewById(ViewIds.more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                settingMenu.setVisibility(settingMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(ViewIds.menu_item_setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                settingMenu.setVisibility(View.GONE);
                LockerStatus status = LockerManager.getInstance().getStatus();
                if (status != null) {
                    status.isEnabledFor(0);
                }
                dismiss();
            }
        });
    }

    /**
     * Shows the locker as a full-screen overlay above other apps and the keyguard.
     */
    public void show(boolean charging, int ram, int memory, int battery) {
        fill(charging, ram, memory, battery);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(this, params);
        inWindow = true;
        showing = true;
    }

    /**
     * Shows the locker as the content of the given activity, which is finished on dismiss.
     */
    public void showIn(Activity activity, boolean charging, int ram, int memory, int battery) {
        host = activity;
        fill(charging, ram, memory, battery);
        activity.setContentView(this);
    }

    /**
     * Drops the screen that show did not pick; only the shown one is kept.
     */
    public void recycle() {
        if (charging) {
            dischargingScreen = null;
        } else {
            chargingScreen = null;
        }
    }

    /**
     * A click opens the ad's page, which must not stay hidden behind the locker.
     */
    public void onAdClicked() {
        dismiss();
    }

    /**
     * Removes the locker and releases its ad slot and battery updates.
     */
    public void dismiss() {
        if (host != null) {
            // The activity releases the locker in onDestroy.
            host.finish();
        } else if (inWindow) {
            release();
            windowManager.removeView(this);
            inWindow = false;
            showing = false;
        }
    }

    /**
     * Stops the battery updates and gives up the ad of the shown screen.
     */
    public void release() {
        batteryMonitor.stop();
        if (charging && chargingScreen != null) {
            chargingScreen.removeAd();
            chargingScreen.destroyAd();
        } else if (!charging && dischargingScreen != null) {
            dischargingScreen.removeAd();
            dischargingScreen.destroyAd();
        }
    }

    private void fill(boolean charging, int ram, int memory, int battery) {
        this.charging = charging;
        if (charging) {
            chargingScreen.setLockerView(this);
            screenContainer.addView(chargingScreen);
            BatteryStatus status = batteryMonitor.queryStatus();
            if (status != null) {
                chargingScreen.updateInfo(status);
            }
            chargingScreen.showAd();
        } else {
            dischargingScreen.setLockerView(this);
            screenContainer.addView(dischargingScreen);
            dischargingScreen.setRam(ram);
            dischargingScreen.setMemory(memory);
            dischargingScreen.setBattery(battery);
            dischargingScreen.showAd();
        }
        batteryMonitor.setListener(new ChargeCallback() {
            @Override
            public void onCharging() {
            }

            @Override
            public void onDischarging() {
            }

            @Override
            public void onStatusChanged(BatteryStatus status) {
                if (LockerView.this.charging) {
                    chargingScreen.updateInfo(status);
                } else {
                    dischargingScreen.updateInfo(status);
                }
            }
        });
        batteryMonitor.start();
    }
}
