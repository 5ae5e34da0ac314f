package com.dorsario.privacyace.support.ads;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.component.particle.MacroReplacer;

import org.json.JSONObject;

/**
 * One parsed ad entry from the custom ad server JSON response.
 * Carries creative fields (title, text, cta, icon and image urls) together
 * with click/impression tracking urls that may contain macros
 * (resolved through {@link MacroReplacer} before use).
 */
class AdItem {
	/* ad placement identifier */
	public String placement;
	
	/* unique ad id */
	public String id;
	
	/* click action url (may contain macros) */
	public String clickUrl;
	
	/* impression tracking url */
	public String impressionUrl;
	
	/* icon image url */
	public String iconUrl;
	
	/* content image url */
	public String imageUrl;
	
	/* ad title */
	public String title;
	
	/* ad description / body text */
	public String text;
	
	/* call-to-action button text */
	public String cta;
	
	/* rating layout */
	public String ratingLayout;
	
	/* package name of the advertised app */
	public String packageName;

	/**
	 * Parses one JSON element of the response "data" array
	 * and keeps the declared placement for macro replacement.
	 */
	AdItem(JSONObject json, String placement) {
		this.placement = placement;
		// optString gives an empty string for a missing key, so these fields are never null.
		id = json.optString("id");
		clickUrl = json.optString("clkUrl");
		impressionUrl = json.optString("impUrl");
		iconUrl = json.optString("icon");
		imageUrl = json.optString("img");
		title = json.optString("title");
		text = json.optString("text");
		cta = json.optString("cta");
		ratingLayout = json.optString("rating_layout");
		packageName = json.optString("packageName");
	}

	/* replace macros */
	public String resolveClickUrl(boolean replaceMacro) {
		// Macros are resolved on every call, against the app instance and the stored placement.
		return replaceMacro ? MacroReplacer.replaceMacros(App.getInstance(), clickUrl, placement) : clickUrl;
	}

	/* replace macros */
	public String resolveImpressionUrl(boolean replaceMacro) {
		return replaceMacro ? MacroReplacer.replaceMacros(App.getInstance(), impressionUrl, placement) : impressionUrl;
	}

	public String getId() {
		return id;
	}
}
