/*
 * Selects weighted rotation or one fixed ad source for AdRequest.
 */
package com.dorsario.privacyace.support.ads;

public enum AdMode {
	RATIO, FB_ONLY, AFF_ONLY, GG_ONLY;
}
