/*
 * Shows one app-list fragment under the tag "applist": a LockAppFragment when isFromSource reports
 * the splash source, otherwise the default list. A fragment restored under that tag is reused
 * instead of adding a second. launch builds the intent and passes the source in "extra_src".
 */
package com.dorsario.privacyace;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorsario.privacyace.activity.SecureActivity;
import com.dorsario.privacyace.lock.AppListDefaultFragment;
import com.dorsario.privacyace.lock.AppListFragment;
import com.dorsario.privacyace.lock.LockAppFragment;
import com.dorsario.privacyace.util.StatLogger;
import com.dorsario.privacyace.util.StringHelper;
import com.dorsario.privacyace.util.category.AppCategories;

public class AppListActivity extends SecureActivity {

    /**
     * Either the fragment built in onCreate or the one restored under "applist".
     */
    AppListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getFragmentManager();
        if (isFromSource("extra_from_splash")) {
            listFragment = new LockAppFragment();
        } else {
            listFragment = new AppListDefaultFragment();
        }
        // After recreation the fragment manager already holds the old fragment, so it is reused
        // and the freshly built one is discarded.
        AppListFragment restored = (AppListFragment) fm.findFragmentByTag("applist");
        if (restored != null) {
            listFragment = restored;
        } else {
            FragmentTransaction tx = fm.beginTransaction();
            tx.add(android.R.id.content, listFragment, "applist");
            tx.commit();
        }
        // Runs the add right away, so the fragment is attached before onCreate returns.
        fm.executePendingTransactions();
        AppCategories.refreshAsync(getApplicationContext());
        StatLogger.sendNamedInt("A29", 0);
    }

    @Override
    public void onBackPressed() {
        // While the fragment reports it is searchable, back is consumed and the activity stays
        // open.
        if (!listFragment.isSearchable()) {
            super.onBackPressed();
        }
    }


    public static void launch(Context context, String src, boolean newtask) {
        Intent intent = new Intent(context, AppListActivity.class);
        // Callers outside an activity context must pass true.
        if (newtask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The source extra is added only when StringHelper finds it non-empty.
        if (!StringHelper.isEmpty(src)) {
            intent.putExtra("extra_src", src);
        }
        context.startActivity(intent);
    }
}
