/* Stand-in for the Samsung SDK's SsdkUnsupportedException: thrown when the device or vendor has no Samsung SDK service. */
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {

    public SsdkUnsupportedException(String message) {
        super(message);
    }
}
