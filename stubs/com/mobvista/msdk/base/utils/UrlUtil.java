/* Stand-in for the Mobvista SDK UrlUtil: recognises market and intent URLs and opens a URL in another app. */
package com.mobvista.msdk.base.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URISyntaxException;

public final class UrlUtil {
    private UrlUtil() {
    }

    public static boolean isMarketUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return "market".equalsIgnoreCase(uri.getScheme())
                || "play.google.com".equalsIgnoreCase(host) || "market.android.com".equalsIgnoreCase(host);
    }

    public static boolean isIntentUrl(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase().startsWith("intent:");
    }

    /**
     * Starts the activity the URL names (an intent URL) or views it; false when nothing could be started.
     */
    public static boolean openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = isIntentUrl(url) ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (URISyntaxException | ActivityNotFoundException e) {
            return false;
        }
    }
}
