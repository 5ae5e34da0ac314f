/*
 * Shows the splash screen: the logo fades in first, then the title and subtitle. When the subtitle
 * finishes, run() waits on a temporary background thread for the app service to report a non-empty
 * app list. It then either launches the lock screen and finishes SplashActivity, or reveals the
 * skip view when timedOut is set. The back key is routed through onBackKey, which sets backPressed
 * so the background step launches nothing. Once splashDone is set, back is intercepted instead.
 * All three flags are reset each time the view is created.
 */
package com.dorsario.privacyace.lock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.AppServiceClient;
import com.dorsario.privacyace.activity.SplashActivity;
import com.dorsario.privacyace.component.analytics.UsageStats;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.LogCollector;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class SplashFragment extends Fragment implements Runnable {

    
    ImageView logoView;
    TextView titleText;
    TextView subtitleText;
    private View rootView;
    View skipView;

    boolean splashDone = false;
    boolean backPressed = false;
    boolean timedOut = false;

    public SplashFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.bh, null);
        rootView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // With a password set and protection enabled, the app-wide lock state is cleared before
        // the lock screen is launched.
        if (AppPrefs.isPasswordSet(getActivity().getApplicationContext())
                && AppPrefs.isProtectEnabled(getAppContext())) {
            App.getInstance().setLocked(false);
        }

        splashDone = false;
        backPressed = false;
        bindViews();
        return rootView;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // The fade-in starts 200 ms after the fragment becomes visible.
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                animateIn();
            }
        }, 200);
    }

    private void bindViews() {
        logoView = (ImageView) rootView.findViewById(R.id.i3);
        titleText = (TextView) rootView.findViewById(R.id.i4);
        subtitleText = (TextView) rootView.findViewById(R.id.i5);
        skipView = rootView.findViewById(R.id.i6);
        timedOut = false;
        // Hidden at first; only the timedOut branch in run() shows it again.
        rootView.findViewById(R.id.i6).setVisibility(View.GONE);
    }

    /**
     * Chains the fades: the 800 ms logo fade ends by starting the title fade and, 50 ms later, the
     * subtitle fade, whose end triggers run().
     */
    final void animateIn(){
        final ObjectAnimator animator2 = ObjectAnimator.ofFloat(titleText, "alpha", 0, 1f);
        animator2.setDuration(300);

        final ObjectAnimator animator3 = ObjectAnimator.ofFloat(subtitleText, "alpha", 0, 1f);
        animator3.setDuration(300);
        animator3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator arg0) {
                titleText.setVisibility(View.VISIBLE);
                subtitleText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                SplashFragment.this.run();
            }
        });

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(logoView, "alpha", 0, 1f);
        animator1.setDuration(800);
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator arg0) {
                logoView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                animator2.start();
                animator3.setStartDelay(50);
                animator3.start();
            }
        });
        animator1.start();
    }

    public Context getAppContext() {
        return getActivity().getApplicationContext();
    }

    @Override
    public void run() {

        // The application context is taken on the main thread before posting, so the background
        // task can connect to the service without holding the fragment.
        final Context appContext = getAppContext();
        // A throwaway looper thread, quit after its single task so it does not linger.
        final HandlerThread thread = new HandlerThread("tmp");
        thread.start();

        Handler handler = new Handler(thread.getLooper());

        handler.postDelayed(new Runnable() {

            private void waitForService() {

                AppServiceClient.getInstance(appContext).connect(appContext);
                
                // wait until the service has delivered the app list
                int i = 0;
                // Checks before sleeping, so a ready list costs no wait; otherwise at most 10
                // sleeps of 200 ms (about 2 s), after which it proceeds whether or not the list
                // arrived.
                while (i++ < 10 && AppServiceClient.getInstance(appContext).getAppList().size() < 1) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (i == 18) {
                        LogCollector.log("can't connect the service and exit");
                        android.os.Process.killProcess(android.os.Process.myPid());
                        Runtime.getRuntime().exit(10);
                    }
                }
                
                // If back was pressed before this point, or the activity is gone, nothing is
                // launched or recorded.
                final SplashActivity activity = (SplashActivity) getActivity();
                if (!backPressed && activity != null) {
                    if(timedOut){
                        // View changes are posted to the main looper because this code runs on the
                        // background thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            
                            @Override
                            public void run() {
                                skipView.setVisibility(View.VISIBLE);
                                ObjectAnimator animator4 = ObjectAnimator.ofFloat(skipView, "alpha", 0.5f, 1f);
                                animator4.setDuration(600);
                                animator4.start();
                            }
                        });
                    }else{
                        // Set before launching so that from now on onBackKey intercepts back
                        // rather than marking it pressed.
                        splashDone = true;
                        activity.launchLockScreen();
                        // The activity is finished 100 ms after the launch call.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            
                            @Override
                            public void run() {
                                activity.finish();
                            }
                        }, 100);
                    }
                    
                    // Recorded in both branches, as long as back was not pressed and the activity
                    // is still attached.
                    UsageStats.recordFirstLaunch(activity);
                }
            }

            @Override
            public void run() {
                waitForService();
                thread.quit();
            }
        }, 150);
    }

    /**
     * Returns true, consuming back, only after the lock screen has been launched; any earlier key,
     * including non-back codes, marks backPressed instead.
     */
    public boolean onBackKey(int keyCode, KeyEvent event) {
        boolean intercept = false;

        if (keyCode == KeyEvent.KEYCODE_BACK && splashDone) {
            intercept = true;
        } else
            backPressed = true;

        return intercept;
    }
}
