/* Stand-in for the Mobvista SDK native event listener (obfuscated name f.l). */
package com.mobvista.msdk.f;

public interface l {
    /** A campaign was clicked in the unit. */
    void a(b campaign, String unitId);

    /** A campaign's end card was shown (video campaigns). */
    void b(b campaign, String unitId);

    /** A campaign's ad was closed (video campaigns). */
    void c(b campaign, String unitId);

    /** A campaign's impression. */
    void a(b campaign);

    /** Video playback progress. */
    void a(int progress);

    /** A campaign's video started. */
    void b(b campaign);

    /** A campaign's video completed. */
    void c(b campaign);

    /** Asks whether a video is playing. */
    boolean a();

    /** A campaign expired before it was shown. */
    void d(b campaign);
}
