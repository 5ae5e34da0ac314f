/*
 * LoginPage builds and runs the lock screen shown in front of a protected app, which is identified
 * by the host's label. createView inflates the layout and wires the failure helpers. onPageShow
 * installs the number or pattern lock and starts a preload thread. That thread reads the rating,
 * theme and background off the main thread and posts messages 1, 2 and 4 back to handleMessage.
 * Once the background is loaded and the root view is attached, showAdIfReady fills tipContainer
 * with a rating prompt, a notice ad or a theme image; the `state` field, holding a State constant,
 * decides which of these may replace another. Lock callbacks drive the rest: failures fan out to
 * the helpers and may trigger a camera capture, and a success records usage, updates the cooldown
 * manager and opens the app list or refreshes the host.
 */
package com.dorsario.privacyace.lock2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.AppListActivity;
import com.dorsario.privacyace.SetSecurityQuestion;
import com.dorsario.privacyace.activity.ActionCallback;
import com.dorsario.privacyace.ads.AdEventListener;
import com.dorsario.privacyace.ads.AdManager;
import com.dorsario.privacyace.applocklog.ProtectLogDao;
import com.dorsario.privacyace.base.util.CameraCapture;
import com.dorsario.privacyace.component.hint.HintListener;
import com.dorsario.privacyace.component.hint.RatingHintView;
import com.dorsario.privacyace.component.rating.RatingActivity;
import com.dorsario.privacyace.component.throttle.CooldownManager;
import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.service.PrivacyManager;
import com.dorsario.privacyace.theme.DefaultTheme;
import com.dorsario.privacyace.theme.Theme;
import com.dorsario.privacyace.theme.ThemeBackground;
import com.dorsario.privacyace.theme.ThemeManager;
import com.dorsario.privacyace.ui.MainRelativeLayout;
import com.dorsario.privacyace.util.AppInfoUtil;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.BannerLoader;
import com.dorsario.privacyace.util.DensityUtil;
import com.dorsario.privacyace.util.FingerprintAuthenticator;
import com.dorsario.privacyace.util.StatLogger;
import com.dorsario.privacyace.util.StringUtils;
import com.dorsario.privacyace.util.ToastUtils;
import com.dorsario.privacyace.util.UnlockNotifier;
import com.dorsario.privacyace.util.display.DisplayUtils;
import com.dorsario.privacyace.widget.LockCallback;
import com.dorsario.privacyace.widget.LockLayout;
import com.dorsario.privacyace.widget.TipView;
import com.dorsario.privacyace.widget.numberlock.NumberLockLayout;
import com.dorsario.privacyace.widget.screenlock.LockPattenView;
import com.dorsario.privacyace.widget.screenlock.ScreenLockLayout;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.io.File;

/**
 * Handler.Callback receives the preload thread's messages on the handler's thread, and the click
 * listener serves the safe-question icon and its popup button.
 */
public class LoginPage implements Handler.Callback, View.OnClickListener, ActionCallback, LockCallback {

    private static String TAG = "Privacyace.LoginPageImp";

    Context context;
    MainRelativeLayout rootView;
    private String componentName;
    /**
     * Unlock-success counter: loaded in createView, incremented on each unlock success and written
     * back in onPause; shouldShowRating tests it.
     */
    int launchCount;

    /**
     * Theme fetched once, lazily, by the preload thread and read on the main thread after that; it
     * stays null until the thread sets it.
     */
    Theme lockInfo;
    /**
     * Set by the preload thread and checked together with attached, so whichever of the two events
     * happens last lets showAdIfReady proceed.
     */
    boolean backgroundLoaded;
    /**
     * 0 means no stored rating; the preload thread fills it, and the rating prompt sets it so
     * shouldShowRating returns false afterwards.
     */
    int rating;
    /**
     * Tracks whether rootView is in a window; maintained by the attach-state listener added in
     * createView.
     */
    boolean attached;

    private ImageView appIcon;
    private TextView titleView;
    private FrameLayout tipContainer;
    private ScaleAnimator iconAnimator = new ScaleAnimator();
    private ScaleAnimator titleAnimator = new ScaleAnimator();

    /**
     * One of the State constants, naming what tipContainer currently shows; onPageHide reports it
     * and the show methods check it before replacing content.
     */
    private int state = 0;

    /**
     * Each run does nothing while the host reports locked; otherwise it counts the stored
     * attempt-lock time down by one per second and shows the hint popup once it reaches zero or
     * below.
     */
    Runnable countdownTask;

    protected LockLayout lockLayout;
    private FrameLayout lockContainer;

    /**
     * the type of the lock
     */
    private int lockType = -1;
    /**
     * True from onUnlockSuccess until the next onPageShow; reportFailedLogin and clearTempLock
     * branch on it.
     */
    private boolean unlocked = false;

