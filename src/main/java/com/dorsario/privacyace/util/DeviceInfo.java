/*
 * Reads identifiers and hardware details of the device, each as a separate static call that
 * returns a string or an int. Every method catches all exceptions and returns its default instead:
 * "" for strings and -1 for the SDK level. Callers therefore get a value instead of a crash, but
 * must treat an empty result as unknown. The methods share no state, and the Context argument is
 * used only by those that look up a system service or a content resolver.
 */
package com.dorsario.privacyace.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceInfo
{
    private static long lastValue = -1L;
    private static byte[] buffer = new byte[1024];

    public static String getSerialNumber(Context context)
    {
        String serialNo = "";
        try
        {
            // Reads the system property through SystemProperties, which is not part of the public
            // SDK.
            serialNo = android.os.SystemProperties.get("ro.serialno");
            // throws on null, falling back to an empty string
            serialNo.length();
        } catch(Exception ex) {
            serialNo = "";
        }
        return serialNo;
    }

    public static String getMacAddress(Context context) {
        String macAddress = "";
        try
        {
            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // A null WifiInfo gives null here, while an exception before this assignment leaves
            // "". Callers can therefore see either value when no address is available.
            macAddress = wifiInfo == null ? null : wifiInfo.getMacAddress();
        } catch(Exception ex) {
        }

        return macAddress;
    }

    public static String getAndroidId(Context context) {
        String androidId = "";
        try
        {
            androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch(Exception ex) {
            
        }

        return androidId;
    }

    public static String getDeviceId2(Context context) {
        String deviceId = "";
        try
        {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, such as a SecurityException when the phone-state permission is
            // missing, leaves the result as "".
            deviceId = telephonyManager.getDeviceId();
        } catch(Exception ex) {

        }

        return deviceId;
    }

    public static String getOsVersion(Context context) {
        String osVersion = "";
        try
        {
            osVersion = Build.VERSION.RELEASE;
        } catch(Exception ex) {

        }
        return osVersion;
    }

    public static int getSdkVersion(Context context) {
        // The -1 is a default for the catch path, but reading the SDK_INT field does not normally
        // throw.
        int sdkVersion = -1;
        try
        {
            sdkVersion = Build.VERSION.SDK_INT;
        } catch(Exception ex) {

        }
        return sdkVersion;
    }

    public static String getNetworkOperator2(Context context) {
        String networkOperator = "";

        try
        {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // Returns whatever the telephony service reports, and "" only when the service lookup
            // or the call throws.
            networkOperator = telephonyManager.getNetworkOperator();
        } catch(Exception ex) {
        }

        return networkOperator;
    }
   
    public static String getModel(Context context) {
        String model = "";
        try
        {	
            model = Build.MODEL;
        } catch(Exception ex) {
        }
        return model;
    }

    public static String getScreenResolution(Context context) {
        String resolution = "";
        try
        {
            WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // The smaller side is always written first, so a 1080x1920 screen gives "1080*1920" in
            // either orientation. A square screen goes to the else branch, which prints the same
            // value twice.
            if(metrics.widthPixels < metrics.heightPixels)
            {
                resolution = metrics.widthPixels + "*" + metrics.heightPixels;
            } else {
                resolution = metrics.heightPixels + "*" + metrics.widthPixels;
            }
        } catch(Exception ex) {
            resolution = "";
        }
        return resolution;
    }

    public static String getManufacturer(Context context) {
        String manufacturer = "";
        try
        {
            manufacturer = Build.MANUFACTURER;
        } catch(Exception ex) {

        }
        return manufacturer;
    }

}
