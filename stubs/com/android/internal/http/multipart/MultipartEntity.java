/* Stand-in for com.android.internal.http.multipart.MultipartEntity (gone from Android): a multipart/form-data body built by HttpMime. */
package com.android.internal.http.multipart;

import org.apache.http.HttpEntity;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MultipartEntity extends AbstractHttpEntity {
    private final HttpEntity body;

    public MultipartEntity(Part[] parts) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        for (Part part : parts) {
            part.addTo(builder);
        }
        body = builder.build();
        setContentType(body.getContentType());
    }

    @Override
    public boolean isRepeatable() {
        return body.isRepeatable();
    }

    @Override
    public long getContentLength() {
        return body.getContentLength();
    }

    @Override
    public InputStream getContent() throws IOException {
        return body.getContent();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        body.writeTo(out);
    }

    @Override
    public boolean isStreaming() {
        return body.isStreaming();
    }
}
