/*
 * Extends AppListAdapter so a row tap locks or unlocks that app through the AppServiceClient
 * singleton rather than keeping checks locally. After each toggle it shows a toast when the host
 * is a SecureActivity. It then sets the protect-enabled preference from the service's locked count
 * and redraws the list. An optional ToggleCondition can block taps.
 */
package com.dorsario.privacyace.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dorsario.privacyace.AppListAdapter;
import com.dorsario.privacyace.AppListViewHolder;
import com.dorsario.privacyace.AppServiceClient;
import com.dorsario.privacyace.activity.SecureActivity;
import com.dorsario.privacyace.model.AppInfo;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.StatLogger;
import com.dorsario.privacyace.util.ToastManager;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.util.List;

/**
 * Adapter for list
 */
@SuppressWarnings("WeakerAccess")
public class ToggleAppListAdapter extends AppListAdapter {
    private static String saveInTimeTag = "AppListAdapterSaveInTime";

    private ToggleCondition condition;
    private Context context2;


    public ToggleAppListAdapter(Activity activity, List<AppInfo> values, ToggleCondition condition) {
        super(activity, values);
        this.context2 = activity;
        this.condition = condition;
    }

    /**
     * Does nothing, because each toggle is already applied to AppServiceClient in onClick.
     */
    @Override
    public void commitChecked() {
    }

    @Override
    public void onClick(View v) {
        AppListViewHolder viewHolder = (AppListViewHolder) v.getTag();
        // The clicked view's tag must be an AppListViewHolder; its type is mapped through
        // toRealPosition to a data position.
        final int position = toRealPosition(adapterView, viewHolder.type);
        // A null condition lets every tap toggle.
        if (condition == null || condition.canToggle()) {
            AppInfo app = getAppInfo(position);
            if (app == null || app instanceof AppInfoCategory) {
                return;
            }

            boolean locked = AppServiceClient.getInstance(context2.getApplicationContext()).isAppLocked(app);
            // locked holds the state before the toggle, and buildToggleMessage receives that old
            // state.
            if(locked){
                AppServiceClient.getInstance(context2.getApplicationContext()).removeLockedApp(app);
            }else {
                AppServiceClient.getInstance(context2.getApplicationContext()).addLockedApp(app);
                StatLogger.sendNamedInt("A31", 0);
            }

            if (context2 instanceof SecureActivity) {
                ToastManager.makeToast((SecureActivity) context2, buildToggleMessage(locked, app), Toast.LENGTH_SHORT).show();
            }
            int count = getCheckedCount();
            // Protection stays on while at least one app is locked and turns off when the last one
            // is removed.
            if (count > 0) {
                AppPrefs.setProtectEnabled(context2.getApplicationContext(), true);
            } else {
                AppPrefs.setProtectEnabled(context2.getApplicationContext(), false);
            }
            notifyDataSetChanged();
        }
    }

    private String buildToggleMessage(boolean locked, AppInfo info) {
        // Picks the string by the state before the toggle and fills in the app label.
        int tipLock = locked ? R.string.a0 : R.string.x;
        return String.format(context2.getString(tipLock), info.label);
    }


    @Override
    public int getCheckedCount() {
        // Counts the service's locked apps, not this adapter's rows.
        return AppServiceClient.getInstance(context2.getApplicationContext()).getLockedCount();
    }


}
