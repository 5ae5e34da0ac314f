/*
 * Scrolling charging screen. After inflation it looks up its child views, then uses a
 * BatteryStatus to show the battery fill, the remaining-time and progress text, and a highlight on
 * one of three charge-speed rows. Ads come from a shared AdManager keyed by the locker version.
 * When an ad loads, its view goes into adContainer and the two spacers and the remaining-time text
 * are removed from rootGroup, which fades removed children out over 500 ms. Ad clicks go to the
 * LockerView given to setLockerView. updateInfo, showAd, removeAd and destroyAd depend on
 * onFinishInflate having filled the view fields.
 */
package com.norbelor.locker.ui;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import com.norbelor.locker.StringIds;
import com.norbelor.locker.ViewIds;
import com.norbelor.locker.LockerManager;
import com.norbelor.locker.view.LockerView;
import com.norbelor.locker.battery.info.BatteryStatus;
import com.norbelor.locker.util.BatteryTime;
import com.dormetix.ad.AdListener2;
import com.dormetix.ad.AdManager;

import java.util.ArrayList;
import java.util.List;

public class ChargingScreen extends ScrollView {
    private BatteryView batteryView;

    private ImageView quickIcon;
    private ImageView normalIcon;
    private ImageView lowIcon;

    private TextView quickText;
    private TextView normalText;
    private TextView lowText;
    TextView remainText;

    /**
     * Spacer views taken out of rootGroup once an ad loads; filled in onFinishInflate.
     */
    List<Space> spaces = new ArrayList<Space>();
    private TextView progressText;
    ViewGroup rootGroup;
    ViewGroup adContainer;


    private AdListener2 adListener = new AdListener2(){
        @Override
        public void onAdLoaded() {
            // The ad view is fetched from AdManager here rather than passed into the callback.
            View v = AdManager.getInstance().getAdView(getContext(),LockerManager.getInstance().getVersion());
            if (v != null) {
                adContainer.addView(v);
            }
            // The removal runs whether or not an ad view came back. No method here adds the
            // spacers or remainText back, so later updateInfo calls still set remainText while it
            // is no longer in rootGroup.
            for (Space s : spaces) {
                rootGroup.removeView(s);
            }
            rootGroup.removeView(remainText);
        }
        @Override
        public void onAdClicked() {
            // lockerView stays null until setLockerView is called, so clicks before that are
            // dropped.
            if (lockerView != null) {
                lockerView.onAdClicked();
            }
        }
    };
    LockerView lockerView;

    public ChargingScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the children are inflated; every field below is looked up by id inside this
        // view's hierarchy.
        batteryView = (BatteryView) findViewById(ViewIds.battery);
        quickIcon = (ImageView) findViewById(ViewIds.charge_quick_icon);
        normalIcon = (ImageView) findViewById(ViewIds.charge_normal_icon);
        lowIcon = (ImageView) findViewById(ViewIds.charge_low_icon);

        quickText = (TextView) findViewById(ViewIds.charge_quick_text);
        normalText = (TextView) findViewById(ViewIds.charge_normal_text);
        lowText = (TextView) findViewById(ViewIds.charge_low_text);
        remainText = (TextView) findViewById(ViewIds.remain_text);
        progressText = (TextView) findViewById(ViewIds.progress_text);

        rootGroup = (ViewGroup) findViewById(ViewIds.root_group);
        adContainer = (ViewGroup) findViewById(ViewIds.ad_container);

        spaces.add((Space)findViewById(ViewIds.space0));
        spaces.add((Space)findViewById(ViewIds.space1));

