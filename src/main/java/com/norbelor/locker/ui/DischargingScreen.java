/*
 * Scrolling screen for the unplugged state: three gauges for RAM, memory and battery percent, plus
 * today's date. showAd loads through AdManager only when adContainer is empty. When a loaded ad
 * returns a view, it is added and the two spacers are removed from rootGroup with a 500 ms fade.
 * Ad clicks go to the LockerView given to setLockerView, and the gauge setters must wait until
 * onFinishInflate has run.
 */
package com.norbelor.locker.ui;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import com.norbelor.locker.LockerManager;
import com.norbelor.locker.ViewIds;
import com.norbelor.locker.view.LockerView;
import com.norbelor.locker.battery.info.BatteryStatus;
import com.dormetix.ad.AdListener2;
import com.dormetix.ad.AdManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DischargingScreen  extends ScrollView {
    private TextView dateText;
    private ArcProgressView ramView;
    private ArcProgressView memoryView;
    private ArcProgressView batteryView;

    List<Space> spaces = new ArrayList<Space>();
    ViewGroup rootGroup;
    ViewGroup adContainer;

    public DischargingScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        rootGroup = (ViewGroup) findViewById(ViewIds.root_group);
        adContainer = (ViewGroup) findViewById(ViewIds.ad_container);
        dateText = (TextView) findViewById(ViewIds.date);

        spaces.add((Space)findViewById(ViewIds.space0));
        spaces.add((Space)findViewById(ViewIds.space1));
        memoryView = (ArcProgressView) findViewById(ViewIds.entry_memory);
        ramView = (ArcProgressView) findViewById(ViewIds.entry_ram);
        batteryView = (ArcProgressView) findViewById(ViewIds.entry_battery);

        setupLayoutTransition();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The date is refreshed each time the view is attached: full weekday name, full month name
        // and two-digit day. It does not change while the view stays attached.
        dateText.setText(DateFormat.format("EEEE, MMMM dd", new Date().getTime()));
    }

    public void showAd() {
        if (adContainer.getChildCount() == 0) {
            AdManager.getInstance().loadAd(getContext(), LockerManager.getInstance().getVersion(),adListener);
        }
    }

    public void removeAd() {
        if (adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
            AdManager.getInstance().dismiss(getContext(),LockerManager.getInstance().getVersion());
        }
    }

    public void setLockerView(LockerView lockerView) {
        this.lockerView = lockerView;
    }

    public void destroyAd() {
        AdManager.getInstance().consume(getContext(),LockerManager.getInstance().getVersion());
    }

    private AdListener2 adListener = new AdListener2(){
        @Override
        public void onAdLoaded() {
            View v = AdManager.getInstance().getAdView(getContext(),LockerManager.getInstance().getVersion());
            // Here the spacers are removed only when an ad view actually came back.
            if (v != null) {
                adContainer.addView(v);
                for (Space s : spaces) {
                    rootGroup.removeView(s);
                }
            }
        }
        @Override
        public void onAdError() {
        }
        @Override
        public void onAdClicked() {
            if (lockerView != null) {
                lockerView.onAdClicked();
            }
        }
    };
    LockerView lockerView;

    /**
     * Each value goes to ArcProgressView.setProgress, which clamps it to 0..100.
     */
    public void setRam(int ram) {
        ramView.setProgress(ram);
    }
    public void setMemory(int memory) {
        memoryView.setProgress(memory);
    }
    public void setBattery(int battery) {
        batteryView.setProgress(battery);
    }
    public void updateInfo(BatteryStatus status) {
        // Only the battery gauge depends on the status; RAM and memory are set through their own
        // setters.
        setBattery(status.getPercent());
    }

    private void setupLayoutTransition() {
        LayoutTransition transition = new LayoutTransition();
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator disappearAnimator = ObjectAnimator.ofPropertyValuesHolder(rootGroup, alpha);
        disappearAnimator.setInterpolator(new AccelerateInterpolator());
        transition.setAnimator(LayoutTransition.DISAPPEARING, disappearAnimator);
        transition.setDuration(500);
        // Uses rootGroup, so it runs at the end of onFinishInflate after the lookups.
        rootGroup.setLayoutTransition(transition);
    }
}
