/*
 * Loads activity icons for list items. A usable bitmap from the provider is shown at once;
 * otherwise the placeholder is shown and the icon is fetched on a thread pool. Each fetch posts
 * its item back through a Handler, where finishTask notifies the listener, hands the bitmap to the
 * provider for caching and serves the other requests that waited on the same url. loadingUrls,
 * guarded by lock, marks urls being fetched, so repeat requests join waitingTasks instead of
 * starting another fetch.
 */
package com.dorsario.privacyace.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.dorsario.privacyace.AppListItem;
import com.dorsario.privacyace.util.AppInfoUtil;
import com.dorsario.privacyace.util.BitmapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader implements Handler.Callback {
    private static final String TAG = ImageLoader.class.getSimpleName();
    private ImageProvider provider;
    private Bitmap placeholder;
    private ArrayList<ImageAttachment> pendingTasks = new ArrayList<ImageAttachment>();
    ArrayList<String> loadingUrls = new ArrayList<String>();
    Handler handler;
    private Map<String, ArrayList<ImageAttachment>> waitingTasks =
            new HashMap<String, ArrayList<ImageAttachment>>();
    private Object lock = new Object();
    private ExecutorService executor;
    private LoadListener listener;
    Context context;
    private String namespace;

    public ImageLoader(Context context, LoadListener listener, String namespace) {
        this.context = context;
        this.listener = listener;
        this.namespace = namespace;
        // A Handler built without a Looper binds to the constructing thread's Looper, so the
        // loader must be created on a thread that has one, and all results are handled there.
        handler = new Handler(this);
        // Five core and ten maximum threads with 30 queued tasks; when the queue is full,
        // DiscardOldestPolicy drops the oldest waiting task, which then never posts a result.
        executor = new ThreadPoolExecutor(5, 10, 60l, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(30),
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    public void setProvider(ImageProvider provider) {
        this.provider = provider;
    }

    public void setPlaceholder(Bitmap placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public boolean handleMessage(Message msg) {
        final ImageAttachment response = (ImageAttachment) msg.obj;
        // what 0 carries a finished fetch and 1 a failed one; returning false lets the Handler's
        // own handleMessage see the message too.
        switch (msg.what) {
            case 0://成功
                finishTask(response, true);
                break;
            case 1://失败
                finishTask(response, false);
                break;
        }
        return false;
    }

    /**
     * 从缓存或者应用图标加载图片
     *
     * @param item 要加载图标的列表项
     */
    public void load(final AppListItem item) {
        Bitmap bitmap;
        final Context context = this.context;
        if (provider != null) {
            bitmap = provider.provide(item, item.getUrl());
            if (BitmapHelper.isUsable(bitmap)) {//缓存的图片可以用
                item.bitmap = bitmap;
                // The icon is set only if the view's tag still is this item's info, so a recycled
                // view showing another item is not overwritten.
                if (item != null && item.info == item.icon.getTag()) {
                    //设置图片
                    item.icon.setImageBitmap(item.getBitmap());
                }
                return;
            }
        }
        //缓存的图片不可用，直接使用占位图
        if (BitmapHelper.isUsable(placeholder)) {
            item.icon.setImageBitmap(placeholder);
        }

        boolean loading;
        synchronized (lock) {
            loading = loadingUrls.contains(item.getUrl());
        }
        if (!loading) {//不存在的时候
            try {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            // The url is marked as loading when the task starts running, not when
                            // it is submitted.
                            loadingUrls.add(item.getUrl());
                        }
                        try {
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) AppInfoUtil.getActivityIcon(context, item.info.packageName, item.info.activityName);
                            Bitmap bitmap;
                            if (bitmapDrawable == null) {
                                bitmap = null;
                            } else {
                                bitmap = bitmapDrawable.getBitmap();
                            }
                            // A null drawable leaves bitmap null, and finishTask then decides
                            // success through BitmapHelper.isUsable, not by the message type
                            // alone.
                            item.bitmap = bitmap;
                            handler.obtainMessage(0, item).sendToTarget();
                        } catch (Throwable e) {
                            handler.obtainMessage(1, item).sendToTarget();
                        }
                    }
                });
            } catch (Throwable e) {
                handler.obtainMessage(1, item).sendToTarget();
            }
        } else {
            addWaiting(item);
        }
    }

    private void finishTask(ImageAttachment response, boolean success) {
        List<ImageAttachment> waitingTasks = removeWaiting(response);
        // Success needs both the flag and a usable bitmap; a fetch that produced no usable icon
        // takes the failure branch.
        if (BitmapHelper.isUsable(response.bitmap) && success) {
            listener.onLoaded(response);
            if (provider != null) {
                //进行缓存
                provider.onImageCached(response);
            }
            if (waitingTasks != null) {
                for (ImageAttachment waitingTask : waitingTasks) {
                    // The responding item may also sit in its own url's waiting list, so it is
                    // skipped to avoid a second callback.
                    if (waitingTask == response) continue;
                    waitingTask.bitmap = response.bitmap;
                    listener.onLoaded(waitingTask);
                }
            }
        } else {
            // On failure the original request still goes to onLoaded with its current bitmap; only
            // the queued duplicates get onFailed.
            listener.onLoaded(response);
            if (waitingTasks != null) {
                for (ImageAttachment waitingTask : waitingTasks) {
                    if (waitingTask == response) continue;
                    listener.onFailed(waitingTask);
                }
            }
        }
        synchronized (lock) {
            // Once the url is removed, the next load for it starts a fresh fetch.
            loadingUrls.remove(response.getUrl());
        }
        if (waitingTasks != null) waitingTasks.clear();
    }

    private void addWaiting(ImageAttachment response) {
        ArrayList<ImageAttachment> list = this.waitingTasks.get(response.getUrl());
        if (list == null) {
            list = new ArrayList<ImageAttachment>();
            this.waitingTasks.put(response.getUrl(), list);
        }
        list.add(response);
    }

    private ArrayList<ImageAttachment> removeWaiting(ImageAttachment response) {
        return this.waitingTasks.remove(response.getUrl());
    }
}
