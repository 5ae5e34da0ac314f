/*
 * Shows one wallpaper as a full-screen ripple background, lets the user vote for it once or set it
 * as current, and toggles an animated preview of the lock screen over it. The wallpaper comes
 * either from an id extra or from a serialized WallpaperHolder. For a holder, the image is first
 * downloaded on a worker thread, then the main handler derives the id from the cache file name.
 * Touches outside the detail panel and the vote bar toggle the preview, and state stops a second
 * toggle from starting while an animation runs. Setting the wallpaper saves its title and
 * invalidates the wallpaper source. It then either returns RESULT_OK to an online caller or plays
 * the preview, a centred ripple and a delayed hint.
 */
package com.dorsario.privacyace.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.base.ui.LoadingView;
import com.dorsario.privacyace.component.analytics.ActivationManager;
import com.dorsario.privacyace.component.hint.HintDialog;
import com.dorsario.privacyace.component.wallpaper.model.DownloadedWallpaper;
import com.dorsario.privacyace.component.wallpaper.model.LocalWallpaperModel;
import com.dorsario.privacyace.component.wallpaper.source.WallpaperSource;
import com.dorsario.privacyace.drawable.WaterRippleDrawable;
import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.util.AnimationEndAdapter;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.DensityUtil;
import com.dorsario.privacyace.util.FilePathUtils;
import com.dorsario.privacyace.util.HttpClientUtil;
import com.dorsario.privacyace.util.StatLogger;
import com.dorsario.privacyace.util.StringUtils;
import com.dorsario.privacyace.util.ToastManager;
import com.dorsario.privacyace.util.WallpaperHolder;
import com.dorsario.privacyace.util.bitmap.BitmapLoader;
import com.dorsario.privacyace.util.bitmap.BitmapRequest;
import com.dorsario.privacyace.util.tag.TagLastSeen;
import com.dorsario.privacyace.widget.LockLayout;
import android.widget.TextView;
import com.dorsario.privacyace.widget.numberlock.NumberLockLayout;
import com.dorsario.privacyace.widget.screenlock.LockPattenView;
import com.dorsario.privacyace.widget.screenlock.ScreenLockLayout;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WallPaperDetailsActivity extends SecureActivity implements View.OnClickListener {
    /**
     * Bound to the main looper, so the download thread can hand its result back to the UI and the
     * delayed ripple and hint tasks run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    View detailPanel;
    View previewView;
    Button setButton;
    View voteButton;
    /**
     * Moves NonPreview → Changing → Preview and back; only animateToggle changes it.
     */
    PreviewState state = PreviewState.NonPreview;
    /**
     * Null until showWallpaper finds a matching model; the vote key, the vote id and the set
     * action all read it.
     */
    private LocalWallpaperModel wallpaper;
    FrameLayout contentLayout;

    /**
     * Inflated once, on the first toggle, as a number or pattern layout according to the pass type
     * at that moment. Later toggles reuse it even if the pass type has changed since.
     */
    LockLayout lockLayout;
    /**
     * Pass type read again on each toggle; -1 until the first one.
     */
    private int lockType = -1;

    /**
     * Holder inside previewView that receives lockLayout.
     */
    private FrameLayout previewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aj);

        // getContentView searches the decor view, so it only works after setContentView.
        contentLayout = (FrameLayout) getContentView();

        // Runs before the button lookups. On the id path, showWallpaper may already call finish,
        // which does not stop the rest of onCreate.
        initWallpaper();


        voteButton = findViewById(R.id.fx);
        setButton = (Button) findViewById(R.id.fz);

        detailPanel = findViewById(R.id.dc);
        detailPanel.findViewById(R.id.ce).setOnClickListener(this);


        voteButton.setOnClickListener(this);
        setButton.setOnClickListener(this);

    }


    /**
     * One preference key per title, e.g. title forest-42 gives vote_wallpaper_forest-42; wallpaper
     * must already be set.
     */
    private String getVoteKey() {
        return "vote_wallpaper_" + wallpaper.getTitle();
    }

    protected void initWallpaper() {
        String currentWallpaperId = getIntent().getStringExtra("WallpaperCurrentId");

        // An id extra takes priority and is resolved at once, without network loading.
        if (StringUtils.isNotBlank(currentWallpaperId)) {
            showWallpaper(currentWallpaperId, false);
            return;
        }


        final WallpaperHolder holder=(WallpaperHolder)getIntent().getSerializableExtra("WallpaperHolder");
        // With neither extra there is nothing to show.
        if (holder == null) {
            finish();
            return;
        }
        final Dialog dialog=new Dialog(this, R.style.hl);
        View inflate= LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.dh, null);
        inflate.setBackgroundColor(0);
        LoadingView loadingView=(LoadingView)inflate.findViewById(R.id.lk);
        dialog.setContentView(inflate);

        dialog.show();
        // The window attributes are changed after show; width and height of -1 are MATCH_PARENT,
        // so the loading view covers the screen.
        WindowManager.LayoutParams attributes=dialog.getWindow().getAttributes();
        attributes.width=-1;
        attributes.height=-1;
        dialog.getWindow().setAttributes(attributes);
        loadingView.init();
        loadingView.show();
        // Download the wallpaper in the background, then show it on the main thread
        new Thread(new Runnable() {
            public void run() {
                BitmapRequest request = new BitmapRequest() {
                    public String getDirectory() {
                        return DownloadedWallpaper.WALLPAPER_DIR;
                    }

                    public String getSourceUrl() {
                        return holder.url;
                    }

                    public String getCacheKey() {
                        // The main-thread step below rebuilds this same file name to derive the
                        // wallpaper id.
                        return DownloadedWallpaper.encodeFileName(holder.wallpaperId, holder.suffix, FilePathUtils.getExtension(holder.url));
                    }
                };
                // loadNow blocks, which is why it runs on this worker thread.
                BitmapRequest result = new BitmapLoader(WallPaperDetailsActivity.this).loadNow(request);
                // Marks the tag as seen only when a usable bitmap came back (non-null and not
                // recycled) and the tag is not already seen after an update.
                if (!(result.bitmap == null || result.bitmap.isRecycled() || TagLastSeen.isSeenAfterUpdate(0, "pref_has_showed_wallpaper"))) {
                    TagLastSeen.markSeen("pref_has_showed_wallpaper");
                }
                handler.post(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                        // Strips the extension from the cache file name to get the id and asks for
                        // a network load. This runs even when the download failed; if no model
                        // then matches the id, showWallpaper finishes.
                        showWallpaper(FilePathUtils.getBaseName(new File(DownloadedWallpaper.WALLPAPER_DIR, DownloadedWallpaper.encodeFileName(holder.wallpaperId, holder.suffix, FilePathUtils.getExtension(holder.url))).getName()), true);
                    }
                });
            }
        }).start();
    }

    private void showWallpaper(String wallpaperId, boolean loadFromNetwork) {
        // An empty id or a missing source closes the screen.
        if (TextUtils.isEmpty(wallpaperId)) {
            finish();
            return;
        }
        WallpaperSource<LocalWallpaperModel> source = App.getInstance().getWallpaperSource();
        if (source == null) {
            finish();
            return;
        }
        List<LocalWallpaperModel> wallpapers = source.loadWallpapers(this, loadFromNetwork);
        // The first model whose matches accepts the id wins; later models are ignored.
        for (int i = 0; i < wallpapers.size(); i++) {
            LocalWallpaperModel wallpaperModel = (LocalWallpaperModel) wallpapers.get(i);
            if (wallpaperId != null && wallpaperModel.matches(wallpaperId)) {
                this.wallpaper = wallpaperModel;
                updateTitleIcon();

                ((TextView) findViewById(R.id.ce)).setText(
                        this.wallpaper.getName());
                // Wraps the preview in a ripple drawable; onClick later casts the background back
                // to WaterRippleDrawable to add ripples.
                Drawable drawable = new WaterRippleDrawable(this.wallpaper.getPreview());
                // setBackground exists from API 16; older devices use setBackgroundDrawable
                // instead.
                if (supportsBackground()) {
                    this.contentLayout.setBackground(drawable);
                    return;
                }
                this.contentLayout.setBackgroundDrawable(drawable);
                return;
            }
        }
        // Reached only when no model matched.
        if (this.wallpaper == null) {
            finish();
        }
    }

    /**
     * Chooses drawable iq while the title has no vote and ip after voting, and sets it as the left
     * compound drawable.
     */
    private void updateTitleIcon() {
        Drawable leftDrawable;
        android.widget.TextView tvvote = (android.widget.TextView) findViewById(R.id.fy);
        if (!hasVoted()) {
            leftDrawable = getResources().getDrawable(R.drawable.iq);
        } else {
            leftDrawable = getResources().getDrawable(R.drawable.ip);
        }
        // setCompoundDrawables uses the drawable's current bounds, so they must be set here or the
        // icon draws with empty bounds.
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        tvvote.setCompoundDrawables(leftDrawable, null, null, null);
    }

    private boolean supportsBackground() {
        return Build.VERSION.SDK_INT >= 16;
    }

    // Touches outside both panels toggle the lock screen preview
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Inside the detail panel the event is consumed without reaching its children, and it goes
        // back only when the touch falls inside the ce view. Inside the vote bar's parent the
        // event goes to super, so the buttons work normally. Anywhere else it is consumed, and
        // ACTION_UP (1) toggles the preview.
        boolean onTouch = true;
        if (isTouchInside(detailPanel, event) || isTouchInside((View) voteButton.getParent(), event)) {
            if (isTouchInside(detailPanel, event)) {
                if (isTouchInside(detailPanel.findViewById(R.id.ce), event)) {
                    onBackPressed();
                }
                return onTouch;
            }
        } else {
            if (event.getAction() == 1) {
                animateToggle();
            }
            return onTouch;
        }
        onTouch = super.dispatchTouchEvent(event);
        return onTouch;
    }

    /**
     * The event's y is taken relative to the window, so the visible frame's top is subtracted
     * before comparing with the view's layout edges, which are exclusive. For example, top 48 and
     * y 148 give 100, which lies inside a view spanning 80 to 200.
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        int top = outRect.top;
        float pointerX = event.getX();
        float pointerY = event.getY() - ((float) top);
        if (pointerX <= ((float) view.getLeft()) || pointerX >= ((float) view.getRight())) {
            return false;
        }
        if (pointerY <= ((float) view.getTop()) || pointerY >= ((float) view.getBottom())) {
            return false;
        }
        return true;
    }

    public void onClick(View v) {
        // The server id is the last dash-separated part of the title, e.g. forest-42 gives 42. A
        // non-numeric tail such as forest makes parseInt throw, and the id falls back to 0.
        if (v == voteButton) {
            int id = 0;
            try {
                String[] fragments = wallpaper.getTitle().split("-");
                if (!(fragments == null || fragments.length == 0)) {
                    id = Integer.parseInt(fragments[fragments.length - 1]);
                }
            } catch (Exception e) {
                id = 0;
            }
            showVoteResult(getContentView(), id + "");
        }
        if (v == setButton) {
            // Saves the title as the current id and invalidates the source, so later loads see the
            // change.
            LocalWallpaperModel.saveCurrentWallpaperId(getApplicationContext(), wallpaper.getTitle());
            App.getInstance().getWallpaperSource().invalidate(App.getInstance());
            StatLogger.sendStatQ3(wallpaper.getTitle());
            ToastManager.makeToast(this, getString(R.string.fx), 1).show();

            String src = getIntent().getStringExtra("extra_src");
            // A caller from the online wallpaper list gets RESULT_OK, and the screen closes
            // without the preview.
            if(StringUtils.isNotBlank(src) && src.equals("extra_src_wallpaper_online")){
                setResult(RESULT_OK);
                finish();
                return;
            }

            animateToggle();
            // Relies on showWallpaper having set a WaterRippleDrawable background. The ripple
            // starts 50 ms later at the centre, e.g. (540, 960) for a 1080×1920 layout.
            final WaterRippleDrawable rippleDrawable = (WaterRippleDrawable) this.contentLayout.getBackground();
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    rippleDrawable.addRipple(((float) WallPaperDetailsActivity.this.contentLayout.getWidth()) * 0.5f, ((float) WallPaperDetailsActivity.this.contentLayout.getHeight()) * 0.5f);
                }
            }, 50);
            scheduleHint();
        } else if (v == detailPanel.findViewById(R.id.ce)) {
            onBackPressed();
        }
    }


    /**
     * After one second, if the activity is not finishing, shows the hint the first time once the
     * app has started at least twice. It shows it again whenever it was never confirmed and more
     * than 604800000 ms of elapsed realtime have passed since the last showing.
     */
    private void scheduleHint() {
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!getActivity().isFinishing()) {
                    if (!AppPrefs.isHintDialogShown(getApplicationContext()) && AppPrefs.getStartUpTimes(getApplicationContext()) >= 2) {
                        AppPrefs.setHintDialogShown(getApplicationContext(), true);
                        HintDialog.show(getActivity());
                        AppPrefs.setLastHintDialogTime(getApplicationContext(), SystemClock.elapsedRealtime());
                        StatLogger.sendAceState();
                    }
                    // Runs after the first check. If that check just showed the hint, the stored
                    // time is now and this check fails, so one run never shows the hint twice.
                    if (!AppPrefs.isHintDialogClickOk(getApplicationContext()) && SystemClock.elapsedRealtime() - AppPrefs.getLastHintDialogTime(getApplicationContext()) > 604800000) {
                        HintDialog.show(getActivity());
                        AppPrefs.setLastHintDialogTime(getApplicationContext(), SystemClock.elapsedRealtime());
                        StatLogger.sendAceState();
                    }
                }
            }
        }, 1000);
    }


    /**
     * The same view that onCreate keeps as contentLayout and that anchors the vote popup.
     */
    private View getContentView() {
        return (FrameLayout) getWindow().getDecorView().findViewById(R.id.fw);
    }


    private void animateToggle() {
        // Toggles requested while an animation runs are ignored.
        if (this.state != PreviewState.Changing) {
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            if (this.previewView == null) {
                this.previewView = inflater.inflate(R.layout.a5, null);
                this.previewView.setBackgroundColor(0);
                this.previewContainer = (FrameLayout) previewView.findViewById(R.id.an);
                // Index 0 puts the preview beneath the layout's other children.
                this.contentLayout.addView(previewView, 0);
            }
            this.previewView.setVisibility(View.VISIBLE);
            ((ImageView) this.previewView.findViewById(R.id.e9)).setImageResource(R.drawable.gx);
            lockType = AppPrefs.getPassType(getApplicationContext());
            if (lockType == AppPrefs.numberType) {
                if (this.lockLayout == null) {
                    this.lockLayout = (NumberLockLayout) LayoutInflater.from(this).inflate(R.layout.dv, null);
                    ((NumberLockLayout) this.lockLayout).bind(null, this.findViewById(android.R.id.content));
                    previewContainer.addView(this.lockLayout);
                }
            }
            if (lockType == AppPrefs.patternType) {
                if (this.lockLayout == null) {
                    this.lockLayout = (ScreenLockLayout) LayoutInflater.from(this).inflate(R.layout.dw, null);
                    ((ScreenLockLayout) this.lockLayout).bind(null, this.findViewById(android.R.id.content));

                    LockPattenView pv = (LockPattenView) (lockLayout.findViewById(R.id.mb));

                    // A density of 2 or more gives ratio 0.8 and anything below 2 gives 0.9, e.g.
                    // 1.5 gives 0.9.
                    if (DensityUtil.getDensity(this) >= 3) {
                        pv.setRatio(0.8f);
                    } else if (DensityUtil.getDensity(this) < 3 && DensityUtil.getDensity(this) >= 2) {
                        pv.setRatio(0.8f);
                    } else {
                        pv.setRatio(0.9f);
                    }

                    previewContainer.addView(this.lockLayout);
                }
            }
            lockLayout.setLockState(true);
            lockLayout.disableInput();
            AnimatorSet animatorSet = new AnimatorSet();

            ObjectAnimator previewAlpha;
            ObjectAnimator itemTranslate;
            ObjectAnimator voteTranslate;
            // From NonPreview the preview fades in, the detail panel slides up and the vote bar's
            // parent slides down, each by its own height; e.g. a 300 px panel moves from 0 to
            // -300. The other branch reverses this.
            if (this.state == PreviewState.NonPreview) {
                previewAlpha = ObjectAnimator.ofFloat(this.previewView, "alpha", new float[]{0.0f, 1.0f});
                itemTranslate = ObjectAnimator.ofFloat(this.detailPanel, "translationY", new float[]{0.0f, (float) (-this.detailPanel.getHeight())});
                voteTranslate = ObjectAnimator.ofFloat(this.voteButton.getParent(), "translationY", new float[]{0.0f, (float) ((View) this.voteButton.getParent()).getHeight()});
            } else {
                previewAlpha = ObjectAnimator.ofFloat(this.previewView, "alpha", new float[]{1.0f, 0.0f});
                itemTranslate = ObjectAnimator.ofFloat(this.detailPanel, "translationY", new float[]{(float) (-this.detailPanel.getHeight()), 0.0f});
                voteTranslate = ObjectAnimator.ofFloat(this.voteButton.getParent(), "translationY", new float[]{(float) ((View) this.voteButton.getParent()).getHeight(), 0.0f});
            }
            animatorSet.play(previewAlpha).with(itemTranslate).with(voteTranslate);
            animatorSet.setDuration(500);
            // Captured before state becomes Changing, so the end listener flips from the starting
            // state; all three animations share 500 ms.
            final PreviewState previousState = this.state;
            animatorSet.addListener(new AnimationEndAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    WallPaperDetailsActivity.this.state = previousState == PreviewState.NonPreview ? PreviewState.Preview : PreviewState.NonPreview;
                }
            });
            animatorSet.start();
            // Set right after start, so toggles stay blocked until the end listener assigns
            // Preview or NonPreview.
            this.state = PreviewState.Changing;
        }
    }

    private boolean hasVoted() {
        // Defaults to false, so a title with no stored key counts as not voted.
        return PrefsHelper.getBoolean( this, getVoteKey(), false);
    }

    private void markVoted() {
        PrefsHelper.putBoolean( this, getVoteKey(), true);
    }

    public void showVoteResult(View view, final String serverId) {
        // Voting happens once per title. The flag is stored and the icon refreshed before the
        // network request, and the thread below swallows every Throwable, so the vote counts
        // locally even if the request fails.
        if (!hasVoted()) {
            markVoted();
            updateTitleIcon();

            LayoutInflater inflater = LayoutInflater.from(this);
            View layout = inflater.inflate(R.layout.dr, null);
            // -2 is WRAP_CONTENT. The background drawable lets outside touches dismiss the popup,
            // and gravity 17 below is Gravity.CENTER.
            final PopupWindow popup = new PopupWindow(layout, -2, -2, true);
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
            popup.setAnimationStyle(R.style.jy);
            popup.setBackgroundDrawable(new BitmapDrawable(getResources()));
            popup.showAtLocation(view, 17, 0, 0);
            // The popup closes itself after 1500 ms.
            view.postDelayed(new Runnable() {
                public void run() {
                    popup.dismiss();
                }
            }, 1500);
            new Thread() {
                public void run() {
                    try {
                        HttpClientUtil httpClientUtil = new HttpClientUtil(WallPaperDetailsActivity.this.getBaseContext());
                        List<org.apache.http.NameValuePair> nameValuePairs = new ArrayList();
                        // Posts the wid parsed from the title and the user id from
                        // ActivationManager.
                        nameValuePairs.add(new BasicNameValuePair("wid", serverId));
                        nameValuePairs.add(new BasicNameValuePair("uid", ActivationManager.getUserId(WallPaperDetailsActivity.this.getBaseContext()) + ""));
                        httpClientUtil.post("http://vote.service.example/wallpapers/vote", nameValuePairs, false, null, null);
                    } catch (Throwable th) {
                    }
                }
            }.start();
        }
    }

    /**
     * Static variant for other activities. On the first call it shows the hint at once, with no
     * startup-count check. Otherwise it shows it again under the same 604800000 ms rule, and it
     * sends no stat.
     */
    public static void showHintIfNeeded(Activity activity) {
        if (!AppPrefs.isHintDialogShown(activity)) {
            AppPrefs.setHintDialogShown(activity, true);
            HintDialog.show(activity);
            AppPrefs.setLastHintDialogTime(activity, SystemClock.elapsedRealtime());
        } else if (!AppPrefs.isHintDialogClickOk(activity) && SystemClock.elapsedRealtime() - AppPrefs.getLastHintDialogTime(activity) > 604800000) {
            HintDialog.show(activity);
            AppPrefs.setLastHintDialogTime(activity, SystemClock.elapsedRealtime());
        }
    }


}
