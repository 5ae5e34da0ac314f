/*
 * Wraps the Apache HTTP client on Android for blocking and background GET and POST requests, file
 * downloads and bitmap fetches. Every request creates its own client, turns on redirects, goes
 * through the system proxy on mobile networks via applyProxy, and closes the client in a finally
 * block. Cookies come from a map through buildCookie. Response bodies pass through
 * getContentStream, which unzips gzip replies, before readAll or the file and bitmap code consume
 * them. Blocking methods log and return null or false on failure, while the background variants
 * hand work to GetThread and PostThread, whose handlers report back through a ResultCallback.
 */
package com.dorsario.privacyace.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.http.AndroidHttpClient;
import android.os.FileUtils;
import android.util.Log;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.MultipartEntity;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;

/**
 *
 * Convenience methods for operating on GET or POST with apache HttpClient.
 *
 */
public class HttpClientUtil {

    /**
     * Shared by every GET-style request; it asks servers for gzip bodies, which getContentStream
     * then unzips. POST requests do not send it.
     */
    static final Header acceptEncoding = new BasicHeader("Accept-Encoding", "gzip"); // NON-NLS

    /**
     * Read only by applyProxy, for network state and proxy settings.
     */
    private final Context context;

    public HttpClientUtil(Context context) {
        this.context = context;
    }

    /**
     * Perform a GET request asynchronously.
     *
     * @param url
     *            the URL string of the HTTP request
     * @param headers
     *            the cookies to be sent to the HTTP server
     * @param callback
     *            the callback instance when request is finished
     */
    public void get(String url, Map<String, String> headers, ResultCallback<String> callback) {
        // The same callback receives the result from the handler and any error from the thread;
        // this method returns at once and the callback runs on the new thread.
        ResponseHandler handler = new GetResponseHandler(HttpClientUtil.this, callback);
        new GetThread(HttpClientUtil.this, url, headers, handler, callback).start();
    }

    /**
     * Perform a GET request synchronously.
     *
     * @param url
     *            the URL string of the HTTP request
     * @param headers
     *            the cookies to be sent to the HTTP server
     */
    public String get(String url, Map<String, String> headers) {

        String responseString = null;
        AndroidHttpClient client = null;
        try {
            client = AndroidHttpClient.newInstance("privacyace"); // NON-NLS
            HttpClientParams.setRedirecting(client.getParams(), true);
            HttpUriRequest request = new HttpGet(url);
            applyProxy(request);
            request.addHeader(acceptEncoding);
            if (headers != null) {
                request.addHeader("Cookie", buildCookie(headers));
            }
            HttpResponse response = client.execute(request);
            StatusLine status = response.getStatusLine();
            if (status == null) {
                return responseString;
            }
            // Any status other than 200 returns null, the same result as a network failure.
            if (status.getStatusCode() != HttpStatus.SC_OK) {
                return responseString;
            }
            // Body lines are joined with '\r' by readAll; an IOException while reading is rethrown
            // by readString and lands in the IOException branch below.
            responseString = readString(response);
        } catch (ClientProtocolException e) {
            Log.e("AppLocker.Global", "HTTP protocol error.", e); // NON-NLS
        } catch (IOException e) {
            Log.e("AppLocker.Global", "Perform GET request failed.", e); // NON-NLS
        } catch (Throwable e) {
            Log.e("AppLocker.Global", "Unexpected exception has thrown.", e); // NON-NLS
        } finally {
            if (client != null) {
                try {
                    client.close();
                } catch (Exception e) {
                    // close http client failed
                }
            }
        }
        return responseString;
    }

