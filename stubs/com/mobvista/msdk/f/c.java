/* Stand-in for the Mobvista SDK native frame (obfuscated name f.c): a group of campaigns shown together. */
package com.mobvista.msdk.f;

import java.util.List;

public class c {
    private final List<b> campaigns;

    public c(List<b> campaigns) {
        this.campaigns = campaigns;
    }
}
