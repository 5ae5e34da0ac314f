/*
 * Holds the fixed elapsed-realtime timestamp of one recorded attempt.
 */
package com.dorsario.privacyace.component.throttle;

public class Record {
    private long timestamp;

    public Record(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
