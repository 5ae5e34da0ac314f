/*
 * Kinds of asset a native ad can provide; AssetListener reports each one when it is ready.
 */
package com.dormetix.ad.nativeasset;

public enum NativeAssetType {

	ASSET_HEADLINE, 
	ASSET_CALL_TO_ACTION,
	ASSET_ICON, 
	ASSET_BODY, 
	ASSET_STORE, 
	ASSET_PRICE, 
	ASSET_IMAGE, 
	ASSET_STAR_RATING, 
	ASSET_ATTRIBUTION_ICON, 
	ASSET_ATTRIBUTION_TEXT,
}
