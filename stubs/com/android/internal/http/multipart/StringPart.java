/* Stand-in for com.android.internal.http.multipart.StringPart (gone from Android): a text part, handed on to HttpMime. */
package com.android.internal.http.multipart;

import org.apache.http.Consts;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class StringPart extends Part {
    private final String name;
    private final String value;

    public StringPart(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /** text/plain in US-ASCII, the platform class's default charset. */
    @Override
    void addTo(MultipartEntityBuilder builder) {
        builder.addTextBody(name, value, ContentType.create("text/plain", Consts.ASCII));
    }
}