        // Needs rootGroup, so it must come after the lookups above.
        setupLayoutTransition();
    }

    public void setLockerView(LockerView lockerView) {
        this.lockerView = lockerView;
    }

    public void showAd() {
        // An empty adContainer means no ad is shown, so a load starts only then; calls while an ad
        // is displayed do nothing.
        if (adContainer.getChildCount() == 0) {
            AdManager.getInstance().loadAd(getContext(), LockerManager.getInstance().getVersion(),adListener);
        }
    }

    public void removeAd() {
        // AdManager is told to dismiss only when an ad view was actually in the container.
        if (adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
            AdManager.getInstance().dismiss(getContext(),LockerManager.getInstance().getVersion());
        }
    }

    public void destroyAd() {
        // Unlike removeAd, this leaves adContainer untouched and calls AdManager without checking
        // what is shown.
        AdManager.getInstance().consume(getContext(),LockerManager.getInstance().getVersion());
    }

    public void updateInfo(BatteryStatus status) {
        int percent = status.getPercent();
        batteryView.setPercent(percent);
        // While charging, the remaining time is shown and the progress text reads either the
        // percent or, at 100 and above, the full message. Otherwise the remaining time is hidden
        // and the progress text shows the charge left.
        if (status.isCharging()) {
            remainText.setVisibility(View.VISIBLE);
            remainText.setText(getContext().getString(StringIds.charge_remain, BatteryTime.formatRemaining(getContext(), status)));
            if (percent < 100) {
                progressText.setText(getContext().getString(StringIds.charge_progress, status.getPercent()));
            } else {
                // This setText overload takes a string resource id and looks the text up itself.
                progressText.setText(StringIds.charge_full);
            }
        } else {
            remainText.setVisibility(View.GONE);
            progressText.setText(getContext().getString(StringIds.charge_left, status.getPercent()));
        }
        // The highlighted speed row follows the status's charge level.
        applyColors(status.getChargeLevel());
    }

    private void setupLayoutTransition() {
        LayoutTransition transition = new LayoutTransition();
        // The DISAPPEARING animator fades alpha from 1 to 0 with accelerating speed;
        // LayoutTransition points a copy of it at each child being removed.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator disappearAnimator = ObjectAnimator.ofPropertyValuesHolder(rootGroup, alpha);
        disappearAnimator.setInterpolator(new AccelerateInterpolator());
        transition.setAnimator(LayoutTransition.DISAPPEARING, disappearAnimator);
        // setDuration sets 500 ms on all of the transition's animators, not only the disappearing
        // one.
        transition.setDuration(500);
        rootGroup.setLayoutTransition(transition);
    }

    private void applyColors(int level) {
        // Full white marks the active row and an alpha of 0x8A (about 54%) dims the others. Levels
        // 1 and 4 both highlight the low row, and any other unlisted level dims all three.
        switch (level) {
            case 1: //low
            case 4:
                lowText.setTextColor(0xFFFFFFFF);
                normalText.setTextColor(0x8AFFFFFF);
                quickText.setTextColor(0x8AFFFFFF);
                lowIcon.getDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
                normalIcon.getDrawable().setColorFilter(0x8AFFFFFF, PorterDuff.Mode.SRC_IN);
                quickIcon.getDrawable().setColorFilter(0x8AFFFFFF, PorterDuff.Mode.SRC_IN);
                break;
            case 2: //normal
                lowText.setTextColor(0x8AFFFFFF);
                normalText.setTextColor(0xFFFFFFFF);
                quickText.setTextColor(0x8AFFFFFF);
                lowIcon.getDrawable().setColorFilter(0x8AFFFFFF, PorterDuff.Mode.SRC_IN);
                normalIcon.getDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
                quickIcon.getDrawable().setColorFilter(0x8AFFFFFF, PorterDuff.Mode.SRC_IN);
                break;
            case 3: //quick
                lowText.setTextColor(0x8AFFFFFF);
                normalText.setTextColor(0x8AFFFFFF);
                quickText.setTextColor(0xFFFFFFFF);
                lowIcon.getDrawable().setColorFilter(0x8AFFFFFF, PorterDuff.Mode.SRC_IN);
                normalIcon.getDrawable().setColorFilter(0x8AFFFFFF, PorterDuff.Mode.SRC_IN);
                quickIcon.getDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
                break;
            default:
                lowText.setTextColor(0x8AFFFFFF);
                normalText.setTextColor(0x8AFFFFFF);
                quickText.setTextColor(0x8AFFFFFF);
                lowIcon.getDrawable().setColorFilter(0x8AFFFFFF, PorterDuff.Mode.SRC_IN);
                normalIcon.getDrawable().setColorFilter(0x8AFFFFFF, PorterDuff.Mode.SRC_IN);
                quickIcon.getDrawable().setColorFilter(0x8AFFFFFF, PorterDuff.Mode.SRC_IN);
                break;
        }
    }
}
