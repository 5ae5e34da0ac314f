/*
 * Holds the theme config endpoint, which fetchCloudConfig extends with query parameters.
 */
package com.dorsario.privacyace.theme;

import com.dorsario.privacyace.App;

public class ThemeConfig {

	public static String url = "http://cfg.config.example/json?pid=YOUR_PRODUCT_ID&filename=applockthemeconfig";

	protected static String getUrl() {
		App.getInstance();
		return "" + url;
	}
}
