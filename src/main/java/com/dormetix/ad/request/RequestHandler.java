/*
 * Common contract for serial and parallel requests: start with a listener, or cancel.
 */
package com.dormetix.ad.request;

import com.dormetix.ad.affiliate.NativeAdListener;

public interface RequestHandler {

    void cancel();

    void start(NativeAdListener listener);

}
