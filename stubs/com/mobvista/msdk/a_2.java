/* Stand-in for the Mobvista SDK constants class (obfuscated name a_2): switches the host sets around init. */
package com.mobvista.msdk;

public final class a_2 {
    /**
     * Consent given by the host before init. The stand-in collects no device data either way.
     */
    public static boolean e;
    /**
     * Turned on by the host once init is done. Nothing in the stand-in depends on it.
     */
    public static boolean j;

    private a_2() {
    }
}
