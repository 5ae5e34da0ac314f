/*
 * Collects share targets into one sorted list and renders each one as an icon cell. The
 * constructor first wraps every non-null ActionSpec as an action item. It then asks the package
 * manager for activities that handle the given action and MIME type, limited to one package when a
 * name is given, and turns each into an activity item. Items are ranked by their position in
 * DialogBuilder.preferredOrder() and then by locale-aware label order. Unlisted activities and all
 * action items therefore fall together at the end, in alphabetical order. ShareDialog reads the
 * items through getCount, getItem and getView.
 */
package com.dorsario.privacyace.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorsario.privacyace.ui.ScreenEditIcon;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

class ShareTargetAdapter extends BaseAdapter {
    /**
     * Sorts by ascending order first. The subtraction cannot overflow, because orders are either
     * list indexes or Integer.MAX_VALUE, and MAX_VALUE - 3 is still positive. Ties fall back to a
     * Collator comparison of labels in the default locale.
     */
    private static Comparator<ShareItem> comparator = new Comparator<ShareItem>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(ShareItem o1, ShareItem o2) {
            if (o1.order != o2.order)
                return o1.order - o2.order;
            return collator.compare(o1.label, o2.label);
        }
    };
    private final ArrayList<ShareItem> items = new ArrayList<ShareItem>();
    private final LayoutInflater inflater;
    private int iconSize;

    public ShareTargetAdapter(Context context, String packageName, String action, String mimeType, ActionSpec... spec) {
        this.inflater = LayoutInflater.from(context);
        iconSize = DensityUtil.dpToPx(context, 60.0F);
        if (spec != null) {
            for (ActionSpec sp : spec) {
                if (sp == null)
                    continue;
                ActionItem item = new ActionItem() {

                    @Override
                    public void run() {
                        sp.execute();
                    }
                };
                item.label = sp.getLabel();
                item.icon = sp.getIcon();
                // Actions get the largest order, so they sort after every preferred activity.
                item.order = Integer.MAX_VALUE;
                items.add(item);
            }
        }
        Intent intent = new Intent(action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType(mimeType);
        if (!TextUtils.isEmpty(packageName))
            intent.setPackage(packageName);
        PackageManager packageManager = context.getPackageManager();
        for (ResolveInfo ri : packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES)) {
            // One specific activity of one package is left out of the list.
            if ("com.tencent.mm".equals(ri.activityInfo.applicationInfo.packageName) && "com.tencent.mm.ui.tools.AddFavoriteUI".equals(ri.activityInfo.name))
                continue;
            ActivityItem item = new ActivityItem();
            item.label = ri.loadLabel(packageManager);
            if (item.label == null) {
                // A missing label falls back to the activity class name. The label is then
                // trimmed, including full-width and no-break spaces.
                item.label = ri.activityInfo.name;
            }
            item.label = StringUtils.trimWhitespace(item.label == null ? null : item.label.toString());
            item.icon = ri.loadIcon(packageManager);
            // An exact package/activity entry wins over a package-only entry. With the list
            // ["p/p.Send", "q"], p/p.Send ranks 0, any activity of q ranks 1, and everything else
            // gets Integer.MAX_VALUE.
            int order = DialogBuilder.preferredOrder().indexOf(ri.activityInfo.packageName + "/" + ri.activityInfo.name);
            if (order == -1) {
                order = DialogBuilder.preferredOrder().indexOf(ri.activityInfo.packageName);
            }
            if (order < 0) {
                order = Integer.MAX_VALUE;
            }
            item.order = order;
            item.component = new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name);
            items.add(item);
        }
        Collections.sort(items, comparator);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Items never change after construction, so a position can serve as a stable id.
        return i;
    }

    @Override
    public View getView(final int i, final View view, final ViewGroup viewGroup) {
        ScreenEditIcon v;
        // Reuses a cell when one is passed in; ShareDialog always passes null, so a new cell is
        // inflated each time.
        if (view == null) {
            v = (ScreenEditIcon) inflater.inflate(R.layout.d7, viewGroup, false);
        } else {
            v = (ScreenEditIcon) view;
        }
        ShareItem item = items.get(i);
        v.setColorFilterEnabled(true);
        v.setColorFilter(DialogBuilder.iconTint);
        v.setIcon(item.icon);
        v.setText(item.label);
        v.setIconSize(iconSize);
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        v.setTextColor(0xff414141);
        return v;
    }

}
