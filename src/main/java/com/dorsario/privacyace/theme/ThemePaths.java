/*
 * Fixed locations for theme files under the app directory, computed once when the class loads.
 * THEMES_DIR already ends with a separator, so the other constants hold a doubled separator before
 * their names.
 */
package com.dorsario.privacyace.theme;

import com.dorsario.privacyace.util.StoragePaths;

import java.io.File;

public final class ThemePaths
{
	public static final String ROOT_DIR = StoragePaths.getAppDirectory();

	public static final String THEMES_DIR = ROOT_DIR
			+ File.separator + "themes" + File.separator;

	public static final String THEMES_DATA_FILE = THEMES_DIR + File.separator
			+ "themes.data";

	public static final String CURRENT_THEME_FILE = THEMES_DIR + File.separator
			+ "currentTheme";

	public static final String LOADING_FILE = THEMES_DIR + File.separator
			+ "loading";

	public static final String LOADED_FILE = THEMES_DIR + File.separator
			+ "loaded";
}
