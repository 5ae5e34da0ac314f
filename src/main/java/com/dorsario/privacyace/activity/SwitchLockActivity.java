/*
 * Handles the one-key lock switch, with three outcomes chosen in onCreate from AppPrefs. Without a
 * password, it opens LockActivity as type 1 and finishes. With protection already enabled, it
 * opens LockActivity as type 0 plus a StartUpActivity message, logs stat Qi 2 and finishes.
 * Otherwise it draws an OnekeyLockDrawable centered on the intent's source bounds and scales it
 * in. When the drawable reports its animation start or end, the code scales it out, starts
 * StartUpActivity with the close source and finishes.
 */
package com.dorsario.privacyace.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dorsario.privacyace.LockActivity;
import com.dorsario.privacyace.base.util.DensityUtils;
import com.dorsario.privacyace.drawable.AnimationListener;
import com.dorsario.privacyace.drawable.OnekeyLockDrawable;
import com.dorsario.privacyace.model.AppInfo;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.StatLogger;

public class SwitchLockActivity extends SecureActivity implements AnimationListener {

    /**
     * The content view for the animated branch. It stays null on the other two branches, which
     * finish before it would be created.
     */
    OnekeyLockDrawable lockDrawable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!AppPrefs.isPasswordSet(getActivity())) {
            Intent intent = new Intent(getActivity(), LockActivity.class);
            // This is the same type 1 LockActivity request as SplashActivity.launchLockScreen,
            // forwarding any incoming "package" parcelable.
            intent.putExtra("extra_src", "extra_src_splash");
            intent.putExtra("LOCK_TYPE", 1);
            Parcelable intentParcel = getActivity().getIntent().getParcelableExtra("package");
            if (intentParcel != null) {
                intent.putExtra("package", intentParcel);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }else if (AppPrefs.isProtectEnabled(this)) {
            AppInfo info = new AppInfo();
            info.packageName = getActivity().getPackageName();
            info.activityName = getClass().getName();
            Intent intent = new Intent(getActivity(), LockActivity.class);
            intent.putExtra("extra_src", "extra_src_splash");
            intent.putExtra("extra_pkg_name", info.getComponentName());
            intent.putExtra("LOCK_TYPE", 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            // This second activity gets the open source, so StartUpActivity shows its fixed
            // message and closes after 1500 ms.
            intent = new Intent(getApplicationContext(), StartUpActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra_src", "extra_src_onekey_switch_open");
            startActivity(intent);

            StatLogger.sendStatQi(2);
            finish();
        } else {
            lockDrawable = new OnekeyLockDrawable(this);
            setContentView(lockDrawable);

            Rect winrect = getIntent().getSourceBounds();
            // When the intent has no source bounds, the whole display rectangle is used instead,
            // so the lock is centered on the screen.
            if (winrect == null) {
                winrect = new Rect(0, 0, getResources().getDisplayMetrics().widthPixels,
                        getResources().getDisplayMetrics().heightPixels);
            }
            int top = getStatusBarHeight();
            int lockSize = DensityUtils.toPx(getContext(), 180.0F);
            // x centers the lock horizontally on the bounds. y puts the lock's center at about
            // 32.8% of the bounds' height, moved up by the status bar height because translation
            // is measured inside the window content. Example: bounds 0,0,1080,1920, lockSize 540
            // px and a 72 px status bar give x = 540 - 270 = 270 and y = 630.43 - 72 - 270 =
            // 288.43.
            float x = winrect.left + winrect.width() * 0.5f - lockSize * 0.5f;
            float y = winrect.top + winrect.height() * 0.32834998F - top - lockSize * 0.5f;
            lockDrawable.setTranslationX(x);
            lockDrawable.setTranslationY(y);
            lockDrawable.setLockCallBack(this);

            // Posting to a new Handler delays the scale-in until the current onCreate pass has
            // finished.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = animation.getAnimatedFraction();
                            lockDrawable.setScaleX(value);
                            lockDrawable.setScaleY(value);
                            lockDrawable.setAlpha(value);
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            lockDrawable.resetAnimation();

                        }
                    });
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setDuration(500L);
                    animator.start();
                }
            });
            StatLogger.sendStatQi(1);
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the system has no such dimen, and the height then stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    final void finishWithStartUp() {
        // extra_src_onekey_switch_close is not the open source, so StartUpActivity shows the
        // locked-app count and closes after 3000 ms.
        Intent intent = new Intent(getApplicationContext(), StartUpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_src", "extra_src_onekey_switch_close");
        startActivity(intent);

        disableOneKeyLock();
    }

    private void disableOneKeyLock() {
        AppPrefs.setProtectEnabled(this, true);
    }

    @Override
    protected boolean isLockEnabled() {
        return false;
    }

    @Override
    public void onAnimationStart() {
        // Both drawable callbacks start the same close sequence.
        startCloseAnimation();
    }

    @Override
    public void onAnimationEnd() {
        startCloseAnimation();
    }

    private void startCloseAnimation() {
        final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                lockDrawable.setScaleX(1 - value);
                lockDrawable.setScaleY(1 - value);
                // Alpha falls faster than scale. At fraction 0.4 the scale is 0.6 and the alpha is
                // 1 - 0.4 / 0.8 = 0.5.
                lockDrawable.setAlpha(1 - value / 0.8f);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Ending and cancelling both start StartUpActivity and finish, so the activity closes
            // even when the animator is cancelled.
            @Override
            public void onAnimationEnd(Animator animation) {
                finishWithStartUp();
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                finishWithStartUp();
                finish();
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(500L);
        // The animator is started on the UI thread, so updates to lockDrawable run there whichever
        // thread the drawable callback came from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                animator.start();
            }
        });
    }
}
