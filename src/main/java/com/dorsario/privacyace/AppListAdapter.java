/*
 * Backs an app list with lock toggles. The constructor regroups the caller's list into category
 * sections headed by AppInfoCategory entries, then builds a holder list and a pinyin search list
 * with the same indices as that list. getView draws header rows and app rows, and filter narrows
 * visibleItems. Clicks store pending lock choices in checkedStates, keyed by list index, until
 * commitChecked sends them to AppServiceClient. Icons come from ImageLoader and are posted through
 * a Handler. Each icon is applied only if its row still shows the same app, and bitmaps sit in a
 * static cache that every instance shares.
 */
package com.dorsario.privacyace;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsario.privacyace.activity.SecureActivity;
import com.dorsario.privacyace.adapter.ToggleAppListAdapter;
import com.dorsario.privacyace.imageloader.ImageAttachment;
import com.dorsario.privacyace.imageloader.ImageLoader;
import com.dorsario.privacyace.imageloader.ImageProvider;
import com.dorsario.privacyace.imageloader.LoadListener;
import com.dorsario.privacyace.lock.AppListFragment;
import com.dorsario.privacyace.model.AppInfo;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.StringHelper;
import com.dorsario.privacyace.util.ToastManager;
import com.dorsario.privacyace.util.category.AppCategories;
import com.dorsario.privacyace.util.category.AppCategory;
import com.dorsario.privacyace.util.category.RecommendedApp;
import com.dorsario.privacyace.util.pinyin.PinyinConverter;
import com.dorsario.privacyace.util.pinyin.PinyinResult;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class AppListAdapter extends BaseAdapter implements View.OnClickListener, LoadListener, ImageProvider {

    /**
     * Pseudo-entry placed in appInfos as a section header. Only its title is used: it renders as a
     * header row, and clicks and search skip it.
     */
    public class AppInfoCategory extends AppInfo {

        public String title;

        public AppInfoCategory(String title) {
            this.title = title;
        }
    }

    /**
     * Static and replaced by each constructor call, so every instance inflates with the context of
     * the most recently built adapter.
     */
    private static LayoutInflater inflater = null;

    private Context context;
    /**
     * The caller's own list, reordered in place by groupByCategory. Indices into it are the keys
     * of checkedStates and the positions stored in holders.
     */
    protected final List<AppInfo> appInfos;
    /**
     * Rows currently shown, a subset of allItems in the same order. getCount and getItem read it,
     * so getView indices are visible positions, not appInfos indices.
     */
    protected List<AppListItemHolder> visibleItems;
    /**
     * One holder per appInfos entry, at the same index as in appInfos and searchIndex.
     */
    protected List<AppListItemHolder> allItems;
    protected int itemLayoutId = R.layout.bt;
    protected AdapterView<?> adapterView;
    boolean detached = false;

    private boolean searching = false;
    protected List<PinyinResult> searchIndex;
    private LinkedList<AppCategory> categoryGroups = new LinkedList<AppCategory>();

    private AppInfoCategory firstCategory;
    private AppInfoCategory allCategory;

    private Drawable defaultIcon;
    /**
     * Static, so bitmaps loaded by one adapter are returned by provide in every later instance.
     */
    private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    private ImageLoader iconLoader;
    boolean selectMode = false;
    /**
     * Pending lock choices keyed by appInfos index, where true means lock. Rows with no entry show
     * the service's current state. Access is synchronized on the map itself.
     */
    HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
    public boolean itemClicked = false;
    AppListFragment<?, ?> filterListener;

    public AppListAdapter(Activity context, List<AppInfo> appInfos) {
        this(context, appInfos, false);
    }

    public AppListAdapter(Activity context, List<AppInfo> appInfos, boolean lock) {
        this.context = context;
        this.appInfos = appInfos;
        // Taken before buildLists adds headers and removes categorized apps, so it is bounded by
        // the original list size.
        int lockSize = Math.min(6, this.appInfos.size());
        buildLists();

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.checkedStates.clear();
        defaultIcon = Resources.getSystem().getDrawable(android.R.mipmap.sym_def_app_icon);
        iconLoader = new ImageLoader(context, this, null);
        iconLoader.setProvider(this);
        // The placeholder is set only when the system default icon is a bitmap drawable. Other
        // drawable types leave the loader without one.
        if (defaultIcon instanceof BitmapDrawable) {
            iconLoader.setPlaceholder(((BitmapDrawable) defaultIcon).getBitmap());
        }
        // Locks up to lockSize apps from the top of the list, skipping headers and stopping at the
        // all-apps header, so only apps in category sections get locked. Example: sections of 2
        // and 5 apps lock those 2 and the first 4 of the 5. With no categorized apps the first
        // entry is the all-apps header and nothing is locked.
        if (lock) {
            int count = 0;
            int index = 0;
            while (count < lockSize) {
                if (! (appInfos.get(index) instanceof AppInfoCategory)) {
                    AppServiceClient.getInstance(context.getApplicationContext()).addLockedApp(appInfos.get(index));
                    count++;
                } else if (appInfos.get(index) == allCategory) {
                    break;
                }
                index++;
            }
        }
    }

    private void buildLists() {
        // Must run first: it changes appInfos, and the three lists below are sized and indexed
        // from the result.
        groupByCategory();

        allItems = new ArrayList<AppListItemHolder>(appInfos.size());
        for (int i = 0; i < appInfos.size(); i++) {
            allItems.add(new AppListItemHolder(this));
        }

        // Header entries are converted from their title so indices stay aligned with appInfos,
        // even though filter never matches headers.
        searchIndex = new ArrayList<PinyinResult>(appInfos.size());
        for (int i = 0; i < appInfos.size(); i++) {
            if (appInfos.get(i) instanceof AppInfoCategory) {
                PinyinResult fakeResult = PinyinConverter.convertToPinyin(context, ((AppInfoCategory) appInfos.get(i)).title);

                searchIndex.add(fakeResult);
            } else {
                searchIndex.add(PinyinConverter.convertToPinyin(context, appInfos.get(i).getLabel()));
            }
        }

        visibleItems = new ArrayList<AppListItemHolder>(appInfos.size());
        // Each holder records its appInfos index as position, which clicks and checkedStates use
        // after filtering has shifted the visible positions.
        for (int i = 0; i < appInfos.size(); i++) {
            allItems.get(i).info = appInfos.get(i);
            allItems.get(i).position = i;
            visibleItems.add(i, allItems.get(i));
        }
    }

    private void groupByCategory() {
        HashMap<Integer, AppCategory> categories = AppCategories.loadCategories(context);

        Iterator<AppInfo> iter = appInfos.iterator();
        while (iter.hasNext()) {
            AppInfo info = iter.next();
            // An app goes to the first category, in the HashMap's key iteration order, whose
            // recommends map holds its package name, and it leaves the main list. That order is
            // unspecified, so an app recommended by two categories may land in either.
            for (int key : categories.keySet()) {
                RecommendedApp categorizedApp = categories.get(key).recommends.get(info.packageName);
                if (categorizedApp != null) {
                    categories.get(key).apps.add(info);
                    iter.remove();
                    break;
                }
            }
        }

        allCategory = new AppInfoCategory(App.getInstance().getResources().getString(R.string.h9));
        // The all-apps header goes in at index 0 now, and the sections below are prepended before
        // it, which leaves the uncategorized apps after it.
        appInfos.add(0, allCategory);

        TreeSet<Integer> sortedCategories = new TreeSet<Integer>(categories.keySet());
        // Keys are polled from highest to lowest and each non-empty section is prepended, so
        // sections end up in ascending key order. Example: non-empty keys 1 and 3 give [header 1,
        // apps 1, header 3, apps 3, all header, rest]. firstCategory is the header assigned last,
        // the topmost one.
        while (!sortedCategories.isEmpty()) {
            AppCategory category = categories.get(sortedCategories.pollLast());
            if (category.apps.size() > 0) {
                appInfos.addAll(0, category.apps);
                firstCategory = new AppInfoCategory(category.getTitle());
                appInfos.add(0, firstCategory);
            }
        }
    }

    public void setFilterListener(AppListFragment<?, ?> listener) {
        filterListener = listener;
    }

    public void filter(String filter) {
        // When StringHelper reports the filter empty, searching ends and every row is restored in
        // its original order.
        if (StringHelper.isEmpty(filter)) {
            searching = false;
        } else {
            searching = true;
        }

        // ^ filtering lists
        visibleItems.clear();
        if (!searching) {
            for (AppListItemHolder info : allItems) {
                visibleItems.add(info);
            }
            notifyDataSetChanged();

            return;
        }

        // Walks by appInfos index so searchIndex and allItems stay aligned. Headers are always
        // skipped, so search results hold apps only.
        for (int i = 0; i < searchIndex.size(); i++) {
            AppInfo appInfo = appInfos.get(i);
            if (appInfo instanceof AppInfoCategory) {
                continue;
            }

            PinyinResult result = searchIndex.get(i);
            int position = 0;
            // The label is lowercased but the filter is compared as passed. The whole pinyin
            // string is tried next, and either hit adds the row once before moving on.
            if (appInfo.getLabel().toLowerCase().indexOf(filter) >= 0) {
                visibleItems.add(allItems.get(i));
                continue;
            }

            if (result.pinyin.indexOf(filter) >= 0) {
                visibleItems.add(allItems.get(i));
                continue;
            }

            if (result.pinyinOffsets.length() == 0) {
                continue;
            }

            // each char of startOffsets is a start index into joinedText
            for (int j = 0; j < result.pinyinOffsets.length(); j++) {
                position = result.pinyinOffsets.charAt(j);
                if (result.pinyin.startsWith(filter, position)) {
                    visibleItems.add(allItems.get(i));
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public AppInfo getAppInfo(int index) {
        // getItem checks only the upper bound, so an index at or past getCount yields null here.
        AppListItemHolder info = ((AppListItemHolder) getItem(index));
        return info == null ? null : info.info;
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Object getItem(int index) {
        return index >= visibleItems.size() ? null : visibleItems.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Ids are visible positions, so they change whenever the filter changes.
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup SmartLockView) {
        AppListViewHolder holder = null;
        // Each view is inflated once, and its child lookups are cached in a holder kept as the
        // view's tag for reuse.
        if (view == null) {
            view = inflater.inflate(itemLayoutId, null);
            holder = new AppListViewHolder();
            holder.rootLayout = (ViewGroup) view;

            holder.leftLayout = (ViewGroup) view.findViewById(R.id.h4);
            holder.nameView = (TextView) view.findViewById(R.id.h5);
            holder.iconView = (ImageView) view.findViewById(R.id.cd);
            holder.lockView = (ImageView) view.findViewById(R.id.j8);
            holder.rightLayout = (ViewGroup) view.findViewById(R.id.j6);
            holder.statusView = (TextView) view.findViewById(R.id.j7);
            holder.divider = view.findViewById(R.id.j5);
            view.setTag(holder);
        } else {
            holder = (AppListViewHolder) view.getTag();
        }
        // type keeps the visible position, which onClick reads back through the holder tagged on
        // leftLayout.
        holder.type = index;
        holder.leftLayout.setTag(holder);
        holder.leftLayout.setOnClickListener(this);

        AppListItemHolder item = visibleItems.get(index);
        AppInfo appInfo = item.info;
        // Header rows show only rightLayout with the title. The divider is hidden only on the
        // topmost section header.
        if (appInfo instanceof AppInfoCategory) {
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.leftLayout.setVisibility(View.GONE);
            holder.statusView.setText(((AppInfoCategory) appInfo).title);
            if (searching) {
                view.setVisibility(View.GONE);
            }

            if (firstCategory == appInfo) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        } else {
            holder.divider.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.GONE);
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.nameView.setText(appInfo.label);
            // Tagging the ImageView with its AppInfo lets applyIcon discard a late icon for a view
            // since recycled to another row.
            holder.iconView.setTag(appInfo);
            iconLoader.load(new AppListItem(index, appInfo, holder.iconView));
            holder.iconView.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);

            // A pending choice wins over the service's stored state, so a toggled row shows its
            // new state before commitChecked.
            boolean isChecked = false;
            synchronized (checkedStates) {
                if (checkedStates.get(item.position) != null) {
                    isChecked = checkedStates.get(item.position);
                } else {
                    isChecked = AppServiceClient.getInstance(context.getApplicationContext()).isAppLocked(appInfo);
                }
            }

            holder.lockView.setImageResource(isChecked ? R.drawable.fu : R.drawable.fw);
            // Cleared first because a recycled view may still carry the tint from an earlier row.
            holder.lockView.setColorFilter(null);
            // The tint applies only to ToggleAppListAdapter instances, on checked rows, when the
            // filter listener reports that permission is not granted.
            if (this instanceof ToggleAppListAdapter) {
                if (isChecked) {
                    if (filterListener != null && !filterListener.isPermissionGranted()) {
                        holder.lockView.setColorFilter(0x89748dbb, PorterDuff.Mode.SRC_IN);
                    } else {
                        holder.lockView.setColorFilter(null);
                    }
                }
            }

        }
        return view;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Pushes every pending choice to the service and skips entries whose appInfos lookup returns
     * null. The toast shows only when a password is set and the context is a SecureActivity.
     */
    public void commitChecked() {
        synchronized (checkedStates) {
            // Keys are appInfos indices, and the map is left as is after committing.
            for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
                AppInfo info = appInfos.get(entry.getKey());
                if (info != null) {
                    if (entry.getValue().booleanValue()) {
                        AppServiceClient.getInstance(context.getApplicationContext()).addLockedApp(info);
                    } else {
                        AppServiceClient.getInstance(context.getApplicationContext()).removeLockedApp(info);
                    }
                }
            }
        }
        if (AppPrefs.isPasswordSet(context)) {
            if (context instanceof SecureActivity) {
                ToastManager.makeToast((SecureActivity) context,
                        context.getString(R.string.fi), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void setAdapterView(AdapterView<?> view) {
        adapterView = view;
    }

    @Override
    public void onClick(View v) {
        // The tag is the row holder, whose type getView set to the visible position.
        // toRealPosition may remap it.
        int index = ((AppListViewHolder) v.getTag()).type;
        index = toRealPosition(adapterView, index);
        // Set even when the position has no item.
        itemClicked = true;
        Object item = getItem(index);
        if (item != null) {
            toggleCheck(((AppListItemHolder) item).info, ((AppListItemHolder) item).position);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the position unchanged; subclasses may override it.
     */
    protected int toRealPosition(AdapterView<?> adapterView, int position) {
        return position;
    }

    private void toggleCheck(AppInfo info, int position) {
        if (info instanceof AppInfoCategory) {
            return;
        }

        synchronized (checkedStates) {
            // Every appInfos entry with the same package name is toggled together, so repeated
            // entries of one app stay in step.
            List<Integer> lockIndice = new ArrayList<Integer>();
            for (int i = 0; i < appInfos.size(); ++i) {
                if (info.getPackageName().equals(appInfos.get(i).getPackageName())) {
                    lockIndice.add(i);
                }
            }

            // The first toggle of this row sets every matching index to the inverse of the
            // service's lock state, and later toggles flip each stored value. Example: a locked
            // app clicked once becomes false (unlock pending), and clicked again becomes true.
            if (checkedStates.get(position) == null) {
                for (Integer idx : lockIndice) {
                    checkedStates.put(idx, !AppServiceClient.getInstance(context.getApplicationContext()).isAppLocked(info));
                }
            } else {
                for (Integer idx : lockIndice) {
                    checkedStates.put(idx, !checkedStates.get(idx));
                }
            }
        }
    }

    /**
     * Starts from the service's locked count and adjusts it by each pending choice that differs
     * from the activity's current lock state. Example: 4 locked, one pending lock on an unlocked
     * app and one pending unlock on a locked app give 4 + 1 - 1 = 4.
     */
    public int getCheckedCount() {
        int count = 0;
        synchronized (checkedStates) {
            for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
                AppInfo info = appInfos.get(entry.getKey());
                if (info != null) {
                    boolean expectLock = entry.getValue();
                    boolean isActivityLocked = AppServiceClient.getInstance(context.getApplicationContext()).isActivityLocked(info.packageName, info.activityName);
                    if (expectLock && !isActivityLocked) {
                        ++count;
                    }
                    if (!expectLock && isActivityLocked) {
                        --count;
                    }
                }
            }
            return count + AppServiceClient.getInstance(context.getApplicationContext()).getLockedCount();
        }
    }

    // ^ START callback methods
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Messages still queued after detach are dropped, so icons stop being applied once the
            // owner detaches the adapter.
            if (detached) {
                return;
            }

            switch (msg.what) {
                case 1:
                    // 1 is the only message code; its object is the AppListItem built in getView
                    // and handed back by the loader.
                    if (msg.obj instanceof AppListItem) {
                        applyIcon((AppListItem) msg.obj);
                    }
                    break;
            }
        }
    };

    @Override
    public void onLoaded(ImageAttachment attachment) {
        // Posts to handler instead of touching views here, so applyIcon runs on the looper the
        // handler was created with.
        handler.obtainMessage(1, attachment).sendToTarget();
    }

    private void applyIcon(AppListItem item) {
        if (item == null) {
            return;
        }

        // Skips the bitmap when the ImageView's tag no longer points to this item's AppInfo,
        // meaning the view now shows another app.
        if (item.info != item.icon.getTag()) {
            return;
        }

        item.icon.setImageBitmap(item.getBitmap());
    }

    @Override
    public void onFailed(ImageAttachment attachment) {

    }

    @Override
    public void onImageCached(ImageAttachment attachment) {
        // Stores into the static cache by URL, which provide returns for later loads in any
        // instance.
        AppListAdapter.bitmapCache.put(attachment.getUrl(), attachment.getBitmap());
    }

    @Override
    public Bitmap provide(ImageAttachment attachment, String url) {
        return bitmapCache.get(url);
    }

    // ^ END

    public void detach() {
        this.detached = true;
    }
}
