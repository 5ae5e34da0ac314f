/*
 * Holds one seek-bar choice: its label, its duration in milliseconds and the manager that created
 * it.
 */
package com.dorsario.privacyace.component.throttle;

class Option {

    final CooldownManager cooldownManager;
    String label;
    long durationMillis;

    public Option(CooldownManager manager, String label, long durationMillis) {
        cooldownManager = manager;
        this.label = label;
        this.durationMillis = durationMillis;
    }
}
