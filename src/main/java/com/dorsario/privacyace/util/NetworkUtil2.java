/*
 * Queries connectivity through ConnectivityManager and prepares HTTP access that honors the system
 * proxy from android.net.Proxy. The status checks return false instead of throwing when the
 * service or the network info is missing, or when the query fails. createHttpClient builds an
 * Apache client with fixed timeouts. openConnection2 adds the proxy to a URLConnection, and
 * createRequest adds it to an Apache GET or POST.
 */
package com.dorsario.privacyace.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class NetworkUtil2 {
  /**
   * Counts Wi-Fi that is still connecting; any Throwable yields false.
   */
  public static boolean isWifiConnectedOrConnecting(Context context) {
    boolean result = false;
    try {
      ConnectivityManager connMgr = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connMgr != null) {
        NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        result = (wifiInfo != null && wifiInfo.isConnectedOrConnecting());
      }
    } catch (Throwable ex) {
    }
    return result;
  }

  /**
   * Stricter than isWifiConnectedOrConnecting: Wi-Fi that is still connecting returns false here.
   */
  public static boolean isWifiConnected(Context context) {
    boolean result = false;
    try {
      ConnectivityManager connMgr = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connMgr != null) {
        NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        result = (wifiInfo != null && wifiInfo.isConnected());
      }
    } catch (Throwable ex) {
    }
    return result;
  }

  /**
   * Returns true at the first network of any type that is connected or connecting. A missing
   * service, a null array, no matching entry or an exception all give false.
   */
  public static boolean isAnyNetworkConnected(Context context) {
    boolean result = false;
    try {
      ConnectivityManager connMgr = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connMgr == null) {
        result = false;
      } else {
        NetworkInfo[] infos = connMgr.getAllNetworkInfo();
        if (infos != null) {
          for (NetworkInfo info : infos) {
            if (info.isConnectedOrConnecting()) {
              return true;
            }
          }
          return false;
        }
      }
    } catch (Throwable ex) {
    }
    return result;
  }

  /**
   * Not wrapped in try, so exceptions reach the caller; with no active network it returns an empty
   * string, not null.
   */
  public static String getActiveNetworkTypeName(Context context) {
    ConnectivityManager connMgr = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    String typeName = null;
    if (connMgr != null) {
      NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
      if (networkInfo != null) {
        typeName = networkInfo.getTypeName();
      }
    }
    return typeName == null ? "" : typeName;
  }

  /**
   * 20 * 1000 ms gives 20 seconds for both connect and socket reads; redirects are followed.
   */
  public static HttpClient createHttpClient() {
    BasicHttpParams params = new BasicHttpParams();
    HttpClientParams.setRedirecting(params, true);
    HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
    HttpConnectionParams.setSoTimeout(params, 20 * 1000);
    HttpConnectionParams.setSocketBufferSize(params, 8192);
    HttpProtocolParams.setUserAgent(params, "privacyace");
    return new DefaultHttpClient(params);
  }

  /**
   * The proxy is used whenever a host is set and the port is at least 0; createRequest requires a
   * port above 0. The connection is returned unopened, for the caller to configure and connect.
   */
  public static URLConnection openConnection2(Context ctx, String url) throws IOException {
    String proxyHost = Proxy.getHost(ctx);
    int proxyPort = Proxy.getPort(ctx);
    URL urlObj = null;
    URLConnection urlConn = null;
    if (null != proxyHost && proxyPort >= 0) {
      java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
      urlObj = new URL(url);
      urlConn = urlObj.openConnection(proxy);
    } else {
      urlObj = new URL(url);
      urlConn = urlObj.openConnection();
    }
    return urlConn;
  }
  /**
   * The proxy is only looked up when an active network exists and it is not Wi-Fi; on Wi-Fi or
   * with no network the request goes direct.
   */
  public static <T> T createRequest(Context ctx, String url, boolean isGet, boolean acceptEncGzip) {
    ConnectivityManager connMgr = (ConnectivityManager) ctx
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo connNetworkInfo = connMgr == null ? null : connMgr.getActiveNetworkInfo();
    int proxyPort = -1;
    String proxyHost = null;
    boolean useProxy = false;
    if (connNetworkInfo != null && connNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
      proxyHost = Proxy.getHost(ctx);
      proxyPort = Proxy.getPort(ctx);

      useProxy = (null != proxyHost) && (proxyPort > 0);
    }

    HttpRequestBase retRequest;
    if (isGet) {
      retRequest = new HttpGet(url);
    } else {
      retRequest = new HttpPost(url);
    }

    if (useProxy) {
      HttpHost proxyHttpHost = new HttpHost(proxyHost, proxyPort);
      // Set on the request's own params, so the proxy applies to this request only, not to the
      // client.
      ConnRouteParams.setDefaultProxy(retRequest.getParams(), proxyHttpHost);
    }
    if (acceptEncGzip) {
      // Only advertises gzip; nothing here decodes a compressed response.
      retRequest.addHeader("Accept-Encoding", "gzip");
    }

    // Unchecked cast of HttpGet or HttpPost to T; a caller assigning it to an unrelated type gets
    // a ClassCastException at the assignment.
    return (T)retRequest;
  }
}
