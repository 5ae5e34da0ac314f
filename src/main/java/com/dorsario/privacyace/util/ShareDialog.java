/*
 * Builds a paged grid of share targets from a ShareTargetAdapter and handles taps on its cells.
 * The constructor inflates the layout and sizes the page indicator from the adapter's item count.
 * A swipe listener keeps the indicator on the same page as the scroll view. One cell is created
 * per adapter item, tagged with that item and given a shared click listener. A tap on an action
 * item runs it; a tap on an activity item opens that component through launchTarget and dismisses
 * the dialog when one has been set. The finished view is exposed through the view field, full
 * width and 250 dp high.
 */
package com.dorsario.privacyace.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dorsario.privacyace.ui.PagedAppsScrollView;
import com.dorsario.privacyace.ui.ScreenIndicator;
import com.dorsario.privacyace.ui.SwipeListener;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.util.ArrayList;
import java.util.List;

class ShareDialog {
    View view;
    Dialog dialog;

    public ShareDialog(final Activity activity, final ShareTargetAdapter adapter, final TextProvider textProvider, final String packageName, final FileSupplier fileSupplier, final boolean warnDirect, ActionSpec... list) {
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is the ShareItem set on the cell further down; tags of any other type
                // are ignored.
                Object tag = v.getTag();
                if (tag instanceof ActionItem) {
                    ((ActionItem) tag).run();
                } else if (tag instanceof ActivityItem) {
                    ActivityItem item = (ActivityItem) tag;
                    launchTarget(activity, packageName, item.component, textProvider, fileSupplier, warnDirect);
                    if (dialog != null)
                        DialogUtils.dismiss(dialog);
                }
            }
        };
        view = LayoutInflater.from(activity).inflate(R.layout.dc, null);
        final ScreenIndicator indicator = (ScreenIndicator) view.findViewById(R.id.lj);
        PagedAppsScrollView apps = (PagedAppsScrollView) view.findViewById(R.id.f5);
        // Pages needed for all items, rounded up: 10 items with 8 per page give 9/8+1 = 2 pages,
        // and 0 items still give 1 page because -1/8 truncates to 0.
        indicator.setPages((adapter.getCount() - 1) / apps.getCountMax() + 1, 0, null);
        apps.setSwipeListener(new SwipeListener() {
            @Override
            public void onStateChanged(int newState) {

            }

            @Override
            public void onScrollChanged(int oldPageIndex, int newPageIndex) {
                indicator.setCurrentPage(newPageIndex);
            }

            @Override
            public void onFlingReleased(int velocityX, int pageIndex, int otherPageIndex) {
                // A fling reports the page it settles on, so the indicator moves to that page.
                indicator.setCurrentPage(pageIndex);
            }

            @Override
            public void onPageChanged(int newPageIndex) {

            }
        });
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // No convertView is passed, so every item gets its own newly inflated cell.
            View v = adapter.getView(i, null, null);
            v.setOnClickListener(clickListener);
            v.setTag(adapter.getItem(i));
            views.add(v);
        }
        apps.addApps(views);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(activity, 250.0F)));
    }

    public void launchTarget(Activity activity, String packageName, ComponentName componentName, TextProvider textProvider, FileSupplier fileSupplier, boolean warnDirect) {
        // Picks one of two fixed link strings by warnDirect and passes it to
        // DialogBuilder.openTarget, together with the text and file providers.
        String awThis = warnDirect ? "https://play.google.com/store/apps/details?id=" + activity.getPackageName() : "http://download.example/get/apk?pkg=com.dorsario.privacyace&lc=90000";
        DialogBuilder.openTarget(activity, componentName, textProvider, awThis, fileSupplier);
    }
}
