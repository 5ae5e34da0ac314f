package com.dorsario.privacyace.support.ads;

/**
 * Values describing an ad for the stats reporter.
 */
public interface AdInfo {

	/**
	 * AdLoader2 reports -1 for limit and weight, and "0" as placement id until it has an ad with
	 * an id.
	 */
	int getLimit();

	int getWeight();

	String getPlacementId();

}
