/*
 * Receives either an error or a result tagged with its source.
 */
package com.dorsario.privacyace.util;

public interface ResultCallback<T> {
    void onError(Throwable e);

    void onResult(int resultFrom, T result);
}
