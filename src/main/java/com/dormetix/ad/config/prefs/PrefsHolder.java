/*
 * Empty class with no members or behavior.
 */
package com.dormetix.ad.config.prefs;

public class PrefsHolder {


}
