/*
 * Two-valued outcome carried by HttpResult, whose constructor logs a warning for FAILURE.
 */
package com.dorsario.privacyace.util;

public enum ResponseStatus {
  SUCCESS, FAILURE
}
