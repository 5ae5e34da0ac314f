/*
 * Shows a number or pattern lock layout inside a container frame, chosen from the stored pass
 * type, and switches between them with a cross-fade. onCreateView inflates the root view and reads
 * the lock type, then onStart calls showLockLayout, which inflates each layout the first time it
 * is needed, adds it to the container and makes it current. onSwitchClick moves lockType to the
 * next InputType code and shows that layout again. Lifecycle hooks send stat events and turn
 * protection off when nothing is locked. onReset either opens the app list when started from the
 * splash or simply finishes the activity.
 */
package com.dorsario.privacyace.lock;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.AppListActivity;
import com.dorsario.privacyace.AppServiceClient;
import com.dorsario.privacyace.LockActivity;
import com.dorsario.privacyace.model.input.InputType;
import com.dorsario.privacyace.util.AnimationEndAdapter;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.DensityUtil;
import com.dorsario.privacyace.util.StatLogger;
import com.dorsario.privacyace.widget.LockLayout;
import com.dorsario.privacyace.widget.LockPageListener;
import com.dorsario.privacyace.widget.numberlock.NumberLockLayout;
import com.dorsario.privacyace.widget.screenlock.ScreenLockLayout;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class LockFragment2 extends Fragment implements LockPageListener {

    /**
     * Set in onCreateView by a direct cast, so a host that is not a LockActivity throws
     * ClassCastException there.
     */
    LockActivity activity;
    private FrameLayout container;
    private LockLayout numberLockLayout;
    private LockLayout screenLockLayout;
    /**
     * The layout now visible, or null before the first showLockLayout; always compared by
     * reference with the two cached layouts.
     */
    private LockLayout currentLayout;
    /**
     * Replaced in onCreateView from prefs and changed later only by onSwitchClick.
     */
    private int lockType = -1;// 当前锁屏方式，默认为无
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The stat event sent depends only on whether the App reports itself initialized.
        if (App.getInstance().getInitialized()) {
            StatLogger.sendNamedString("A12", "0");
        } else {
            StatLogger.sendNamedString("A13", "0");
        }
        activity = (LockActivity) getActivity();

        // Opened from the splash, the fragment uses a different root layout; onReset checks the
        // same source.
        if (activity.isFromSource("extra_src_splash")) {
            rootView = inflater.inflate(R.layout.a4, null);
        } else {
            rootView = inflater.inflate(R.layout.a2, null);
        }
        // The ColorDrawable int is ARGB, and -1 is 0xFFFFFFFF, which gives an opaque white
        // background.
        ColorDrawable localColorDrawable = new ColorDrawable(-1);
        if (localColorDrawable != null)
            this.rootView.setBackgroundDrawable(localColorDrawable);

        this.container = (FrameLayout) rootView.findViewById(R.id.an);
        // onStart reads this value, so the first layout appears only after the view is created.
        lockType = AppPrefs.getPassType(getActivity());
        return rootView;
    }

    @Override
    public void onStart() {
        // This runs on every start, and the layouts are cached, so a restart never adds a
        // duplicate view to the container.
        showLockLayout();
        super.onStart();
    }

    @Override
    public void onUnlockSuccess() {
    }

    @Override
    public void onPasswordFailed(int status) {
    }

    @Override
    public void onSwitchClick() {
        // The next code wraps around. With three codes, if lockType equals the third, (2 + 1) % 3
        // = 0 picks the first. If lockType matches no code, it is left unchanged.
        InputType[] types = InputType.values();
        for (int i = 0; i < types.length; ++i) {
            if (types[i].getCode() == lockType) {
                lockType = types[(i + 1) % types.length].getCode();
                break;
            }
        }
        // If the new code is neither the number type nor the pattern type, showLockLayout changes
        // nothing and the old layout stays on screen.
        showLockLayout();
    }

    @Override
    public void onReset() {
        // From the splash, protection is turned on, the caller's "package" parcelable is forwarded
        // when present, and the app list opens before this screen finishes.
        if (activity.isFromSource("extra_src_splash")) {
            Intent intent = new Intent(getActivity(), AppListActivity.class);
            AppPrefs.setProtectEnabled(getActivity(), true);
            intent.putExtra("extra_src", "extra_from_splash");

            Parcelable packageInfo = activity.getIntent().getParcelableExtra(
                    "package");
            if (packageInfo != null) {
                intent.putExtra("package", packageInfo);
            }
            startActivity(intent);
            getActivity().finish();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        // Protection is switched off whenever the service reports zero locked apps as the screen
        // pauses.
        if (AppServiceClient.getInstance(getActivity().getApplicationContext()).getLockedCount() == 0) {
            AppPrefs.setProtectEnabled(getActivity(), false);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The stat value depends on the lock type when a password exists: 1 for number, 2 for
        // pattern, and 4 for anything else.
        if (AppPrefs.isPasswordSet(getActivity())) {
            if (lockType == AppPrefs.numberType) {
                StatLogger.sendStatA(1);
            } else if (lockType == AppPrefs.patternType) {
                StatLogger.sendStatA(2);
            } else {
                StatLogger.sendStatA(4);
            }
        } else {
            StatLogger.sendStatA(0);// 如果为无密码
        }
        super.onDestroy();
    }

    private void showLockLayout() {
        // Each branch inflates its layout once, attaches it, and swaps it in only if it is not
        // already current, so repeated calls with the same type do nothing.
        if (lockType == AppPrefs.numberType) {
            if (numberLockLayout == null) {
                numberLockLayout = (NumberLockLayout) LayoutInflater.from(
                        getActivity()).inflate(R.layout.dv, null);
                // bindView gets this fragment as listener and the root view, so the layout can
                // report unlock and switch events back here.
                numberLockLayout.bindView(this, rootView, true);
                View v = numberLockLayout.findViewById(R.id.ma);
                if (v != null) {
                    // Vertical margins of 20dp are converted with the screen density. At density
                    // 2.0 this gives 40px each. The cast assumes the child sits in a
                    // RelativeLayout.
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams )v.getLayoutParams();
                    rlp.topMargin = (int)(20*(this.getResources().getDisplayMetrics().density ));
                    rlp.bottomMargin = (int)(20*(this.getResources().getDisplayMetrics().density ));
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // Leaves 50dp free below the number pad in the container.
                params.bottomMargin = DensityUtil.dipToPx(activity, 50);

                container.addView(numberLockLayout, params);
            }
            if (currentLayout != numberLockLayout) {
                if (currentLayout != null) {
                    // Hiding the old layout first keeps it from flashing. The cross-fade's start
                    // listener makes both visible again, and its end listener hides the old one.
                    currentLayout.setVisibility(View.GONE);

                    crossFadeViews(numberLockLayout, currentLayout);
                }

                currentLayout = numberLockLayout;
                currentLayout.setVisibility(View.VISIBLE);
                // Every layout that becomes current is reset to the unlocked state.
                currentLayout.setLockState(false);
            }
        } else if (lockType == AppPrefs.patternType) {
            if (screenLockLayout == null) {
                screenLockLayout = (ScreenLockLayout) LayoutInflater.from(
                        getActivity()).inflate(R.layout.dw, null);
                ((ScreenLockLayout) screenLockLayout).showMirror();
                screenLockLayout.bindView(this, rootView, true);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // The dimension resource in pixels is passed through dipToPx as a dp count.
                params.bottomMargin = DensityUtil.dipToPx(activity,
                        getResources().getDimensionPixelSize(R.dimen.a1));
                container.addView(screenLockLayout, params);
            }
            if (currentLayout != screenLockLayout) {
                if (currentLayout != null) {
                    currentLayout.setVisibility(View.GONE);
                    crossFadeViews(screenLockLayout, currentLayout);
                }
                currentLayout = screenLockLayout;
                currentLayout.setVisibility(View.VISIBLE);
                currentLayout.setLockState(false);
            }
        }
    }

    /**
     * view1's alpha runs from 0 to 1 and view2's from 1 to 0. The listener makes both visible in
     * onAnimationStart, and view2 ends GONE in onAnimationEnd.
     */
    private void crossFadeViews(final View view1, final View view2) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view1, "alpha",
                new float[]{0.0F, 1.0F});
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view2, "alpha",
                new float[]{1.0F, 0.0F});

        AnimatorSet set = new AnimatorSet();
        // The duration applies to both child animators, which play together through play().with().
        set.setDuration(200);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                view2.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
        set.play(fadeIn).with(fadeOut);
        set.start();
    }

    /**
     * The stat is sent only when a layout is showing and the App is initialized. UNSET sends 3,
     * CONFIRM_SET sends 2, and any other state sends 1.
     */
    public void reportPasswordState() {
        if (currentLayout != null && App.getInstance().getInitialized()) {
            switch (currentLayout.getPassWordProc()) {
                case UNSET:
                    StatLogger.sendStatK(3);
                    break;
                case CONFIRM_SET:
                    StatLogger.sendStatK(2);
                    break;
                default:
                    StatLogger.sendStatK(1);
                    break;
            }
        }
    }

    @Override
    public void onAttemptReported(int type) {
        // Only attempt type 1 animates. The view R.id.e7 always slides, and the number layout adds
        // its own slide on R.id.m4 when it is current. Both nodes have no ordering, so they start
        // together with the set.
        if (type == 1) {
            AnimatorSet set = new AnimatorSet();
            set.play(createSlideAnimator(rootView.findViewById(R.id.e7)));
            if (currentLayout == numberLockLayout) {
                set.play(((NumberLockLayout) numberLockLayout).createSlideAnimation(rootView.findViewById(R.id.m4)));
            }
            set.start();
        }
    }

    /**
     * The returned animator moves the target left by its screen x, so its left edge reaches x 0.
     * On end it starts a second animator that brings the target in from the right screen edge to
     * its place. For example, with x 100 on a 1080px-wide screen, it runs 0 to -100, then 980 to
     * 0.
     */
    public ObjectAnimator createSlideAnimator(View target) {
        int []pos = new int[2];
        target.getLocationOnScreen(pos);
        int[] size = DensityUtil.getScreenSize(App.getInstance());
        final ObjectAnimator set = ObjectAnimator.ofFloat(target, "TranslationX", new float[]{0, -pos[0]});
        final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(target, "TranslationX", new float[]{size[0] - pos[0], 0});
        set.addListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                outAnimator.start();
            }
        });
        return set;
    }
}
