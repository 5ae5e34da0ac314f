/*
 * Lets the user pick between two personate types shown as image options, keeps the chosen type in
 * shared preferences with a per-process static cache, and hosts a popup menu with one toggle
 * entry. onCreate builds the views and, when launched from the notification source, first starts
 * the lock screen. onResume and every tap run refreshSelection, which highlights the matching
 * option and then lets updateMenuVisibility decide whether the menu is shown. On the first two
 * openings a tip covers the menu until its button runs dismissTipRunnable. The type, open-counter
 * and used-flag helpers are public and static, so they can be called without an instance.
 */
package com.dorsario.privacyace.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorsario.privacyace.ActivityNavigator;
import com.dorsario.privacyace.App;
import com.dorsario.privacyace.LockActivity;
import com.dorsario.privacyace.component.actionbar.MenuBuilder;
import com.dorsario.privacyace.component.actionbar.MenuEntry;
import com.dorsario.privacyace.component.actionbar.OnMenuItemClickListener;
import com.dorsario.privacyace.component.menu.MenuController;
import com.dorsario.privacyace.component.menu.MenuHost;
import com.dorsario.privacyace.lock.TimeLockFragment;
import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.util.AnimationEndAdapter;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.IndexedMap;
import com.dorsario.privacyace.util.StatLogger;
import com.dorsario.privacyace.util.ToastManager;
import com.dorsario.privacyace.widget.PersonateImageView;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class PersonateListActivity extends SecureActivity implements View.OnClickListener,MenuHost {

    public static final Integer TYPE_PRIMARY = Integer.valueOf(1);
    public static final Integer TYPE_SECONDARY = Integer.valueOf(2);
    /**
     * Per-process copy of the saved type; -1 means not yet set in this process, so
     * getPersonateType falls back to preferences.
     */
    private static int cachedPersonateType = -1;
    /**
     * Option views keyed by type, walked by index in refreshSelection to highlight the one whose
     * key equals the requested type.
     */
    private IndexedMap<Integer, PersonateImageView> personateViews;
    private View toolbar;
    private TextView toolbarTitle;
    ViewGroup lockedView;
    private PersonateImageView personateOptionOne;
    private PersonateImageView personateOptionTwo;
    private MenuController popupMenu;
    protected ViewGroup tipContainer;
    protected Button tipButton;
    protected MenuBuilder actionBar;
    /**
     * Created while the activity is constructed on the UI thread, so posted icon updates and the
     * menu controller run there.
     */
    Handler handler = new Handler();
    Runnable dismissTipRunnable = new Runnable() {
        @Override
        public void run() {
            // Slides the tip upward by its own height, from 0 to -height, over 300 ms.
            final ObjectAnimator animator = ObjectAnimator.ofFloat(PersonateListActivity.this.tipContainer, "translationY", new float[]{0.0F, -PersonateListActivity.this.tipContainer.getHeight()});
            animator.setDuration(300L);
            animator.addListener(new AnimationEndAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    PersonateListActivity.this.tipContainer.setVisibility(View.GONE);
                    PersonateListActivity.this.lockedView.setEnabled(true);
                    PersonateListActivity.this.findViewById(R.id.jq).setVisibility(View.VISIBLE);
                    // Clearing tipContainer before refreshSelection is what lets
                    // updateMenuVisibility show the menu; while it is non-null the menu stays
                    // hidden.
                    PersonateListActivity.this.tipContainer = null;
                    PersonateListActivity.this.refreshSelection(PersonateListActivity.getPersonateType());
                }
            });
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
        requestWindowFeature(1);
        // Opened from the notification: ask for the unlock screen first
        boolean fromNotification = isFromSource("extrc_src_nofify");
        // The lock screen is started on top, but this activity still finishes setting itself up
        // below it; the extra carries this package name joined to SplashActivity's class name.
        if (fromNotification) {
            final Intent intent = new Intent(getBaseContext(),LockActivity.class);
            intent.putExtra("LOCK_TYPE",0);
            intent.putExtra("extra_pkg_name",getPackageName()+"/"+SplashActivity.class.getName());
            if(Build.VERSION.SDK_INT > 16){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        setContentView(R.layout.cr);
        StatLogger.resetStatQ0();
        initViews();
        // Counts each creation, not each resume, in the persisted open counter.
        setPersonateOpenTimes(1 + getPersonateOpenTimes());
    }

    @Override
    protected void onResume() {
        // Re-reads the stored type on every return, so a tap on the second option, which only
        // opens the guide without saving, loses its highlight here unless the stored type has
        // since become 2.
        refreshSelection(getPersonateType());
        super.onResume();
    }

    private void initViews() {
        lockedView = (ViewGroup)findViewById(R.id.e4);
        // Only the tip's dismiss animation enables it again.
        lockedView.setEnabled(false);
        initToolbar();
        personateOptionOne = (PersonateImageView)findViewById(R.id.l9);
        personateOptionTwo = (PersonateImageView)findViewById(R.id.la);
        personateOptionOne.setOnClickListener(this);
        personateOptionTwo.setOnClickListener(this);
        personateViews = new IndexedMap<>();
        personateViews.put(TYPE_PRIMARY, this.personateOptionOne);
        personateViews.put(TYPE_SECONDARY, this.personateOptionTwo);

        // The tip shows while the stored count is 0 or 1; it is bumped after each showing, so from
        // the third opening on it is skipped.
        int showTimes = AppPrefs.getPersonateListShowTime(getBaseContext());
        if (showTimes < 2) {
            FrameLayout tipParent = (FrameLayout)findViewById(R.id.hd);
            LayoutInflater.from(getBaseContext()).inflate(R.layout.bw, tipParent);
            tipContainer = (ViewGroup)findViewById(R.id.ja);
            tipButton = (Button)findViewById(R.id.jc);
            tipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonateListActivity.this.dismissTipRunnable.run();
                }
            });
            // Hidden while the tip covers the top; dismissTipRunnable makes it visible again.
            findViewById(R.id.jq).setVisibility(View.INVISIBLE);
            AppPrefs.setPersonateListShowTime(getBaseContext(), showTimes + 1);
        }
    }

    private void updateMenuVisibility() {
        FrameLayout menuParent = (FrameLayout) findViewById(R.id.jq);
        // Uses the stored type, not the one passed to refreshSelection, so a highlighted but
        // unsaved choice does not bring up the menu.
        if ((getPersonateType() != TYPE_PRIMARY) && (tipContainer == null)) {
            menuParent.setVisibility(View.VISIBLE);
            // The button and controller are built once and reused; later calls only toggle the
            // parent's visibility.
            if (popupMenu == null) {
                View buttonContainer = LayoutInflater.from(this).inflate(R.layout.bv, menuParent);
                View menuButton = buttonContainer.findViewById(R.id.j_);
                popupMenu = new MenuController(this, handler, menuButton, null, this, R.layout.bg);
            }
        } else {
            menuParent.setVisibility(View.INVISIBLE);
        }
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.et);
        toolbar.setVisibility(View.VISIBLE);
        toolbarTitle = (TextView)findViewById(R.id.ce);
        toolbarTitle.setText(R.string.ef);
        toolbarTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View clickedView) {
        // The title works as a back button; each option logs its type number (1 or 2) before
        // selection.
        switch (clickedView.getId()) {
            default:
                return;
            case R.id.ce:
                super.onBackPressed();
            return;
            case R.id.l9:
                StatLogger.sendStatQ4(1);
                selectPersonate(clickedView, TYPE_PRIMARY);
                break;
            case R.id.la:
                StatLogger.sendStatQ4(2);
                selectPersonate(clickedView, TYPE_SECONDARY);
        }
    }

    private void selectPersonate(View clickedView,Integer type){
        // Only the primary type is saved directly; the secondary one opens the guide screen and is
        // only highlighted here.
        if (type == TYPE_SECONDARY) {
            ActivityNavigator.openPersonnateGuide(this);
        }
        if (type == TYPE_PRIMARY) {
            savePersonateType(TYPE_PRIMARY);
        }
        refreshSelection(type);
    }

    private void refreshSelection(Integer toBeSelectedType) {
        for (int index = 0; index < personateViews.size(); index++) {
            Integer personateType = personateViews.keyAt(index);
            PersonateImageView tempView = personateViews.valueAt(index);
            if (personateType.equals(toBeSelectedType)) {
                tempView.setSelect(true);
            } else {
                tempView.setSelect(false);
            }
        }
        updateMenuVisibility();
    }

    public static void markGuideShown(boolean shown) {
        PrefsHelper.putBoolean(App.getInstance(), "pref_clock_personate_guide_ok", true);
    }

    public static int getPersonateOpenTimes() {
        return PrefsHelper.getInt(App.getInstance(), "pref_clock_personate_ui_open_times", 0);
    }

    public static void setPersonateOpenTimes(int times) {
        PrefsHelper.putInt(App.getInstance(), "pref_clock_personate_ui_open_times", times);
    }

    public static boolean isPersonateUsed() {
        return PrefsHelper.getBoolean(App.getInstance(), "pref_clock_personate_have_used", false);
    }

    public static void markPersonateUsed() {
        PrefsHelper.putBoolean(App.getInstance(), "pref_clock_personate_have_used", true);
    }

    // Writes the type, retrying up to three times until reading it back matches
    public static void savePersonateType(final int type){
        // In the main process with the cache set, getPersonateType returns the cache, so the check
        // compares against the previously cached type: switching from 1 to 2 writes three times,
        // sleeping 10 ms after the second and third writes, before the cache is updated.
        int tryCount = 0;
        while (tryCount++ < 3){
            if (type == getPersonateType()) {
                break ;
            }
            PrefsHelper.putInt(App.getInstance(),"pref_personate_type_using",type);
            if (1 != tryCount){
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {

                }
            }

        }
        // The cache is set and, for any non-primary type, the used flag is raised once, whether or
        // not the writes were confirmed.
        cachedPersonateType = type;
        if (type != TYPE_PRIMARY && !isPersonateUsed()){
            markPersonateUsed();
        }
    }

    public static int getPersonateType(){
        // Outside the main process the cache is ignored and preferences are read each time,
        // defaulting to TYPE_PRIMARY (1).
        return (App.isInMainProcess(App.getInstance()) && (cachedPersonateType != -1) )? cachedPersonateType : PrefsHelper.getInt(App.getInstance(),"pref_personate_type_using",TYPE_PRIMARY);
    }

    @Override
    public boolean shouldShowMenu() {
        return true;
    }

    @Override
    public MenuBuilder getMenu() {
        // A new builder replaces actionBar on each call, so the icon reflects the preference at
        // the time the menu is requested.
        actionBar = new MenuBuilder(this);
        MenuEntry menuEntry = null;
        // Icon hw is used only when the flag is on and a non-primary type is stored; otherwise hv.
        int timelockMenuIcon = AppPrefs.isOnlyPersonate(getApplicationContext()) && getPersonateType() != TYPE_PRIMARY ? R.drawable.hw : R.drawable.hv;
        menuEntry = actionBar.add(R.string.gl).setIcon(timelockMenuIcon);
        OnMenuItemClickListener listener = new OnMenuItemClickListener() {
            int currentIconRes = 0;
            @Override
            public boolean onMenuItemClick(final MenuEntry clickedItem) {
                // Logs 2 when the flag is on before the toggle, 1 when it is off.
                StatLogger.sendStatQ9( AppPrefs.isOnlyPersonate(getApplicationContext()) ? 2 : 1 );
                // Turning the flag off happens at once; turning it on needs the confirm dialog,
                // and cancelling leaves both the flag and the icon unchanged.
                if (AppPrefs.isOnlyPersonate(getApplicationContext())){
                    AppPrefs.setOnlyPersonate(getApplicationContext(),false);
                    currentIconRes = R.drawable.hv;
                    // Icon changes go through handler.post, so they run on the UI thread after the
                    // click handling returns.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            clickedItem.setIcon(currentIconRes);
                        }
                    });
                } else {
                    TimeLockFragment.showConfirmDialog(PersonateListActivity.this,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppPrefs.setOnlyPersonate(getApplicationContext(),true);
                            currentIconRes = R.drawable.hw;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastManager.makeToast(getActivity(),getString(R.string.e7),1).show();
                                    clickedItem.setIcon(currentIconRes);
                                }
                            });

                        }
                    },new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
                }
                return true;
            }
        };
        menuEntry.setOnMenuItemClickListener(listener);
        return actionBar;
    }

    @Override
    public void setMenu(MenuBuilder menu) {
    }

    @Override
    public void onMenuClick() {

    }

    @Override
    public void onMenuDismiss() {
    }
}
