/* Stand-in for the Mobvista SDK native load listener (obfuscated name f.k). */
package com.mobvista.msdk.f;

import java.util.List;

public interface k {
    /** Campaigns loaded for a template type. */
    void a(List<b> campaigns, int templateType);

    /** The load failed. */
    void a(String message);

    /** A campaign was clicked. */
    void a(b campaign);

    /** Frames loaded. */
    void a(List<c> frames);
}