    /**
     * -1 means no capture is on record; it is set only when a camera capture succeeds, and its
     * string form also names the photo file.
     */
    private long lastFailTime = -1;

    private ImageView backgroundView;
    TextureView textureView;

    /**
     * Holds whatever BannerLoader.loadBanner returned; dismissHintPopup cancels it.
     */
    private FingerprintAuthenticator hintPopup;
    Vibrator vibrator;

    private PopupWindow popup;

    LockHost host;

    /**
     * Whether the icon and title are in their compact position; animateIconIn and animateIconOut
     * flip it so each animation runs once per transition.
     */
    private boolean expanded;
    /**
     * False while onUnlocked records usage and updates the cooldown manager.
     */
    boolean unlockDone;

    /**
     * Only when this is true and viewPager is non-null does onPageHide save the pager position.
     */
    boolean pagerShown;

    /**
     * Wall-clock start, used for the A10A duration.
     */
    private long startTime;
    /**
     * Monotonic start from elapsedRealtime, used for reportDuration so clock changes do not skew
     * it.
     */
    private long resumeTime;

    /**
     * Every element receives each onPasswordFailed state, in array order.
     */
    private ActionHandler[] helpers;

    private ViewPager viewPager;

    private TipView tipView;

    /**
     * Applies the theme background in createView, plays video into textureView and stops it in
     * onPageHide.
     */
    ThemeBackground statsHelper = new ThemeBackground();

    /**
     * Handler(Callback) binds to the Looper of the thread that constructs LoginPage, so preload
     * messages are handled there; handleMessage touches views, so that must be the UI thread.
     */
    Handler handler = new Handler(this);

    /**
     * The host context is read again in createView, where a null context falls back to the
     * inflater's.
     */
    public LoginPage(LockHost host) {
        this.host = host;
        this.context = this.host.getContext();
    }

    Resources getResources() {
        return this.context.getResources();
    }

