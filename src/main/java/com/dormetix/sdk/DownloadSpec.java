package com.dormetix.sdk;

import android.content.Context;

/**
 * Where a plugin is downloaded from, which version it is, and the md5 the file must have.
 */
public abstract class DownloadSpec {

    public abstract String getId(Context context);

    public abstract String getVersion(Context context);

    public abstract String getUrl(Context context);

    public abstract String getChecksum(Context context);
}