    /**
     * Perform a POST request synchronously.
     *
     * @param url
     *            the URL string of the HTTP request
     * @param params
     *            the parameters to be posted to the HTTP server
     * @param responseBodyRequired
     *            whether the response body is read and returned; otherwise an empty string is returned
     * @param statusCodes
     *            if not empty, receives the response status code at index 0
     * @return the HTTP response
     */
    public String postRequest(String url, List<NameValuePair> params, HttpEntity httpEntity,
            Map<String, File> files, boolean responseBodyRequired, int[] statusCodes,
            Map<String, String> responseHeaders) {

        String responseString = null;
        AndroidHttpClient client = null;
        try {
            client = AndroidHttpClient.newInstance("privacyace"); // NON-NLS
            HttpClientParams.setRedirecting(client.getParams(), true);
            HttpPost request = new HttpPost(url);
            // An empty files map counts as no files.
            boolean isMultipart = (files != null && files.size() > 0);
            // A caller-supplied entity wins, and params and files are then ignored entirely.
            if (httpEntity != null) {
                request.setEntity(httpEntity);
            } else {
                if (isMultipart) {
                    // Files go first, then params as string parts, in map and list iteration
                    // order.
                    List<Part> parts = new ArrayList<Part>();
                    for (Map.Entry<String, File> entry : files.entrySet()) {
                        parts.add(new FilePart(entry.getKey(), entry.getValue()));
                    }

                    if (params != null) {
                        for (NameValuePair p : params) {
                            parts.add(new StringPart(p.getName(), p.getValue()));
                        }
                    }

                    Part[] partArray = parts.toArray(new Part[0]);
                    MultipartEntity multipartEntity = new MultipartEntity(partArray);
                    request.setEntity(multipartEntity);
                } else if (params != null) {
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
                    request.setEntity(entity);
                }
            }
            applyProxy(request);
            HttpResponse response = client.execute(request);

            // Headers are copied before the status is checked, so the map is filled even for
            // failed responses. A repeated header such as two Set-Cookie lines keeps only the last
            // value, since put overwrites.
            if (responseHeaders != null) {
                Header[] headers = response.getAllHeaders();
                for (Header h : headers) {
                    responseHeaders.put(h.getName(), h.getValue());
                }
            }
            StatusLine status = response.getStatusLine();
            if (status == null) {
                return responseString;
            }
            int statusCode = status.getStatusCode();
            if (statusCodes != null && statusCodes.length > 0) {
                statusCodes[0] = statusCode;
            }
            // Example: status 404 with statusCodes = new int[1] stores 404 and returns null, while
            // status 200 goes on. When statusCodes is non-null, a status of 0 also goes on to the
            // body.
            if (statusCode != HttpStatus.SC_OK && (statusCodes == null || statusCode != 0)) {
                return responseString;
            }
            // When the body is not wanted, an empty string still marks success, so null keeps
            // meaning failure.
            if (responseBodyRequired) {
                responseString = readString(response);
            } else {
                responseString = "";
            }
        } catch (ClientProtocolException e) {
            Log.e("AppLocker.Global", "HTTP protocol error.", e); // NON-NLS
        } catch (IOException e) {
            Log.e("AppLocker.Global", "Perform GET request failed.", e); // NON-NLS
        } catch (Throwable e) {
            Log.e("AppLocker.Global", "Unexpected exception has thrown.", e); // NON-NLS
        } finally {
            if (client != null) {
                try {
                    client.close();
                } catch (Exception e) {
                    // close http client failed
                }
            }
        }
        return responseString;
    }

    /**
     * Form-only shortcuts to postRequest with no custom entity and no files; the second overload
     * also collects response headers.
     */
    public String post(String url, List<NameValuePair> params, boolean responseBodyRequired,
            int[] statusCodes) {
        return postRequest(url, params, null, null, responseBodyRequired, statusCodes, null);
    }

    public String post(String url, List<NameValuePair> params, boolean responseBodyRequired,
            int[] statusCodes, Map<String, String> responseHeaders) {
        return postRequest(url, params, null, null, responseBodyRequired, statusCodes,
                responseHeaders);
    }

    /**
     * Non-blocking POST request, return immediately.
     */
    public void postAsync(String url, List<NameValuePair> params, Map<String, String> headers,
            Map<String, File> files, ResultCallback<String> callback) {
        // Returns at once; the result reaches the callback from PostThread's handler, but request
        // failures are only logged there, so the callback may never be called.
        ResponseHandler handler = new PostResponseHandler(HttpClientUtil.this, callback);
        PostThread postThread = new PostThread(HttpClientUtil.this, url, files, params, headers,
                handler);
        postThread.start();
    }

