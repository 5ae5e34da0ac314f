/*
 * Raw header values kept as strings per task; ResumableRequestFactory reads etag to send If-Match.
 */
package com.dorsario.privacyace.util.download;

class ResponseHeaders {

    public String etag;
    public String contentLength;
    public String acceptRanges;
    public String contentDisposition;
    public String lastModified;

}
