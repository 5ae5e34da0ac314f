package com.dorsario.privacyace.base.list.page;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorsario.privacyace.base.adapter.ThumbnailAdapter;
import com.dorsario.privacyace.base.image.ImageItem;

import java.util.List;

/**
 * A page holding one list of thumbnails in a RelativeLayout. The items are fetched off the main
 * thread on reloadData and handed to the adapter on the main thread; thumbnails load while the
 * list rests and stop while it is flung.
 */
public abstract class ListPageFragment<T extends ImageItem> extends Fragment {

    protected ListView listView;
    protected ThumbnailAdapter<T> adapter;
    private AsyncTask<Void, Void, List<T>> loadTask;

    protected abstract List<T> fetchData();

    protected abstract ThumbnailAdapter<T> createAdapter(Context context);

    protected ListView createListView() {
        ListView list = new ListView(getActivity());
        list.setDivider(null);
        list.setCacheColorHint(0);
        return list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(getActivity());
        listView = createListView();
        adapter = createAdapter(getActivity());
        adapter.setGridView(listView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(createScrollListener());
        root.addView(listView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    /**
     * Passes the scroll state to the adapter, frees thumbnails far from the visible rows and, once
     * the list comes to rest, loads the thumbnails around them.
     */
    protected AbsListView.OnScrollListener createScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                adapter.setScrollState(scrollState);
                if (scrollState == SCROLL_STATE_IDLE) {
                    adapter.preloadViews(view);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Keeps the bitmaps of one screen above and below the visible rows.
                if (visibleItemCount > 0) {
                    adapter.recycleOutsideRange(Math.max(0, firstVisibleItem - visibleItemCount),
                            firstVisibleItem + 2 * visibleItemCount);
                }
            }
        };
    }

    /**
     * Fetches the items again in the background and shows them when done. A reload still running
     * is cancelled first.
     */
    protected void reloadData() {
        if (loadTask != null) {
            loadTask.cancel(false);
        }
        loadTask = new AsyncTask<Void, Void, List<T>>() {
            @Override
            protected List<T> doInBackground(Void... params) {
                return fetchData();
            }

            @Override
            protected void onPostExecute(List<T> items) {
                if (isCancelled() || adapter == null || getActivity() == null || items == null) {
                    return;
                }
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        };
        loadTask.execute();
    }

    @Override
    public void onDestroyView() {
        if (loadTask != null) {
            loadTask.cancel(false);
            loadTask = null;
        }
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroyView();
    }
}
