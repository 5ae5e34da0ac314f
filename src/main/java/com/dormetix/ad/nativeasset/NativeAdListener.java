/*
 * Callbacks for a start and for each AdvertiserAssetType delivered.
 */
package com.dormetix.ad.nativeasset;

public interface NativeAdListener {
	
	void onStart();
	
   public void onAdvertiserAsset(AdvertiserAssetType advertiserAssetType);
    
}
