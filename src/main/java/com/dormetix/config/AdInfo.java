package com.dormetix.config;

import org.json.JSONObject;

/**
 * An ad plugin the online config offers: its source name, the class to load from it, and where
 * to download which version, checked by md5.
 */
public class AdInfo {

    private final String name;
    private final String className;
    private final String url;
    private final String md5;
    private final String version;

    AdInfo(JSONObject json) {
        name = json.optString("name", null);
        className = json.optString("class", null);
        url = json.optString("url", null);
        md5 = json.optString("md5", null);
        version = json.optString("version", "0");
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getVersion() {
        return version;
    }
}
