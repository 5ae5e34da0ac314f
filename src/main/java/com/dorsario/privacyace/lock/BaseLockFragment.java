/*
 * Stores the hosting activity as the lock callback when the view is created, so subclasses can
 * notify it; callback stays null when the host is not a LockActivity.
 */
package com.dorsario.privacyace.lock;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsario.privacyace.LockActivity;

public class BaseLockFragment extends Fragment {
	protected LockCallback callback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getActivity() instanceof LockActivity) {
			callback = (LockActivity) getActivity();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

}
