/*
 * Runs a hint screen on top of the time-lock view: a dimmed live clock, a disabled slip view, and
 * a full-screen popup pointing at doubleTapView. Starting the fragment wires this up through
 * unlockOrPrompt, and stopping it dismisses the popup. Touches on doubleTapView feed a tap
 * detector on handler2. A lone tap runs singleTapTask, which flashes and shakes the hint. A double
 * tap opens a dialog whose confirm button saves personate settings, finishes the activity and
 * posts vibrateFeedback on the App instance.
 */
package com.dorsario.privacyace.lock;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.activity.PersonateListActivity;
import com.dorsario.privacyace.activity.SecureActivity;
import com.dorsario.privacyace.util.AnimationEndAdapter;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.DensityUtil;
import com.dorsario.privacyace.util.DialogUtils;
import com.dorsario.privacyace.util.ToastManager;
import com.dorsario.privacyace.widget.SlipView;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LockHintFragment extends TimeLockFragment {

	TextView tipText;
	View tipView2;
	PopupWindow tipPopup = null;
	Handler handler2 = new Handler();
	/**
	 * Cleared while a flash-and-shake runs and set again in its end listener, so a tap during the
	 * animation is ignored instead of stacking another animation.
	 */
	boolean canFlash = true;

	/**
	 * Posted 500 ms after a first tap and removed if a second tap arrives within 300 ms, so it
	 * only runs for a lone tap; it tints the hint and shakes it with two repeats.
	 */
	Runnable singleTapTask = new Runnable() {

		@Override
		public void run() {
			
			if (canFlash) {
				canFlash = false;
				tipText.setTextColor(0xFFFF8A00);
				shakeView(tipView2, 2, new AnimationEndAdapter() {
					@Override
					public void onAnimationEnd(Animator paramAnimator) {
						// Runs after every repeat has finished, restoring white text and allowing
						// the next flash.
						tipText.setTextColor(0xFFFFFFFF);
						canFlash = true;
					}

				});
			}
		}
	};

	/**
	 * Left empty, so the clock and touch setup done in unlockOrPrompt are the ones that apply.
	 */
	@Override
	protected void setupTimeAndTouch() {
	};

	private void unlockOrPrompt() {
		    // The clock is drawn translucent and the slip view is disabled, so sliding cannot
		    // unlock from this screen.
		    timeView.setTextColor(0x33ffffff);
		    slipView.setEnabled(false);
			// Reposts itself every 1000 ms while the fragment is added, so the clock stops ticking
			// once it is detached.
			handler2.post(new Runnable() {
				@Override
				public void run() {
					SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
					timeView.setText(timeFormat.format(new Date()));
					if (isAdded()) {
						handler2.postDelayed(this, 1000);
					}
				}
			});
			
			// Runs 100 ms later and does nothing if the activity is finishing; the hint is placed
			// using doubleTapView's bounds read at that moment.
			handler2.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (getActivity().isFinishing())
						return;
					tipPopup = new PopupWindow();
					tipPopup.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.bf, null);
					tipView2 = contentView.findViewById(R.id.i0);
					tipText = (TextView) contentView.findViewById(R.id.i1);
					tipPopup.setContentView(contentView);

					int[] scrSize = DensityUtil.getScreenSize(getActivity());
					tipPopup.setWidth(scrSize[0]);
					tipPopup.setHeight(scrSize[1]);
					// Not touchable or focusable, so touches go to the window beneath, where
					// doubleTapView's listener receives them.
					tipPopup.setTouchable(false);
					tipPopup.setFocusable(false);
					tipPopup.setLayoutInScreenEnabled(true);
					tipPopup.showAtLocation(rootView, Gravity.FILL, 0, 0);

					int[] loc = new int[2];
					doubleTapView.getLocationInWindow(loc);

					FrameLayout.LayoutParams lparams = (FrameLayout.LayoutParams) tipText.getLayoutParams();
					lparams.topMargin = doubleTapView.getBottom() + DensityUtil.dpToPx(getActivity(), 70f);
					lparams.leftMargin = 0;
					tipText.setLayoutParams(lparams);

					lparams = (FrameLayout.LayoutParams) tipView2.getLayoutParams();
					// Vertical centre of doubleTapView in window coordinates, e.g. loc[1]=400 and
					// height=100 give (800+100)*0.5 = 450.
					lparams.topMargin = (int) ((2 * loc[1] + doubleTapView.getHeight()) * 0.5);
					// The arrow's left edge sits 20 dp left of doubleTapView's right edge.
					lparams.leftMargin = doubleTapView.getRight() - DensityUtil.dpToPx(getActivity(), 20f);
					tipView2.setLayoutParams(lparams);

					shakeView(tipView2, 3, null);
				}
			}, 100);

			doubleTapView.setOnTouchListener(new View.OnTouchListener() {
				long lastTapTime = 0;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only ACTION_DOWN is examined, and returning true consumes every event, so
					// the view's other touch handling is skipped.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						long now = SystemClock.elapsedRealtime();
						if (now - lastTapTime < 300) {// if double tap
							handler2.removeCallbacks(singleTapTask);
							scheduleVibration();
						} else {
							lastTapTime = now;
							handler2.postDelayed(singleTapTask, 500);
						}
					}
					return true;
				}
			});
	}

	@Override
	public void onStart() {
		unlockOrPrompt();
		super.onStart();
	}

	@Override
	public void onStop() {
		if (tipPopup != null) {
			tipPopup.dismiss();
			tipPopup = null;
		}

		super.onStop();
	}

	@Override
	public void onSlipUnlock(SlipView sv) {
		slipView.reset();// restore
	}

	@Override
	protected boolean shouldVibrateOnStart() {
		return false;
	}
	
	@Override
	public void onResume() {
		slipView.sliding = false;
		if(slipView.callback != null)
		   slipView.callback.setActive(false);
		super.onResume();
	}

	/**
	 * Every way out of the dialog (confirm, the second button, or cancel) dismisses it and
	 * finishes the activity; only confirm also stores the secondary personate type, the guide flag
	 * and the only-personate preference.
	 */
	void scheduleVibration() {
		DialogUtils.showDialog(
				getActivity(),
				getResources().getString(R.string.e8),
				getResources().getString(R.string.ed),
				getResources().getString(R.string.ez),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						PersonateListActivity.savePersonateType(PersonateListActivity.TYPE_SECONDARY);
						PersonateListActivity.markGuideShown(true);
						AppPrefs.setOnlyPersonate(getActivity().getApplicationContext(), true);
						
						ToastManager.makeToastRes((SecureActivity) getActivity(), R.string.e7, 0).show();
						dialog.dismiss();
						getActivity().finish();
						// Posted 100 ms later on the App instance, using it as the context because
						// the activity has just been finished.
						App.getInstance().postBackgroundDelayed(new Runnable() {

							@Override
							public void run() {
									vibrateFeedback(App.getInstance());
							}
						}, 100);
					}
				},
				getResources().getString(R.string.cb),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						getActivity().finish();
					}
				}, new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						getActivity().finish();
					}
				});
	}

	/**
	 * Both axes go out and back (10 dp in X, 20 dp in Y) together; repeatCount adds extra cycles,
	 * so 2 means three passes.
	 */
	private void shakeView(View target, int repeatCount, AnimationEndAdapter endListener) {

		AnimatorSet as = new AnimatorSet();
		ObjectAnimator animator3 = ObjectAnimator.ofFloat(target, "translationX", new float[]{0f, DensityUtil.dpToPx(getActivity(), 10f), 0f});
		ObjectAnimator animator4 = ObjectAnimator.ofFloat(target, "translationY", new float[]{0f, DensityUtil.dpToPx(getActivity(), 20f), 0f});
		animator3.setRepeatCount(repeatCount);
		animator4.setRepeatCount(repeatCount);

		as.play(animator3).with(animator4);
		// Applies to each child animator, so each pass takes 1500 ms; three passes give an end
		// callback after about 4.5 s.
		as.setDuration(1500);
		if (endListener != null) {
			as.addListener(endListener);
		}

		as.start();
	}

}
