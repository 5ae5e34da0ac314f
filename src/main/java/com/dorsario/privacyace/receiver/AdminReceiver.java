package com.dorsario.privacyace.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device-admin component that AdminUtils activates and removes. While it is active the app
 * cannot be uninstalled without first turning it off in the system settings.
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
