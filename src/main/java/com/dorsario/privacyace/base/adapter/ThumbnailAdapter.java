/*
 * Feeds a grid of image thumbnails in which each adapter row holds getColumnCount items. Bitmaps
 * load through a BitmapLoader thread and are kept in a fixed ring of 28 cache slots, indexed by
 * item index modulo its size. getView gives each row view its row number as view id, so bitmaps
 * that arrive later, through the handler or a posted runnable, find their row with
 * gridView.findViewById. Cache, item list and bindings are guarded by the adapter's lock because
 * preloadViews binds rows from a background task. Callers set items, call notifyDataSetChanged to
 * recompute the row count, report scroll state, and call release when done.
 */
package com.dorsario.privacyace.base.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;

import com.dorsario.privacyace.base.image.ImageItem;
import com.dorsario.privacyace.base.util.CameraLogger;
import com.dorsario.privacyace.base.util.ThreadHelper;
import com.dorsario.privacyace.util.BitmapHelper;
import com.dorsario.privacyace.util.bitmap.BitmapCallback;
import com.dorsario.privacyace.util.bitmap.BitmapLoader;
import com.dorsario.privacyace.util.bitmap.BitmapRequest;
import com.dorsario.privacyace.util.store.StorePaths;

import java.util.ArrayList;
import java.util.List;

public abstract class ThumbnailAdapter<T extends ImageItem> extends BaseAdapter implements BitmapCallback  {

    /**
     * Number of cache slots; items whose indices differ by a multiple of it share a slot, so only
     * the most recently bound of them keeps its bitmap.
     */
    private int cacheSize = 28;
    private CacheEntry[] cache = null;
    private List<T> items = new ArrayList<T>();
    private Context context;
    /**
     * Number of rows, not items; recomputed only by updateCount inside notifyDataSetChanged.
     */
    private int count;

