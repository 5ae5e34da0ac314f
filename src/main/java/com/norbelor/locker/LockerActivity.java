package com.norbelor.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.norbelor.locker.view.LockerView;

/**
 * Shows the locker as an activity when overlays are not allowed.
 */
public class LockerActivity extends Activity {
    static final String EXTRA_CHARGING = "extra_charging";
    static final String EXTRA_RAM = "extra_ram";
    static final String EXTRA_MEMORY = "extra_memory";
    static final String EXTRA_BATTERY = "extra_battery";

    private LockerView lockerView;

    /**
     * ram, memory and battery are percentages 0..100.
     */
    public static void show(Context context, boolean charging, int ram, int memory, int battery) {
        Intent intent = new Intent(context, LockerActivity.class);
        intent.putExtra(EXTRA_CHARGING, charging);
        intent.putExtra(EXTRA_RAM, ram);
        intent.putExtra(EXTRA_MEMORY, memory);
        intent.putExtra(EXTRA_BATTERY, battery);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        lockerView = new LockerView(this);
        lockerView.prepare();
        lockerView.showIn(this, intent.getBooleanExtra(EXTRA_CHARGING, false),
                intent.getIntExtra(EXTRA_RAM, 0),
                intent.getIntExtra(EXTRA_MEMORY, 0),
                intent.getIntExtra(EXTRA_BATTERY, 0));
        lockerView.recycle();
    }

    @Override
    protected void onDestroy() {
        lockerView.release();
        super.onDestroy();
    }
}
