/* Stand-in for com.android.internal.http.multipart.FilePart (gone from Android): a file part, handed on to HttpMime. */
package com.android.internal.http.multipart;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.File;

public class FilePart extends Part {
    private final String name;
    private final File file;

    public FilePart(String name, File file) {
        this.name = name;
        this.file = file;
    }

    /** application/octet-stream with the file's name, as the platform class sent it. */
    @Override
    void addTo(MultipartEntityBuilder builder) {
        builder.addBinaryBody(name, file, ContentType.APPLICATION_OCTET_STREAM, file.getName());
    }
}
