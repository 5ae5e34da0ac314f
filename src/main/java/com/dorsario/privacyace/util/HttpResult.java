/*
 * Holds an HTTP outcome as a status, a message and an optional code, which is -1 when not given.
 * It logs a warning when built with FAILURE.
 */
package com.dorsario.privacyace.util;

import android.util.Log;

public class HttpResult {
  public int code; // result code, -1 when not given.
  public ResponseStatus status; // operation status
  public String message; // message describing the result.

  public HttpResult(ResponseStatus status, String message) {
    this(status, message, -1);
  }

  public HttpResult(ResponseStatus status, String message, int code) {
    this.code = code;
    this.message = message;
    this.status = status;
    if (ResponseStatus.FAILURE == status) {
      Log.w("HttpUtils", "response: " + status + "; " + message);
    }
  }
}