    Activity getActivity() {
        // Cast of the stored context; it throws ClassCastException if the host's context is not an
        // Activity.
        return (Activity)this.context;
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Re-read because the host may have a context now even if it had none at construction.
        this.context = host.getContext();
        if (this.context == null) {
            this.context = inflater.getContext();
        }
        // Restores the counter that onPause persisted, so the rating schedule continues across
        // pages.
        launchCount = AppPrefs.getUnlockSuccessTimes(this.context);
        rootView = (MainRelativeLayout) inflater.inflate(R.layout.a6, null);
        // Showing the ads needs the view attached, so attaching retries showAdIfReady in case the
        // preload already finished.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                attached = true;
                showAdIfReady();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                attached = false;
            }
        });
        appIcon = (ImageView) rootView.findViewById(R.id.e9);
        // The safe-question icon is made visible and clickable only when a security question has
        // been set.
        if (AppPrefs.isSafeQuestionSet(rootView.getContext())) {
            ImageView safeQuestion = (ImageView) rootView.findViewById(R.id.ek);
            safeQuestion.setVisibility(View.VISIBLE);
            safeQuestion.setOnClickListener(this);
        }
        tipContainer = (FrameLayout) rootView.findViewById(R.id.ef);
        titleView = (TextView) rootView.findViewById(R.id.eg);
        backgroundView = (ImageView) rootView.findViewById(R.id.ec);
        textureView = (TextureView) rootView.findViewById(R.id.e6);

        // Uses the application context; setupLockLayout later builds a layout only for numberType
        // or patternType.
        lockType = AppPrefs.getPassType(context.getApplicationContext());
        lockContainer = (FrameLayout) rootView.findViewById(R.id.an);
        componentName = this.host.getLabel();

        // Reposts itself every 1000 ms, so one posting keeps counting down until the time is used
        // up or the host reports locked.
        countdownTask = new Runnable() {
            @Override
            public void run() {
                if (!host.isLocked()) {
                    int time = AppPrefs.getPassAttemptLockedTime(context);
                    if (time <= 0) {
                        showHintPopup();
                    } else {
                        AppPrefs.setPassAttemptLockedTime(context, time - 1);
                        rootView.postDelayed(countdownTask, 1 * 1000);
                    }
                }
            }
        };
        rootView.setOnExcuteLauncherTaskListener(this);

        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // Failure helpers; order matters only in that each is called in this sequence for every
        // failed attempt.
        helpers = new ActionHandler[] {
                new ShakeFeedbackHandler(this),
                new ErrorToastHandler(this, context),
                new PasswordDialogHandler(this, context)
        };

        tipView = new TipView(context);

        // Applies the theme background before the view is returned, so the page is never shown
        // bare.
        statsHelper.applyBackground(rootView);
        return rootView;
    }

    /**
     * Needs createView to have run first, because setupLockLayout uses lockContainer, lockType and
     * rootView.
     */
    public void onPageShow() {
        startTime = System.currentTimeMillis();
        StatLogger.sendNamedInt("A01", 0);
        StatLogger.sendNamedString("A03", this.host.getLabel());
        setupLockLayout();
        startPreloadThread();
        incrementShowTimes();
        // Cleared on every show so a new page does not inherit the previous success and skip
        // failure logging.
        unlocked = false;
        resumeTime = SystemClock.elapsedRealtime();
        rootView.findViewById(R.id.dy).setVisibility(View.VISIBLE);
        // The banner is loaded only when no attempt-lock time remains; its callback goes through
        // onUnlockSuccess, the same path as a lock-layout success.
        if (AppPrefs.getPassAttemptLockedTime(context) <= 0) {
            hintPopup = BannerLoader.loadBanner(context, rootView.findViewById(R.id.eb), new Runnable() {
                @Override
                public void run() {
                    onUnlockSuccess();
                }
            });
        }
    }

    /**
     * Read-increment-write of a long preference; a missing key counts as 0, so the first show
     * stores 1 and a stored 4 becomes 5.
     */
    void incrementShowTimes() {
        long showTimes = PrefsHelper.getLong(context, "pre_gallery_login_ui_show_times", 0);
        PrefsHelper.putLong(context, "pre_gallery_login_ui_show_times", showTimes + 1);
    }

    /**
     * The type code is "1" when state is NOTICE (1), otherwise "2" when the theme manager type is
     * 1, else "0"; A10A is the milliseconds since onPageShow.
     */
    public void onPageHide() {
        statsHelper.stopVideo();
        String type = "0";
        if (state == 1) {
            type = "1";
        } else if (ThemeManager.getInstance(getActivity()).getType() == 1) {
            type = "2";
        }
        StatLogger.sendNamedString("A10A", String.valueOf(System.currentTimeMillis() - startTime));
        StatLogger.sendNamedString("A10B", type);

        if (pagerShown && viewPager != null) {
            AppPrefs.setLoginUiAdPos(getActivity(), viewPager.getCurrentItem());
        }

        StatLogger.reportDuration(SystemClock.elapsedRealtime() - resumeTime);
        // Runs before the page goes away so a captured photo is deleted if the user unlocked.
        clearTempLock();
        resetRatingView();
    }

    /**
     * Persists launchCount for the next createView and stops any vibration still running.
     */
    public void onPause() {
        AppPrefs.setUnlockSuccessTimes(getActivity(), launchCount);
        vibrator.cancel();
    }

    /**
     * Starts a new thread on each call; it only reads preferences and the theme, and all view work
     * goes through handler messages in send order: 2, then 1 if a background exists, then 4.
     */
    private void startPreloadThread() {
        new Thread() {
            public void run() {
                // preloading the rating
                if (rating == 0) {
                    // Reads the stored rating only while none is known, so a rating set during
                    // this page is kept.
                    rating = AppPrefs.getRating(getActivity());
                }
                // load the app icon and label
                handler.sendEmptyMessage(2);

                // preloading the theme
                if (lockInfo == null) {
                    // Fetched only while lockInfo is still null, so later shows of the same page
                    // reuse the first theme.
                    lockInfo = ThemeManager.getInstance(host.getContext());
                    lockInfo.release();
                }

                if (lockInfo != null) {
                    // preloading background
                    Drawable bg = lockInfo.getDrawable2("lockBackground");
                    // Message 1 is sent only when the theme supplies a background; otherwise the
                    // background applied in createView stays.
                    if (bg != null) {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = bg;
                        handler.sendMessage(message);
                    }
                }
                // A06 is reported only for DefaultTheme instances; instanceof is already false for
                // null.
                if (lockInfo != null && lockInfo instanceof DefaultTheme) {
                    StatLogger.sendNamedString("A06", lockInfo.getId());
                }
                // Set before message 4 so showAdIfReady sees it true; if the view is not attached
                // yet, the attach listener retries.
                backgroundLoaded = true;
                handler.sendEmptyMessage(4);
            }
        }.start();
    }

    /**
     * May run more than once, from the attach listener and from message 4, and each run posts its
     * own task with a 300 ms delay.
     */
    final void showAdIfReady() {
        // preloading background is done and the view is attached
        if (backgroundLoaded && attached) {
            rootView.postDelayed(new Runnable() {
                public void run() {
                    // Message 3 becomes switchState(2), State.FEEDBACK, so the feedback view comes
                    // first and a tap on it moves on to rating.
                    if (shouldShowRating(launchCount)) {
                        // show the rating prompt
                        handler.sendEmptyMessage(3);
                    }
                    // start playing the video
                    statsHelper.playVideo(textureView);

                    if (lockInfo != null) {
                        // When the locked label is not this app's package and the theme is not
                        // ready, an ad is requested for position 1001; the notice is also tried at
                        // once, and again in onAdLoaded.
                        if (!isSamePackage() && !lockInfo.isReady()) {
                            registerTaskListener();
                            showNoticeView();
                        }

                        // showLockAd itself refuses to cover a feedback or rating view, so this
                        // call can be a no-op.
                        Drawable lockAd2 = lockInfo.getDrawable2("lockForeground");
                        // show the foreground image of the theme
                        if (lockAd2 != null) {
                            showLockAd(lockAd2, lockInfo.getStringValue("adDetailUrl"));
                        }
                    }
                }
            }, 300);
        }
    }

    /**
     * R.id.ek is the safe-question icon wired in createView; R.id.jh is the button inside the
     * popup, which also routes back here.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ek:
                // The popup is created once and reused on later clicks.
                if (popup == null) {
                    View content = LayoutInflater.from(view.getContext()).inflate(R.layout.c1, null);
                    content.findViewById(R.id.jh).setOnClickListener(this);
                    popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    // must touchable
                    popup.setTouchable(true);
                    popup.setOutsideTouchable(true);
                    // PopupWindow needs a background drawable to handle outside touches, so an
                    // empty BitmapDrawable is set.
                    popup.setBackgroundDrawable(new BitmapDrawable(view.getResources(), (Bitmap) null));
                }
                // Anchored to the top-right corner, 15 dp in from the right and 78.5 dp down,
                // converted to pixels.
                popup.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, DisplayUtils.dp2px(view.getContext(), 15), DisplayUtils.dp2px(view.getContext(), 78.5f));
                break;
            case R.id.jh:
                popup.dismiss();
                // The source extra is "extra_src_value_self" when the host reports
                // "extra_src_splash", otherwise "extra_src_value_app".
                String srcParaValue = host.isValid( "extra_src_splash") ? "extra_src_value_self" : "extra_src_value_app";
                SetSecurityQuestion.startWithExtras(getActivity(), srcParaValue, "extra_to_modify_password", false);
                break;
        }
    }

    /**
     * Called from handleBack; a chain of early returns lets a protect-log entry through only after
     * a recorded failure with at least one input.
     */
    private void reportFailedLogin() {
        // After a successful unlock nothing is logged and any captured photo is discarded instead.
        if (unlocked) {
            clearTempLock();
            return;
        }
        if (lockLayout == null) {
            return;
        }
        ProtectLogDao protectLogDao = ProtectLogDao.getInstance(context);
        if (lockLayout.getHasEverFailedToLogin() == null || !lockLayout.getHasEverFailedToLogin()) {
            return;
        }
        if (lockLayout.getInputPasswordTimes() <= 0) {
            return;
        }
        // The first segment is the package, e.g. "com.example.mail/.Inbox" gives
        // "com.example.mail", which is used for the app name and the log key.
        String[] componentInfo = componentName.split("/");
        // pkgName is not existed
        if (componentInfo == null || componentInfo.length <= 0) {
            return;
        }
        boolean isShowRecordCamera = AppPrefs.isTakePhotoProtectEnabled(App.getInstance());
        // With photo protection off at least 2 inputs are needed; with it on, a successful capture
        // (lastFailTime not -1) is needed, whatever the count.
        if ((!isShowRecordCamera && lockLayout.getInputPasswordTimes() < 2) || (isShowRecordCamera && lastFailTime == -1)) {
            return;
        }
        // The title is a format string chosen by the photo setting and filled with the app name;
        // the entry is stamped with lastFailTime.
        String title = isShowRecordCamera ? getActivity().getString(R.string.gi) : getActivity().getString(R.string.gh);
        protectLogDao.insertLog(componentInfo[0], String.format(title, AppInfoUtil.getAppName(context, componentInfo[0])), lastFailTime);
    }

    private void setLastFailTime(long time) {
        // A capture is attempted with the lock layout and the same timestamp that later names the
        // photo; on failure lastFailTime keeps its old value.
        CameraCapture cameraCapImpl = new CameraCapture();
        // if capture success, we write log to sql
        boolean success = cameraCapImpl.startCapture(lockLayout, getActivity(), true, time);
        if (success) {
            this.lastFailTime = time;
        }
    }

    /**
     * Acts only after an unlock: it deletes the photo named after lastFailTime and resets it to
     * -1, so the capture cannot be logged later.
     */
    private void clearTempLock() {
        if (unlocked) {
            File file = new File(CameraCapture.getPhotoPath(String.valueOf(lastFailTime)));
            if (file.exists()) {
                file.delete();
            }
            lastFailTime = -1;
        }
    }

    /**
     * Sets up the lock layout, either a {@link com.dorsario.privacyace.widget.screenlock.ScreenLockLayout ScreenLockLayout}
     * or {@link com.dorsario.privacyace.widget.numberlock.NumberLockLayout NumberLockLayout}.
     */
    private void setupLockLayout() {
        // Each branch inflates and attaches its layout only once; later shows reuse it and only
        // reset the lock state at the end.
        if (lockType == AppPrefs.numberType) {
            if (lockLayout == null) {
                lockLayout = (NumberLockLayout) LayoutInflater.from(context).inflate(R.layout.dv, null);
                ((NumberLockLayout) lockLayout).bind(LoginPage.this, rootView);
                lockContainer.addView(lockLayout);
            }
        } else if (lockType == AppPrefs.patternType) {
            if (lockLayout == null) {
                lockLayout =(ScreenLockLayout) LayoutInflater.from(context).inflate(R.layout.dw, null);
                ((ScreenLockLayout) lockLayout).bind(LoginPage.this, rootView);
                LockPattenView lockPattenView = (LockPattenView) lockLayout.findViewById(R.id.mb);
                // Density 2 or above gives a ratio of 0.8 (e.g. 2.75 gives 0.8); below 2 gives
                // 0.9.
                if (DensityUtil.getDensity(getActivity()) >= 3) {
                    lockPattenView.setRatio(0.8f);
                } else if (DensityUtil.getDensity(getActivity()) < 3 && DensityUtil.getDensity(getActivity()) >= 2) {
                    lockPattenView.setRatio(0.8f);
                } else {
                    lockPattenView.setRatio(0.9f);
                }
                lockContainer.addView(lockLayout);
            }
        }
        // Reapplied on every show, so a reused layout starts locked again.
        lockLayout.setLockState(true);
    }

    /**
     * Finish the unlock event.
     */
    private void finishUnlock() {
        // For the pattern layout, openAppList is wrapped in runSafely; for any other layout it
        // runs directly.
        if (lockLayout instanceof ScreenLockLayout) {
            ((ScreenLockLayout) lockLayout).runSafely(new Runnable() {
                public void run() {
                    openAppList();
                }
            });
        } else {
            openAppList();
        }
    }

    final void openAppList() {
        // AppListActivity starts only when the host reports the splash source; the host is
        // refreshed in every case.
        if (host.isValid( "extra_src_splash")) {
            Intent intent = new Intent(context, AppListActivity.class);
            context.startActivity(intent);
        }
        host.refresh();
    }

    /**
     * unlocked is set first so later clearTempLock and reportFailedLogin calls see the success;
     * the counter rises before finishing, e.g. 4 becomes 5, which shouldShowRating accepts on a
     * later show.
     */
    @Override
    public void onUnlockSuccess() {
        StatLogger.sendNamedInt("A02", 0);
        unlocked = true;
        onUnlocked();

        launchCount++;
        onRetryUnlock();
    }

    /**
     * Usage is recorded only for the detect-service source, and the third-app-verified flag is
     * written only while it is still false.
     */
    void onUnlocked() {
        lockLayout.setLockState(true);
        unlockDone = false;
        // only record unlocks coming from the detect service
        if (host.isValid("extra_src_detect_service")) {
            if (!AppPrefs.isThirdAppVerified(context.getApplicationContext())) {
                AppPrefs.setThirdAppVerified(context.getApplicationContext(), true);
            }

            PrivacyManager.getInstance(context.getApplicationContext()).recordAppUsage(componentName);
        }
        unlockDone = true;

        // A pending grant is consumed and the manager armed; index 0 shows a notification (stat
        // 2), and indexes 1 to 3 toast the selected label if it is not blank and send stats 3 to 5
        // (e.g. index 2 sends 4). Without a grant, only an attempt is recorded.
        CooldownManager manager = CooldownManager.getInstance();
        if (manager.isGranted()) {
            manager.setGranted(false);
            manager.setArmed(true);
            if (manager.getSelectedIndex() == 0) {
                UnlockNotifier.showUnlockSuccessNotification(getActivity());
                StatLogger.sendStatQd(2);
            } else {
                String name = CooldownManager.getInstance().getSelectedLabel();
                if (StringUtils.isNotBlank(name)) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.fq, name));
                }
                if (manager.getSelectedIndex() == 1) {
                    StatLogger.sendStatQd(3);
                } else if (manager.getSelectedIndex() == 2){
                    StatLogger.sendStatQd(4);
                } else if (manager.getSelectedIndex() == 3){
                    StatLogger.sendStatQd(5);
                }
            }
        } else {
            manager.recordAttempt();
        }
        onAfterUnlock();
    }

    private void onAfterUnlock() {
    }

    @Override
    public void onSwitchClick() {
    }

    @Override
    public void onReset() {
        //not used, just implement
    }

    /**
     * Returns the text after the first "/" of componentName, e.g. "com.a/com.a.Main" gives
     * "com.a.Main"; null or a name without "/" gives "".
     */
    String getComponentClass() {
        if (componentName == null) {
            return "";
        }
        String[] splitResults = componentName.split("/");
        return splitResults != null && splitResults.length > 1 ? splitResults[1] : "";
    }

    @Override
    public void onPasswordFailed(int state) {
        // When state is 3 and a security question exists, the reset-tip panel slides in.
        if (state == 3 && AppPrefs.isSafeQuestionSet(rootView.getContext())) {
            toggleTipPanel(true);
        }

        // A capture happens only when photo protection is on and state equals the configured
        // wrong-password count, e.g. count 3 captures on state 3. Any exception is swallowed so
        // the helpers still run.
        try {
            boolean isOpenTakePhotoFeature = AppPrefs.isTakePhotoProtectEnabled(App.getInstance());
            int wrongPwdCount = AppPrefs.getWrongPasswordTimes(App.getInstance());
            if (isOpenTakePhotoFeature && state == wrongPwdCount) {
                long time = System.currentTimeMillis();
                setLastFailTime(time);
            }
        } catch (Exception e) {
        }

        for (ActionHandler helper : helpers) {
            helper.handle(state);
        }
    }

    /**
     * Does nothing if no banner was ever loaded.
     */
    public void dismissHintPopup() {
        if (hintPopup != null) {
            hintPopup.cancel();
        }
    }

    /**
     * Loads a fresh banner on each call and replaces the stored reference; its callback leads to
     * onUnlockSuccess.
     */
    public void showHintPopup() {
        hintPopup = BannerLoader.loadBanner(context, rootView.findViewById(R.id.eb), new Runnable() {
            @Override
            public void run() {
                onUnlockSuccess();
            }
        });
    }

    private void onRetryUnlock() {
        finishUnlock();
    }

    /**
     * Defers to scheduleTipCheck, which re-checks the throttle after 100 ms.
     */
    @Override
    public void onAction() {
        scheduleTipCheck();
    }

    /**
     * Right-aligned, with a top margin equal to the lock container's top relative to the root; it
     * needs a laid-out view, since getTop is 0 before layout.
     */
    private ViewGroup.LayoutParams createTipLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        int containerTop = rootView.getTop();
        layoutParams.topMargin = rootView.findViewById(R.id.an).getTop() - containerTop;
        return layoutParams;
    }

    final void showTip() {
        tipView.show(rootView, createTipLayoutParams());
        // The tip is shown first and then handed to the cooldown manager with this context.
        CooldownManager.getInstance().attachTip(context, tipView);
    }

    /**
     * After 100 ms the tip is shown if the throttle is on and the locked app is not this app.
     */
    public void scheduleTipCheck() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The condition is checked when the delayed task runs, not when it is scheduled.
                if (CooldownManager.getInstance().isThrottled() && !isSamePackage()) {
                    showTip();
                }
            }
        }, 100);
    }

    /**
     * True only when the host label equals this app's own package name.
     */
    public boolean isSamePackage() {
        return context.getPackageName().equals(host.getLabel());
    }

    /**
     * Code 1 sets the background drawable carried in obj, 2 fills icon and title, 3 opens the
     * feedback prompt and 4 retries showAdIfReady; every message, known or not, counts as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                rootView.setBackgroundDrawable((Drawable) msg.obj);
                break;
            case 2:
                // Uses the activity icon when the label names a class, otherwise the package icon;
                // the title always comes from the package name.
                if (!TextUtils.isEmpty(getComponentClass())) {
                    appIcon.setImageDrawable(AppInfoUtil.getActivityIcon(context, host.getLabel(), getComponentClass()));
                } else {
                    appIcon.setImageDrawable(AppInfoUtil.getAppIcon(context, host.getLabel()));
                }
                titleView.setText(AppInfoUtil.getAppName(context, host.getLabel()));
                break;
            case 3:
                switchState(2);
                break;
            case 4:
                showAdIfReady();
                break;
        }
        return true;
    }

    /**
     * Logs failed attempts before leaving and always reports back as handled.
     */
    public boolean handleBack() {
        this.reportFailedLogin();
        return true;
    }

    @Override
    public void onAttemptReported(int position) {
    }

    /**
     * Input being enabled again brings the banner back; onInputDisabled cancels it.
     */
    @Override
    public void onInputEnabled() {
        showHintPopup();
    }

    @Override
    public void onInputDisabled() {
        dismissHintPopup();
    }

    final void registerTaskListener() {
        // Position 1001 matches the one released in resetRatingView; hintListener receives the
        // result.
        AdManager.getInstance().loadAd(host.getContext(), 1001, hintListener);
    }

    /**
     * A click clears the notice and logs A05, a load shows the notice, and errors are ignored so
     * no notice appears.
     */
    private AdEventListener hintListener = new AdEventListener() {
        @Override
        public void onAdClicked(int posId) {
            resetRatingView();
            StatLogger.sendNamedInt("A05", 0);
        }

        @Override
        public void onAdLoaded(int posId) {
            showNoticeView();
        }

        @Override
        public void onAdError(int posId) {
        }
    };

    /**
     * Acts only while a notice is showing: it releases ad 1001, empties the container and returns
     * to NA, which also collapses the icon.
     */
    final void resetRatingView() {
        if (State.NOTICE == state) {
            AdManager.getInstance().releaseAd(host.getContext(), 1001);
            tipContainer.removeAllViews();
            switchState(State.NA);
        }
    }

    /**
     * A request for the current state is ignored. NA animates out, FEEDBACK and RATING build their
     * views and set state themselves, and LOCK_AD and NOTICE do nothing here because their own
     * show methods set state.
     */
    final void switchState(int state) {
        if (this.state == state) {
            return;
        }

        switch (state) {
            case State.NA:
                animateIconOut();
                break;
            case State.LOCK_AD:
                break;
            case State.NOTICE:
                break;
            case State.FEEDBACK:
                showFeedbackView();
                break;
            case State.RATING:
                showRatingView();
                break;
        }
    }

    /**
     * Numeric values are relied on elsewhere: message 3 passes 2 (FEEDBACK), and onPageHide
     * compares state with 1 (NOTICE).
     */
    static class State {
        /* not available */
        static final int NA = 0;
        static final int NOTICE = 1;
        static final int FEEDBACK = 2;
        static final int RATING = 3;
        static final int LOCK_AD = 4;
    }

    /**
     * Two-step prompt: the first rating swaps header for subheader and logs; the next one, with
     * the subheader visible, opens the store for 5 or RatingActivity otherwise, then closes the
     * panel and persists the rating.
     */
    private void showRatingView() {
        state = State.RATING;

        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.c2, tipContainer, false);
        ((RatingHintView) view.findViewById(R.id.ji)).setup(2, -1);
        ((RatingHintView) view.findViewById(R.id.ji)).setOnRateChangedListener(new HintListener() {
            @Override
            public void onRateChanged(int rating) {
                View headerView = view.findViewById(R.id.jk);
                View subheaderView = view.findViewById(R.id.jl);

                if (subheaderView.getVisibility() == View.VISIBLE) {
                    if (rating == 5) {
                        AppInfoUtil.openStorePage(getActivity());
                        StatLogger.sendNamedInt("A45B", 0);
                    } else {
                        // redirect to the rating screen
                        RatingActivity.start(getActivity(), rating);
                        StatLogger.sendNamedInt("A45A", 0);
                    }
                    // dismiss the panel
                    LoginPage.this.switchState(State.NA);
                    // prevent the rating popup again
                    LoginPage.this.rating = rating;
                    AppPrefs.setRating(getActivity(), rating);
                } else {
                    ViewTransitionAnimator animator = new ViewTransitionAnimator();
                    // reveal the second header
                    animator.swapViews(headerView, subheaderView);

                    if (rating == 5) {
                        StatLogger.sendNamedInt("A43B", 0);
                    } else {
                        StatLogger.sendNamedInt("A43A", 0);
                    }

                    StatLogger.sendNamedInt("A44", 0);
                }
            }
        });

        showContentView(view);
    }

    /**
     * The whole view is the tap target; tapping it moves on to the rating prompt.
     */
    private void showFeedbackView() {
        state = State.FEEDBACK;
        StatLogger.sendNamedInt("A42", 0);

        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.c3, tipContainer, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // move on to the rating
                LoginPage.this.switchState(LoginPage.State.RATING);
            }
        });

        showContentView(view);
    }

    final void showLockAd(Drawable drawable2, String adDetailUrl) {
        // A feedback or rating view is never replaced, nor a notice while the theme is not ready.
        if (state == State.FEEDBACK || state == State.RATING || (!lockInfo.isReady() && (state == State.NOTICE))) {
            return;
        }
        state = State.LOCK_AD;
        StatLogger.sendNamedInt("A08", 0);

        // show the theme image on top of the tip
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.c0, tipContainer, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.jg);
        imageView.setImageDrawable(drawable2);
        // The image is clickable only when the theme gives a non-empty detail URL.
        if (!TextUtils.isEmpty(adDetailUrl)) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatLogger.sendNamedInt("A07", 0);
                    AppInfoUtil.openUrl(getActivity(), adDetailUrl);
                }
            });
        }

        showContentView(view);
    }

    final void showNoticeView() {
        // skip when the theme is ready or the rating prompt is showing
        if ((lockInfo != null && lockInfo.isReady()) || state == State.FEEDBACK
                || state == State.RATING) {
            return;
        }
        state = State.NOTICE;

        final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.by,
                tipContainer, false);

        ViewGroup bannerAd = (ViewGroup) contentView.findViewById(R.id.gj);
        // The content view is shown, and A04 logged, only when the ad manager reports it placed
        // the ad.
        if (AdManager.getInstance().showAd((ViewGroup) contentView, bannerAd,
                1001, false)) {
            StatLogger.sendNamedInt("A04", 0);
            showContentView(contentView);
        }
    }

    /**
     * Expands the header first. A hidden container is cleared, filled and animated in after 300
     * ms; a visible one with exactly one child cross-fades to the new view, dropping the old one
     * at the end; any other child count is cleared and animated in again.
     */
    private void showContentView(View contentView) {

        animateIconIn();

        if (tipContainer.getVisibility() != View.VISIBLE) {
            tipContainer.setTranslationX(0);
            tipContainer.removeAllViews();
            tipContainer.addView(contentView);
            new ViewTransitionAnimator()
                    .withStartDelay(300)
                    .swapViews(null, tipContainer);
        } else {
            if (tipContainer.getChildCount() == 1) {
                tipContainer.addView(contentView);
                new ViewTransitionAnimator()
                        .setRemoveOnEnd(true)
                        .swapViews(tipContainer.getChildAt(0), contentView);
            } else {
                tipContainer.removeAllViews();
                tipContainer.addView(contentView);
                new ViewTransitionAnimator()
                        .swapViews(null, tipContainer);
            }
        }
    }

    /**
     * Needs no stored rating and a launch count of exactly 5 or a nonzero multiple of 10: 5, 10
     * and 20 pass, while 0, 15 and 25 do not.
     */
    final boolean shouldShowRating(int launchCount) {
        return rating <= 0 && launchCount != 0 && (launchCount == 5 || launchCount % 10 == 0);
    }

    /**
     * Only a visible container is animated out; translations are reset first and the view is
     * hidden when the animation ends.
     */
    private void hideContent() {
        if (tipContainer.getVisibility() == View.VISIBLE) {
            tipContainer.setTranslationX(0);
            tipContainer.setTranslationY(0);
            new ViewTransitionAnimator().setHideOnEnd(true).swapViews(tipContainer, null);
        }
    }

    /**
     * Runs once until animateIconOut; the icon gets 30 dp by 30 dp and 15 dp offsets, the title
     * keeps its size with 56 dp and 18 dp offsets, both over 500 ms.
     */
    private void animateIconIn() {
        if (!expanded) {
            expanded = true;
            Context context = appIcon.getContext();
            iconAnimator
                    .withStartDelay(0)
                    .animateTo(appIcon,
                            DisplayUtils.dp2px(context, 30),
                            DisplayUtils.dp2px(context, 30),
                            DisplayUtils.dp2px(context, 15),
                            DisplayUtils.dp2px(context, 15),
                            500);

            titleAnimator
                    .withStartDelay(0)
                    .animateTo(titleView,
                            titleView.getWidth(),
                            titleView.getHeight(),
                            DisplayUtils.dp2px(context, 56),
                            DisplayUtils.dp2px(context, 18),
                            500);
        }
    }

    /**
     * Sets NA and hides content even if the icon is not expanded. getX minus getTranslationX is
     * the view's layout position, so the icon returns to 80 dp at its laid-out spot after a 200 ms
     * delay.
     */
    private void animateIconOut() {
        state = State.NA;
        hideContent();

        if (expanded) {
            expanded = false;
            Context context = appIcon.getContext();
            iconAnimator
                    .withStartDelay(200)
                    .animateTo(appIcon,
                            DisplayUtils.dp2px(context, 80),
                            DisplayUtils.dp2px(context, 80),
                            appIcon.getX() - appIcon.getTranslationX(),
                            appIcon.getY() - appIcon.getTranslationY(),
                            400);
            titleAnimator
                    .withStartDelay(200)
                    .animateTo(titleView,
                            titleView.getWidth(),
                            titleView.getHeight(),
                            -titleView.getTranslationX() + titleView.getX(),
                            titleView.getY() - titleView.getTranslationY(),
                            400);
        }
    }

    /**
     * Listeners are attached each time the panel is shown: R.id.ej only closes it, and R.id.ei
     * closes it and opens SetSecurityQuestion. Hiding animates only a panel that is not already
     * GONE.
     */
    private void toggleTipPanel(boolean show) {
        final View tipPanel = rootView.findViewById(R.id.eh);
        if (show) {
            if (tipPanel.getVisibility() != View.VISIBLE) {
                new ViewTransitionAnimator().showView(tipPanel);
                tipPanel.findViewById(R.id.ej).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleTipPanel(false);
                    }
                });
                tipPanel.findViewById(R.id.ei).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleTipPanel(false);
                        String srcPara = host.isValid("extra_src_splash") ? "extra_src_value_self" : "extra_src_value_app";
                        SetSecurityQuestion.startWithExtras(getActivity(), srcPara, "extra_to_modify_password", false);
                    }
                });
            }
        } else if (tipPanel.getVisibility() != View.GONE) {
            new ViewTransitionAnimator().hideView(tipPanel);
        }
    }
}
