package com.dormetix.ad.nativeasset;

/**
 * Asset kinds passed to NativeAdListener.onAdvertiserAsset; ordinals follow declaration order.
 */
public enum AdvertiserAssetType {

	ASSET_HEADLINE,
	ASSET_BODY, // 内容
	ASSET_CALL_TO_ACTION,

	ASSET_ADVERTISER, // 广告商

	ASSET_IMAGE, // 图集

	ASSET_LOGO,

	ASSET_ATTRIBUTION_ICON, // 推广图标
	ASSET_ATTRIBUTION_TEXT, // 推广文字

	 
}
