/*
 * Fragment that loads its data the first time it is shown; later show calls do nothing, and hide
 * is left to subclasses.
 */
package com.dorsario.privacyace.base.fragment;

import android.support.v4.app.Fragment;

import com.dorsario.privacyace.base.visibility.PageVisibility;

public abstract class LazyFragment extends Fragment implements PageVisibility {

    protected boolean loaded;

    protected abstract void loadData();

    @Override
    public void show() {
        if (!loaded) {
            loaded = true;
            loadData();
        }
    }
}