    public boolean downloadFile(String url, Map<String, String> headers, File file) {
        AndroidHttpClient client = null;
        boolean isDone = false;
        try {
            client = AndroidHttpClient.newInstance("privacyace"); // NON-NLS
            HttpClientParams.setRedirecting(client.getParams(), true);
            HttpUriRequest request = new HttpGet(url);
            applyProxy(request);
            request.addHeader(acceptEncoding);
            if (headers != null) {
                request.addHeader("Cookie", buildCookie(headers));
            }
            HttpResponse response = client.execute(request);
            StatusLine status = response.getStatusLine();
            if (status == null) {
                return isDone;
            }
            if (status.getStatusCode() != HttpStatus.SC_OK) {
                return isDone;
            }
            // A write failure removes any partly written file and returns false; this path is not
            // logged.
            try {
                saveToFile(response, file);
            } catch (IOException e) {
                if (file != null && file.exists()) {
                    file.delete();
                }
                return isDone;
            }
            isDone = true;
        } catch (ClientProtocolException e) {
            Log.e("AppLocker.Global", "HTTP protocol error.", e); // NON-NLS
        } catch (IOException e) {
            Log.e("AppLocker.Global", "Perform GET request failed.", e); // NON-NLS
        } catch (Throwable e) {
            Log.e("AppLocker.Global", "Unexpected exception has thrown.", e); // NON-NLS
        } finally {
            if (client != null) {
                try {
                    client.close();
                } catch (Exception e) {
                    // close http client failed
                }
            }
        }
        return isDone;
    }

