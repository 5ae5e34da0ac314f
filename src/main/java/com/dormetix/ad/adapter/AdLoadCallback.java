/*
 * Receives load outcomes: campaigns, an ad list per unit, one ad, or a failure message.
 */
package com.dormetix.ad.adapter;

import java.util.List;

public interface AdLoadCallback {

	void onCampaignsLoaded(List<Object> campaigns);

	void onAdListLoaded(List<AdInfo> ads, int unit_id);

	void onLoadFailed(String msg);

	void onAdLoaded(AdInfo ad);

}
