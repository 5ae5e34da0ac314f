/*
 * A concrete app list where the user checks apps. The adapter is built from AppServiceClient's app
 * list, with an app passed in the launching intent moved to the front. The count label shows how
 * many apps are checked and doubles as the confirm button. A confirm commits the selection, turns
 * protection on, opens AppListActivity and finishes this screen, unless usage access must be
 * requested first.
 */
package com.dorsario.privacyace.lock;

import android.os.Parcelable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsario.privacyace.AppListActivity;
import com.dorsario.privacyace.AppListAdapter;
import com.dorsario.privacyace.AppServiceClient;
import com.dorsario.privacyace.model.AppInfo;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.IntValues;
import com.dorsario.privacyace.util.StatLogger;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.util.List;

public class LockAppFragment extends AppListFragment {
    private TextView countLabel;

    public AbsListView createListView() {
        return findAppListView();
    }

    protected int getLayoutId() {
        // Sends a statistics event on every call, which happens once each time the view is
        // created.
        StatLogger.sendNamedString("A14", "0");
        return R.layout.bd;
    }

    protected void initViews(View rootView) {
        countLabel = (TextView) rootView.findViewById(R.id.ht);
    }

    public AppListAdapter createAdapter() {
        AppListAdapter adapter;
        // Reuses the existing adapter when the view is created again, so its checked state is
        // kept.
        if (getAdapter() != null) {
            adapter = getAdapter();
        } else {
            List<AppInfo> appList = AppServiceClient.getInstance(getActivity()).getAppList();

            // The app is moved only if the list already holds an equal AppInfo. If the extra is
            // not an AppInfo, the cast fails and the order stays unchanged.
            Parcelable extraApp = getActivity().getIntent().getParcelableExtra("package");
            // move the app passed in by the caller to the top of the list
            if (extraApp != null) {
                try {
                    AppInfo initialApp = (AppInfo) extraApp;
                    if (appList.remove(initialApp)) {
                        appList.add(0, initialApp);
                    }
                } catch (Exception e) { }
            }

            adapter = new AppListAdapter(getActivity(), appList, true);
            adapter.setSelectMode(true);
        }
        return adapter;
    }

    @Override 
    public void updateCountText() {
        // The checked count is formatted into the label text. At zero the label is disabled, so a
        // confirm cannot happen with nothing selected.
        countLabel.setText(getResources().getString(R.string.jp, "" + getAdapter().getCheckedCount()));
        if (getAdapter().getCheckedCount() == 0) {
            countLabel.setEnabled(false);
        } else {
            countLabel.setEnabled(true);
        }
    }

    /**
     * bindClickAnnotations makes this method the click handler of the count label.
     */
    @IntValues(values = R.id.ht)
    void onClickLockApp(View v) {
        // Proceeds when not in usage mode, or when requestUsageAccess returns false because access
        // is already present.
        if (!isUsageDetectMode() || !requestUsageAccess(false)) {
            getAdapter().commitChecked();

            getAdapter().itemClicked = true;
            AppPrefs.setProtectEnabled(getActivity(), true);

            AppListActivity.launch(getActivity(), null, false);
            getActivity().finish();
            StatLogger.sendNamedInt("A15", getAdapter().getCheckedCount());
        }
    }

    /**
     * The view with id dj must be a ListView, because the result is cast to one.
     */
    public ListView findAppListView() {
        if (getListView() != null) {
            return (ListView) getListView();
        } else {
            return (ListView) getRootView().findViewById(R.id.dj);
        }
    }
}