    /**
     * Applies the system proxy to the request when the active network is not Wi-Fi.
     */
    void applyProxy(HttpUriRequest request) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = (cm == null ? null : cm.getActiveNetworkInfo());
        if (network == null || network.getType() == ConnectivityManager.TYPE_WIFI) {
            // the proxy is needed only if the current connection is mobile.
            return;
        }
        // Proxy.getHost gives null and Proxy.getPort a negative value when no proxy is set, so
        // either case ends here with a direct route.
        String proxyHost = Proxy.getHost(context);
        if (proxyHost == null) {
            return;
        }
        int port = Proxy.getPort(context);
        if (port < 0) {
            return;
        }
        HttpHost proxy = new HttpHost(proxyHost, port);
        // The proxy is set on this request's parameters only, so it applies to this one call and
        // not to the client.
        ConnRouteParams.setDefaultProxy(request.getParams(), proxy);
    }

    private static void saveToFile(HttpResponse response, File file) throws IOException {
        InputStream is = null;
        try {
            is = getContentStream(response);
            // Missing parent folders are created first; the result of mkdirs is not checked, so a
            // failure there shows up as a failed copy.
            File parentFolder = file.getParentFile();
            if (parentFolder != null && !parentFolder.exists()) {
                parentFolder.mkdirs();
            }
            // copyToFile reports failure by returning false; the partial file is deleted and an
            // IOException raised so downloadFile takes its failure path.
            if (!FileUtils.copyToFile(is, file)) {
                if (file != null && file.exists()) {
                    file.delete();
                }
                throw new IOException("Copy to file failed."); // NON-NLS
            }
        } finally {
            // The stream is closed even when the copy fails.
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * Reads the whole body, unzipping gzip first. The IOException escapes undeclared, so the
     * handlers and the blocking methods can call this without a throws clause.
     */
    public static String readString(HttpResponse response) {
        try {
            return readAll(getContentStream(response));
        } catch (IOException e) {
            // rethrown unchecked so the callers' IOException handlers still receive it
            throw HttpClientUtil.<RuntimeException>rethrowUnchecked(e);
        }
    }

    private static InputStream getContentStream(HttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        Header contentEncoding = entity.getContentEncoding();
        // Example: Content-Encoding: gzip gives an unzipping stream; a response with no
        // Content-Encoding header gives the raw content stream.
        return containsElement(contentEncoding, "gzip") ?
                AndroidHttpClient.getUngzippedContent(entity) : entity.getContent();
    }

    private static String readAll(InputStream is) throws IOException {
        BufferedReader reader = null;
        try {
            // InputStreamReader with no charset uses the platform default.
            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            StringBuilder sb = new StringBuilder();
            // Lines are joined again with '\r', and the final line gets none; for example body
            // "a\nb\n" becomes "a\rb", and an empty body becomes an empty string.
            while ((line = reader.readLine()) != null) {
                if (sb.length() != 0) {
                    sb.append('\r');
                }
                sb.append(line);
            }
            return sb.toString();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * At the call site T is inferred as RuntimeException, so the compiler asks for no throws
     * clause, and the erased cast lets the original checked exception be thrown unchanged at run
     * time. The RuntimeException return type only lets callers write throw before the call so the
     * compiler sees that path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Matching is exact and case-sensitive on each comma-separated element name, so
     * Content-Encoding: GZIP would not match.
     */
    private static boolean containsElement(Header element, String name) {
        if (element == null || name == null) {
            return false;
        }
        for (HeaderElement ele : element.getElements()) {
            if (name.equals(ele.getName())) {
                return true;
            }
        }
        return false;
    }

    public Bitmap getBitmap(String url, Map<String, String> headers, boolean preferLowMemory) {
        AndroidHttpClient client = null;
        Bitmap bmp = null;
        try {
            client = AndroidHttpClient.newInstance("privacyace"); // NON-NLS
            HttpClientParams.setRedirecting(client.getParams(), true);
            HttpUriRequest request = new HttpGet(url);
            applyProxy(request);
            request.addHeader(acceptEncoding);
            if (headers != null) {
                request.addHeader("Cookie", buildCookie(headers));
            }
            HttpResponse response = client.execute(request);
            StatusLine status = response.getStatusLine();
            if (status == null) {
                return bmp;
            }
            if (status.getStatusCode() != HttpStatus.SC_OK) {
                return bmp;
            }
            InputStream is = getContentStream(response);
            try {
                BitmapFactory.Options options = null;
                // Low-memory decoding uses RGB_565 at 2 bytes per pixel instead of the default 4,
                // so a 100 by 100 image needs 20,000 bytes instead of 40,000. Purgeable,
                // input-shareable pixels can also be reclaimed by the system.
                if (preferLowMemory) {
                    options = new BitmapFactory.Options();
                    options.inPurgeable = true;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inDither = false;
                    options.inInputShareable = true;
                }
                // decodeStream returns null for data it cannot decode, and an OutOfMemoryError is
                // swallowed below, so both cases return null without logging.
                bmp = (options == null) ? BitmapFactory.decodeStream(is) : BitmapFactory
                        .decodeStream(is, null, options);
            } catch (OutOfMemoryError e) {
                // Decode bitmap failed because out of memory.
            }
        } catch (ClientProtocolException e) {
            Log.e("AppLocker.Global", "HTTP protocol error.", e); // NON-NLS
        } catch (IOException e) {
            Log.e("AppLocker.Global", "Perform GET request failed.", e); // NON-NLS
        } catch (Throwable e) {
            Log.e("AppLocker.Global", "Unexpected exception has thrown.", e); // NON-NLS
        } finally {
            if (client != null) {
                try {
                    client.close();
                } catch (Exception e) {
                    // close http client failed
                }
            }
        }
        return bmp;
    }

    public static String buildCookie(Map<String, String> headers) {
        // Each entry becomes ";name=value", so the result starts with ";". For example, {"q": "a
        // b", "id": "a b"} gives ";q=a b;id=a+b" in map order, because values of the keys q and t,
        // in any case, are sent as they are while others are URL-encoded as UTF-8.
        StringBuilder sb = new StringBuilder();
        try {
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    if (key != null && !key.equals("")) {
                        if (key.toLowerCase().equals("q") || key.toLowerCase().equals("t")) {
                            sb.append(";").append(key).append("=").append(entry.getValue());
                        } else {
                            // A null value makes URLEncoder.encode throw; the catch below then
                            // returns the entries built before it and drops the rest.
                            sb.append(";").append(entry.getKey()).append("=")
                                    .append(URLEncoder.encode(entry.getValue(), HTTP.UTF_8));
                        }
                    }

                }
            }
        } catch (Exception e) {
            // the cookie built so far is returned
        }
        return sb.toString();
    }

    public static String getKey() {
        return "NLFDN";
    }

}
