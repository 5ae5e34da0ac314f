/* Stand-in for com.android.internal.http.multipart.Part (gone from Android): one part of a MultipartEntity, written by HttpMime. */
package com.android.internal.http.multipart;

import org.apache.http.entity.mime.MultipartEntityBuilder;

public abstract class Part {

    /** Adds this part to the HttpMime builder that makes the body. */
    abstract void addTo(MultipartEntityBuilder builder);
}