    private BitmapLoader loader;
    /**
     * Must be set with setGridView before any bitmap is delivered, since both delivery paths look
     * up row views through it.
     */
    AbsListView gridView;

    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Built with the default constructor, so it runs messages on the looper of the thread that
     * creates the adapter; loader callbacks reach that thread through it.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onBitmapLoaded(msg);
        }
    };

    public ThumbnailAdapter(Context context) {
        this.context = context;
        initCache();
    }

    /**
     * Recycles the previous items and cached bitmaps before adding the new ones; getCount keeps
     * the old row count until notifyDataSetChanged is called.
     */
    public synchronized void setItems(List<T> items) {
        reset();
        this.items.addAll(items);
    }

    @SuppressWarnings("unchecked")
    private synchronized void onBitmapLoaded(Message msg) {
        // msg.obj is the request built by createLoadItem, and its position is the item index
        // rather than the row.
        ThumbnailItem item = (ThumbnailItem) msg.obj;
        int slot = item.position % cacheSize;
        CacheEntry entry = cache[slot];

        switch (msg.what) {
            // a requested bitmap is ready
            case 1:
                // The bitmap is kept only if the slot still belongs to the same item; with 4
                // columns, for example, item 34 in slot 6 is bound into row 8 (34 / 4) at its
                // column.
                if (entry != null && entry.position == item.position) {
                    if (item.bitmap != null) {
                        entry.bitmap = item.bitmap;
                        int position = item.position / getColumnCount();
                        View findView = gridView.findViewById(position);
                        if (findView != null) {
                            this.bindItem(findView, position, item.column, item.bitmap, (T) item.item);
                        }
                    }
                    break;
                }
                // the slot was reused for another position, so the bitmap is stale
                if (item.bitmap != null) {
                    BitmapHelper.recycleBitmap(item.bitmap);
                    item.bitmap = null;
                    if (entry != null) {
                        entry.bitmap = null;
                    }
                }
                break;
            default:
                break;
        }
    }

    public abstract ViewHolder<T> createViewHolder(View view);

    public void setGridView(AbsListView gridView) {
        this.gridView = gridView;
    }
    @Override
    public synchronized void notifyDataSetChanged() {
        cancelPreload();
        cancelLoading();
        this.updateCount();
        this.handler.removeMessages(1);

        int len = cache.length;
        for (int i=0; i < len; i++) {
            cache[i] = null;
        }
        cache = new CacheEntry[cacheSize];
        super.notifyDataSetChanged();
    }

    public abstract int getColumnCount();

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        }
        // The id is reset to the row number on every call, so a recycled view is found by its new
        // row and not its old one.
        view.setId(position);
        CameraLogger.log("position " + position);
        CameraLogger.log("position view " + view.hashCode());
        if (view != null) {
            this.bindView(view, position);
        }
        return view;
    }

    public abstract int getLayoutId();

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Rows are the item count divided by columns, rounded up: 10 items in 3 columns give
     * ceil(3.33) = 4 rows, and an empty list gives 0.
     */
    private void updateCount() {
        if (this.items == null) {
            this.count = 0;
        } else {
            float colCount = this.getColumnCount();
            this.count = this.items.size() > 0 ? (int) FloatMath
                    .ceil(this.items.size() / colCount) : 0;
        }
    }

    public List<T> getItems() {
        return this.items;
    }

    @Override
    public void onLoaded(BitmapRequest request) {
        // Success and failure both post message 1, so onBitmapLoaded runs on the handler's thread
        // either way; a request without a bitmap is not bound.
        Message m = handler.obtainMessage();
        m.obj = request;
        m.what = 1;
        m.sendToTarget();
    }

    @Override
    public void onFailed(BitmapRequest request) {
        Message m = handler.obtainMessage();
        m.obj = request;
        m.what = 1;
        m.sendToTarget();
    }

    /**
     * The slots are cleared first and the bitmaps recycled afterwards from the copied list; each
     * item is also recycled and the list emptied.
     */
    public synchronized void reset() {
        cancelPreload();
        this.handler.removeMessages(1);
        List<CacheEntry> oldCacheEntries = new ArrayList(this.cache.length);
        for (int i = 0; i < this.cache.length; i++) {
            oldCacheEntries.add(this.cache[i]);
            this.cache[i] = null;
        }
        if (this.items != null && !this.items.isEmpty()) {
            for (int i = 0; i < this.items.size(); i++) {
                ImageItem item = (ImageItem) this.items.get(i);
                if (item != null) {
                	item.recycle();
                }
            }
            this.items.clear();
        }
        List<CacheEntry> entries = oldCacheEntries;
        for (CacheEntry entry : entries) {
            if (entry != null) {
                Bitmap m = entry.bitmap;
                if (m != null) {
                    BitmapHelper.recycleBitmap(m);
                }
            }
        }
    }

    /**
     * Clears everything as reset does, then stops the loader thread; only the constructor starts a
     * loader, so the adapter cannot load again afterwards.
     */
    public void release() {
        reset();
        ThreadHelper.stopLooperThread(this.loader);
    }

    /**
     * start and stop are rows, turned into an inclusive item range: with 3 columns, rows 2 to 5
     * keep items 6 to 17, and any cached bitmap outside that range is recycled while its slot
     * keeps its position.
     */
    public synchronized void recycleOutsideRange(int start, int stop) {
        int minPosition = start * this.getColumnCount();
        int maxPosition = ((stop + 1) * this.getColumnCount()) - 1;
        if (this.cache != null) {
            for (CacheEntry entry : this.cache) {
                if (entry != null
                        && (entry.position > maxPosition || entry.position < minPosition)
                        && entry.bitmap != null) {
                    BitmapHelper.recycleBitmap(entry.bitmap);
                    entry.bitmap = null;
                }
            }
        }
    }

    private int getScrollState() {
        return this.scrollState;
    }
    
    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
        // A fling cancels preloading and pending loads; while it lasts, bindView shows visible
        // rows without bitmaps instead of queuing loads.
        if (this.scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            this.cancelPreload();
            this.cancelLoading();
        }
    }

    private void cancelLoading() {
        if (this.loader != null) {
            this.loader.cancelAll();
        }
    }

    private void cancelPreload() {
        if (this.preloadTask != null && !this.preloadTask.isCancelled()) {
            this.preloadTask.cancel(true);
        }
    }

    private AsyncTask<Void, Void, Void> preloadTask;

    /**
     * Binds rows without views in the background so bitmaps are cached ahead of scrolling, and
     * posts bitmaps already available to rows found on screen. With rows 10 to 15 visible it binds
     * 10 to 14, then 15 to 19 while below getCount, then 9 down to 6. A new call cancels the
     * previous task.
     */
    public void preloadViews(final AbsListView view) {
        CameraLogger.log("preloadViews");
        this.cancelPreload();
        this.preloadTask = new AsyncTask<Void, Void, Void>() {
            protected Void preloadPositions(Void... params) {
                int firstPosition = view.getFirstVisiblePosition();
                int lastPosition = view.getLastVisiblePosition();
                
                // Number of extra rows bound past each end of the visible range.
                int preloadViewsCount = 4;
                
                for (int i = firstPosition; i < lastPosition; i++) {
                    if (!this.isCancelled()) {
                        ThumbnailAdapter.this.bindView(null, i);
                    }
                }
                for (int i = lastPosition; i <= lastPosition + preloadViewsCount
                        && i >= 0 && i < ThumbnailAdapter.this.getCount(); i++) {
                    if (!this.isCancelled()) {
                        ThumbnailAdapter.this.bindView(null, i);
                    }
                }
                for (int i = (firstPosition -1); i >= (firstPosition - preloadViewsCount); i--) {
                    if (i >= 0 && !this.isCancelled()) {
                        ThumbnailAdapter.this.bindView(null, i);
                    }
                }
                return null;
            }

            @Override
            protected Void doInBackground(Void... params) {
                return this.preloadPositions(params);
            }
        };
        preloadTask.execute();
    }
    
    private void initCache() {
        this.cache = new CacheEntry[this.cacheSize];
        this.initLoader();
    }

    private void initLoader() {
        // The adapter itself is the loader's callback, so finished requests come back through
        // onLoaded and onFailed.
        this.loader = ThreadHelper.startLooperThread(context, getCachePath(), this);
    }

    @SuppressWarnings("unchecked")
    private synchronized void bindView(View view, int position) {
        int colCount = this.getColumnCount();
        for (int index = 0; index < colCount; index++) {
            int itemIndex = (position * colCount) + index;
            // Columns past the end of the list, such as the last two in the last row of 10 items
            // in 3 columns, are cleared in the view.
            if (itemIndex > this.items.size() - 1) {
                if (view != null) {
                    this.unbindItem(view, position, index);
                }
            } else {
                T item = (T) this.items.get(itemIndex);
                int slot = itemIndex % this.cacheSize;
                CacheEntry entry = this.cache[slot];
                // A load is needed when the slot is empty, belongs to another item, or holds a
                // bitmap that is not usable.
                if (entry == null || entry.position != itemIndex || !BitmapHelper.isUsable(entry.bitmap)) {
                    int currentState = this.getScrollState();
                    // During a fling a visible row is bound with no bitmap and the cache is left
                    // untouched; background preloads still queue loads.
                    if (currentState == OnScrollListener.SCROLL_STATE_FLING && view != null) {
                        this.bindItem(view, position, index, null, item);
                    } else {
                        if (entry == null) {
                            entry = new CacheEntry();
                            this.cache[slot] = entry;
                        }
                        // The slot's previous bitmap belongs to another item or is unusable, so it
                        // is recycled before the slot is reassigned.
                        if (entry.bitmap != null) {
                            BitmapHelper.recycleBitmap(entry.bitmap);
                        }
                        entry.position = itemIndex;
                        // May be null, in which case a visible row is bound without a bitmap and a
                        // preload posts nothing.
                        Bitmap bmp = this.loadBitmap(view, itemIndex, index, item);
                        entry.bitmap = bmp;
                        if (view != null) {
                            this.bindItem(view, position, index, bmp, item);
                        } else if (bmp != null) {
                            this.postBitmap(position, index, bmp, item);
                        }
                    }
                } else if (view != null) {
                    this.bindItem(view, position, index, entry.bitmap, item);
                } else {
                    // Cache hit during a preload: the bitmap is posted to the on-screen row.
                    this.postBitmap(position, index, entry.bitmap, item);
                }
            }
        }
    }

    protected ThumbnailItem createLoadItem(int position, int column, ImageItem item) {
        return new ThumbnailItem(this, position, column, item);
    }

    /**
     * Returns the bitmap of the request getOrQueue hands back, or null when it hands back none.
     */
    protected Bitmap loadBitmap(View view, int position, int column, T item) {
        ThumbnailItem bmRequest = this.createLoadItem(position, column, item);
        BitmapRequest loadRequest = this.loader.getOrQueue(bmRequest);
        return loadRequest != null ? loadRequest.bitmap : null;
    }

    private void postBitmap(final int position, final int column, final Bitmap bmp,
            final T item) {
        // Runs on the grid's thread and skips the binding if no view currently carries this row
        // number as its id, for instance after the row has scrolled away.
        this.gridView.post(new Runnable() {
            @Override
            public void run() {
                View findView = gridView.findViewById(position);
                if (findView != null) {
                    ThumbnailAdapter.this.bindItem(findView, position, column, bmp, item);
                }
            }
        });
    }

    private String getCachePath() {
        return StorePaths.coverDir;
    }
    
    private void unbindItem(View view, int position, int column) {
        this.getViewHolder(view).unbind(position, column);
    }

    final void bindItem(View view, int position, int column, Bitmap bm, T item) {
        this.getViewHolder(view).bind(position, column, bm, item);
    }
    
    @SuppressWarnings("unchecked")
    private ViewHolder<T> getViewHolder(View view) {
        Object tag = view.getTag();
        ViewHolder<T> holder;
        if (tag == null || !(tag instanceof ViewHolder<?>)) {
            holder = this.createViewHolder(view);
        } else {
            holder = (ViewHolder<T>) tag;
        }
        return holder;
    }
}
