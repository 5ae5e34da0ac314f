/*
 * Read-only accessors for an ad's text, image URLs, rating and type.
 */
package com.dormetix.ad.adapter;

public interface AdInfo {
	String getTitle();

	String getDescription();

	String getCallToAction();

	String getIconUrl();

	String getImageUrl();

	double getRating();

	int getAdType();
}
