package com.dorsario.privacyace.component.upgrade;

import android.content.Intent;

/**
 * An upgrade offer carried in an intent's extras.
 */
public class UpgradeInfo {
    public static final String EXTRA_PACKAGE_NAME = "upgrade_package_name";
    public static final String EXTRA_APP_NAME = "upgrade_app_name";
    public static final String EXTRA_VERSION_CODE = "upgrade_version_code";
    public static final String EXTRA_VERSION_NAME = "upgrade_version_name";
    public static final String EXTRA_DESCRIPTION = "upgrade_description";
    public static final String EXTRA_DOWNLOAD_URL = "upgrade_download_url";
    public static final String EXTRA_CHECKSUM = "upgrade_checksum";
    public static final String EXTRA_FORCE = "upgrade_force";
    public static final String EXTRA_AUTO_INSTALL = "upgrade_auto_install";

    private String packageName;
    private String appName;
    private int versionCode;
    private String versionName;
    private String description;
    private String downloadUrl;
    private String checksum;
    private boolean forceUpgrade;
    private boolean autoInstall;

    /**
     * Null when the intent carries no offer, that is no package name or no download url.
     */
    public static UpgradeInfo fromIntent(Intent intent) {
        if (intent == null || intent.getStringExtra(EXTRA_PACKAGE_NAME) == null
                || intent.getStringExtra(EXTRA_DOWNLOAD_URL) == null) {
            return null;
        }
        UpgradeInfo info = new UpgradeInfo();
        info.packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
        info.appName = intent.getStringExtra(EXTRA_APP_NAME);
        info.versionCode = intent.getIntExtra(EXTRA_VERSION_CODE, 0);
        info.versionName = intent.getStringExtra(EXTRA_VERSION_NAME);
        info.description = intent.getStringExtra(EXTRA_DESCRIPTION);
        info.downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
        info.checksum = intent.getStringExtra(EXTRA_CHECKSUM);
        info.forceUpgrade = intent.getBooleanExtra(EXTRA_FORCE, false);
        info.autoInstall = intent.getBooleanExtra(EXTRA_AUTO_INSTALL, false);
        return info;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getChecksum() {
        return checksum;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }
}
