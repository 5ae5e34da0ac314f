package com.dorsario.privacyace.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorsario.privacyace.util.wallpaper.WallpaperUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;

/**
 * Asks the content server for its wallpapers and hands one of them, picked at random, to the
 * listener. The listener is called once, on the main thread; a failed request or an empty
 * reply gives (false, null).
 */
public class AdRequester {

    public void request(final Context context, final AdRequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                WallpaperHolder holder = null;
                try {
                    HttpResult result = HttpUtil.request(context, WallpaperUrl.getWallpaperUrl("1", 0));
                    if (result.status == ResponseStatus.SUCCESS) {
                        holder = pick(result.message);
                    }
                } catch (Exception e) {
                    holder = null;
                }
                final WallpaperHolder found = holder;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(found != null, found);
                    }
                });
            }
        }.start();
    }

    /**
     * The reply holds a "wallpapers" array of {name, id, url, cover} objects.
     */
    static WallpaperHolder pick(String json) throws Exception {
        JSONArray items = new JSONObject(json).optJSONArray("wallpapers");
        if (items == null || items.length() == 0) {
            return null;
        }
        JSONObject item = items.getJSONObject(new Random().nextInt(items.length()));
        WallpaperHolder holder = new WallpaperHolder();
        holder.wallpaperId = item.optString("name");
        holder.suffix = item.optString("id");
        holder.url = item.optString("url");
        holder.coverKey = item.optString("cover");
        return TextUtils.isEmpty(holder.url) || TextUtils.isEmpty(holder.coverKey) ? null : holder;
    }
}
