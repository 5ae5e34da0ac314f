/*
 * Two-state preference that renders its value into a Checkable child with id android.R.id.checkbox
 * and picks its summary text by that value. A click flips the value through callChangeListener,
 * setChecked persists it and notifies dependents, and the next onBindView pushes the value and one
 * queued accessibility click event to the view. When the preference is not persistent, the value
 * also survives configuration changes through SavedState.
 */
package com.dorsario.privacyace.preference;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Checkable;
import android.widget.TextView;

import com.android.internal.R;
import com.dorsario.privacyace.layout.Dimens;
import com.dorsario.privacyace.base.res.ids.LayoutIds;

public class CheckBoxPreference extends Preference {
	private boolean checked;
	/**
	 * Set by onClick and cleared once the accessibility event is sent during binding, so each
	 * click produces at most one event.
	 */
	private boolean pendingAccessibilityEvent;

	private CharSequence checkedSummary;
	private CharSequence uncheckedSummary;
	private boolean disableWhenChecked;
	private AccessibilityManager accessibilityManager;

	public CheckBoxPreference(Context context) {
		this(context, null);
	}

	public CheckBoxPreference(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.checkBoxPreferenceStyle);
	}

	public CheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The first three attribute indexes are read into the checked summary, the unchecked
		// summary and the disable-when-checked flag, the last defaulting to false.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckBoxPreference, defStyle, 0);
		checkedSummary = a.getString(0);
		uncheckedSummary = a.getString(1);
		disableWhenChecked = a.getBoolean(2, false);
		a.recycle();

		accessibilityManager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);

		setWidgetLayoutResource(LayoutIds.preferences_checkbox);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		updateCheckAndSummary(view);

		updateWidgetFrame(view);
	}

	private void updateCheckAndSummary(View view) {
		View checkBox = view.findViewById(android.R.id.checkbox);
		if (checkBox != null && checkBox instanceof Checkable) {
			((Checkable) checkBox).setChecked(checked);

			// Fires only when accessibility is on and the checkbox is enabled; otherwise the flag
			// stays set for a later bind.
			if (pendingAccessibilityEvent && accessibilityManager.isEnabled() && checkBox.isEnabled()) {
				pendingAccessibilityEvent = false;
				checkBox.sendAccessibilityEventUnchecked(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED));
			}
		}

		TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
		if (summaryView != null) {
			// Uses the state-specific summary if it is set, and otherwise the general summary. For
			// example, a checked box with only uncheckedSummary set falls back to getSummary().
			// With no text at all, the view is hidden.
			boolean useDefaultSummary = true;
			if (checked && checkedSummary != null) {
				summaryView.setText(checkedSummary);
				useDefaultSummary = false;
			} else if (!checked && uncheckedSummary != null) {
				summaryView.setText(uncheckedSummary);
				useDefaultSummary = false;
			}

			if (useDefaultSummary) {
				CharSequence summary = getSummary();
				if (summary != null) {
					summaryView.setText(summary);
					useDefaultSummary = false;
				}
			}

			int newVisibility = View.GONE;
			if (!useDefaultSummary) {
				// Someone has written to it
				newVisibility = View.VISIBLE;
			}
			if (newVisibility != summaryView.getVisibility()) {
				summaryView.setVisibility(newVisibility);
			}
		}
	}

	/**
	 * Forces the widget frame to the checkbox width dimension, creating wrap-content-height params
	 * if the frame has none.
	 */
	private void updateWidgetFrame(View view) {
		View widgetFrame = view.findViewById(android.R.id.widget_frame);
		if (widgetFrame != null) {
			Resources res = getContext().getResources();
			int checkboxWidth = res.getDimensionPixelSize(Dimens.preference_checkbox_widget_width);

			ViewGroup.LayoutParams newparams = widgetFrame.getLayoutParams();
			if (newparams == null || newparams.width != checkboxWidth) {
				if (newparams == null) {
					newparams = new ViewGroup.LayoutParams(checkboxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
				} else {
					newparams.width = checkboxWidth;
				}
				widgetFrame.setLayoutParams(newparams);
			}
		}
	}

	@Override
	protected void onClick() {
		super.onClick();

		// Queues the accessibility event even if the listener vetoes the change below.
		boolean newValue = !isChecked();

		pendingAccessibilityEvent = true;

		if (callChangeListener(newValue)) {
			setChecked(newValue);
		}
	}

	public void setChecked(boolean checked) {
		// A repeated value does nothing: nothing is persisted and no one is notified.
		// notifyChanged triggers a rebind, which updates the view and sends any pending
		// accessibility event.
		if (this.checked != checked) {
			this.checked = checked;
			persistBoolean(checked);
			notifyDependencyChange(shouldDisableDependents());
			notifyChanged();
		}
	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	public boolean shouldDisableDependents() {
		// With disableWhenChecked set, dependents are disabled while checked; otherwise they are
		// disabled while unchecked. For example, flag false and value false disables them, and the
		// parent can disable them in any state.
		boolean shouldDisableDependents = disableWhenChecked ? checked : !checked;
		return shouldDisableDependents || super.shouldDisableDependents();
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getBoolean(index, false);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// Restoring reads the persisted value, falling back to the current one; otherwise the
		// default is used. A false default on a fresh preference equals the initial field, so
		// setChecked stores nothing.
		setChecked(restoreValue ? getPersistedBoolean(checked) : (Boolean) defaultValue);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		// A persistent preference reloads its value from storage, so only the parent's state is
		// saved.
		if (isPersistent()) {
			return superState;
		}

		final SavedState myState = new SavedState(superState);
		myState.checked = isChecked();
		return myState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Only an exact SavedState is unpacked; anything else, including null, goes straight to
		// the parent.
		if (state == null || !state.getClass().equals(SavedState.class)) {
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState myState = (SavedState) state;
		super.onRestoreInstanceState(myState.getSuperState());
		setChecked(myState.checked);
	}

	/**
	 * Parcels the checked flag as 1 or 0 after the parent's state, and the Parcel constructor
	 * reads it back in that order.
	 */
	static class SavedState extends android.preference.Preference.BaseSavedState {
		boolean checked;

		public SavedState(Parcel source) {
			super(source);
			checked = source.readInt() == 1;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(checked ? 1 : 0);
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

			@Override
			public SavedState createFromParcel(Parcel source) {
				return new SavedState(source);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}

		};

	}

}
