/*
 * Base fragment for an app list screen. onCreateView inflates the subclass layout, binds annotated
 * click handlers, asks the subclass for its views, adapter and list view, and connects them.
 * Between onStart and onStop, an observer on the adapter calls updateCountText on every data
 * change. When the detection mode from AppServiceClient equals DetectService.modeJThread, it
 * checks the usage-stats app op. If that is missing, it can send the user to system settings
 * through a dialog, a follow-up prompt and a delayed guide.
 */
package com.dorsario.privacyace.lock;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.AppListAdapter;
import com.dorsario.privacyace.AppServiceClient;
import com.dorsario.privacyace.service.DetectService;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.DialogUtils;
import com.dorsario.privacyace.util.IntValues;
import com.dorsario.privacyace.util.StatLogger;
import com.dorsario.privacyace.util.permission.UsageAccessGuide;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.lang.reflect.Method;

public abstract class AppListFragment<Model extends AppListAdapter, AppListView extends AbsListView> extends Fragment {
    /**
     * Created on the thread that constructs the fragment. Used to post the guide one second after
     * the settings screen opens.
     */
    protected Handler handler = new Handler();
    UsageAccessGuide usageHelper;
    private View rootView;
    private Model adapter;
    private AppListView listView;
    /**
     * Stays modeNone until loadDetectMode runs at the end of onCreateView. Until then, the
     * usage-access checks report no usage mode.
     */
    private int detectMode = DetectService.modeNone;
    private DataSetObserver dataObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            updateCountText();
        }

    };
    private AppOpsManager appOps;
    /**
     * Set when settings are opened, and cleared by the next call to requestUsageAccessDialog.
     */
    private boolean waitingForUsageAccess = false;
    /**
     * Keeps the usage dialog so onStart can dismiss it once access has been granted.
     */
    private Dialog dialog;

    public abstract AppListView createListView();

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    public abstract Model createAdapter();

    abstract public void updateCountText();

    @Override 
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        bindClickAnnotations(this, rootView);
        initViews(rootView);
        adapter = createAdapter();
        listView = createListView();
        listView.setAdapter(adapter);
        adapter.setAdapterView(listView);
        adapter.setFilterListener(this);
        loadDetectMode();
        return rootView;
    }

    @Override 
    public void onStart() {
        super.onStart();
        // The observer is registered here and unregistered in onStop, so counts update only while
        // the fragment is started. notifyDataSetChanged fires it once immediately so the count is
        // current.
        if (getAdapter() != null) {
            getAdapter().registerDataSetObserver(dataObserver);
            getAdapter().notifyDataSetChanged();
        }
        // Coming back from settings with access granted closes a prompt that is still open.
        if ((dialog != null) && hasUsageAccess()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override 
    public void onStop() {
        super.onStop();
        if (getAdapter() != null) {
            getAdapter().unregisterDataSetObserver(dataObserver);
        }
    }

    protected View getRootView() {
        return rootView;
    }

    protected AppListAdapter getAdapter() {
        return adapter;
    }

    protected AppListView getListView() {
        return listView;
    }

    /**
     * Returns false whenever the mode is not usage detection. In that mode, only MODE_ALLOWED
     * counts as access, so other modes such as MODE_DEFAULT also give false.
     */
    protected boolean hasUsageAccess() {
        boolean hasAccess = false;
        if (isUsageDetectMode()) {
            appOps = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOp(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getActivity().getPackageName());
            hasAccess = mode == AppOpsManager.MODE_ALLOWED;
        }
        return hasAccess;
    }

    protected boolean isUsageDetectMode() {
        return detectMode == DetectService.modeJThread;
    }

    protected void loadDetectMode() {
        detectMode = AppServiceClient.getInstance(getActivity()).getStatus();
    }

    /**
     * Always asks for the follow-up prompt if the first dialog is dismissed without access.
     */
    protected boolean requestUsageAccess(boolean forceStart) {
        return requestUsageAccessDialog(forceStart, true);
    }

    /**
     * Returns true only in usage detect mode with access missing, which tells the caller to hold
     * off. forceStart opens settings at once. Otherwise a dialog appears whose confirm button
     * opens settings. If that dialog is dismissed while access is still missing and askAgain is
     * set, a second dialog offers settings again. The named strings are statistics events.
     */
    protected boolean requestUsageAccessDialog(final boolean forceStart, final boolean askAgain) {
        boolean requesting = false;

        if (isUsageDetectMode()) {
            if (hasUsageAccess()) {

                if (waitingForUsageAccess) {
                    waitingForUsageAccess = false;
                }
            } else {
                if (waitingForUsageAccess) {

                    waitingForUsageAccess = false;
                }

                // Created here before any path can reach openUsageSettings, which relies on it for
                // the delayed guide.
                if (usageHelper == null) {
                    usageHelper = new UsageAccessGuide();
                }

                if (forceStart) {
                    openUsageSettings();
                } else {
                    StatLogger.sendNamedString("A16", "");
                    dialog = usageHelper.showUsageDialog(getActivity(),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    StatLogger.sendNamedString("A17", "");
                                    openUsageSettings();
                                }
                            },
                            new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Access is checked at dismiss time. This also runs after the
                                    // confirm click closes the dialog.
                                    if (!hasUsageAccess()) {

                                        StatLogger.sendNamedString("A18", "");
                                        if (askAgain) {
                                            StatLogger.sendNamedString("A22", "");
                                            DialogUtils.showDialog(getActivity(), getActivity().getResources().getString(R.string.m5),
                                                    getActivity().getResources().getString(R.string.m4),
                                                    getActivity().getResources().getString(R.string.hp),
                                                    new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(DialogInterface dialog,
                                                        int which) {
                                                            openUsageSettings();
                                                            StatLogger.sendNamedString("A23", "");
                                                        }
                                                    },
                                                    getActivity().getResources().getString(R.string.k6),
                                                    new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(DialogInterface dialog,
                                                        int which) {
                                                            StatLogger.sendNamedString("A24", "");
                                                            dialog.dismiss();
                                                        }
                                                    });
                                        }
                                    }
                                }
                            });
                }
                requesting = true;
            }
        }
        return requesting;
    }

    /**
     * Marks the fragment as waiting, opens the usage access settings screen, and one second later
     * shows the guide over it.
     */
    private void openUsageSettings() {
        StatLogger.sendNamedString("A19", "");
        waitingForUsageAccess = true;
        UsageAccessGuide.openUsageAccessSettings(getActivity());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                usageHelper.showGuide(getActivity());
            }
        }, 1000L);
    }

    protected Context getAppContext() {
        return App.getInstance();
    }

    /**
     * Throws IllegalStateException before onCreateView has set the root view. Afterwards it can
     * still return null for an id that is not in the layout.
     */
    protected View findView(int resId) {
        View result = null;

        if (getRootView() == null) {
            throw new IllegalStateException("no initialized");
        }
        result = getRootView().findViewById(resId);
        return result;
    }

    @Override 
    public void onDestroy() {
        // The adapter is detached before the fragment itself is torn down.
        if (getAdapter() != null) {
            getAdapter().detach();
        }

        super.onDestroy();
    }

    public boolean isSearchable() {
        return false;
    }

    /**
     * Needs the protect preference to be on. In usage detect mode it also needs usage access
     * granted.
     */
    public boolean isPermissionGranted() {
        boolean granted = AppPrefs.isProtectEnabled(getActivity());
        if (isUsageDetectMode() && !hasUsageAccess()) {
            return false;
        } else {
            return granted;
        }
    }

    // wires every method annotated with view ids as the click handler of those views
    public void bindClickAnnotations(final Object self, View contentView) {
        // getDeclaredMethods covers only methods declared on the runtime class, not its
        // superclasses, so handlers must live on the concrete fragment. Each handler receives the
        // clicked View as its single argument, and ids not found in contentView are skipped.
        for (final Method method : self.getClass().getDeclaredMethods()) {
            final IntValues clickHandler = method.getAnnotation(IntValues.class);
            if (clickHandler != null) {
                int[] viewResIds = clickHandler.values();
                for (int resId : viewResIds) {
                    View targetView = contentView.findViewById(resId);
                    if (targetView != null) {
                        targetView.setOnClickListener(new View.OnClickListener() {
                            @Override 
                            public void onClick(View v) {
                                try {
                                    method.invoke(self, v);
                                } catch (Throwable t) { }
                            }
                        });
                    }
                }
            }
        }
    }
}
