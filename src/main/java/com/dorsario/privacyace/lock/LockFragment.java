/*
 * Hosts a LoginPage presenter, forwarding fragment lifecycle calls to it and answering its
 * LockHost queries from the enclosing LockActivity. The presenter is created in onCreateView, and
 * the later callbacks assume it exists.
 */
package com.dorsario.privacyace.lock;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsario.privacyace.LockActivity;
import com.dorsario.privacyace.lock2.LockHost;
import com.dorsario.privacyace.lock2.LoginPage;

public class LockFragment extends Fragment implements LockHost {
    LoginPage presenter;

    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        presenter = new LoginPage(this);
        return presenter.createView(inflater, container, savedInstance);
    }

    @Override 
    public void onStart() {
        // The presenter is told the page is showing before the framework's onStart runs.
        presenter.onPageShow();
        super.onStart();
    }

    @Override 
    public void onStop() {
        presenter.onPageHide();
        super.onStop();
    }

    @Override 
    public void onDestroy() {
        // Destruction is reported to the presenter as onPause.
        presenter.onPause();
        super.onDestroy();
    }

    /**
     * Requires the host activity to be a LockActivity, as does isValid.
     */
    @Override 
    public String getLabel() {
        return ((LockActivity) getActivity()).getTargetPackage();
    }

    @Override 
    public Context getContext() {
        return getActivity();
    }

    @Override 
    public boolean isLocked() {
        // Reports locked as true once the activity is finishing.
        return getActivity().isFinishing();
    }

    @Override 
    public void refresh() {
        // Finishes the activity unless it is already finishing, which avoids a second finish call.
        if (!getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override 
    public boolean isValid(String sourceFrom) {
        return ((LockActivity) getActivity()).isFromSource(sourceFrom);
    }

    /**
     * Returns whatever the presenter's back handling returns.
     */
    public boolean isLockShown() {
        return presenter.handleBack();
    }
}
