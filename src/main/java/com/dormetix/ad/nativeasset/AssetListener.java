/*
 * Callbacks for a load start and for each NativeAssetType that becomes ready.
 */
package com.dormetix.ad.nativeasset;

public interface AssetListener {

	void onStart();

	void onAssetReady(NativeAssetType assetType);
}
