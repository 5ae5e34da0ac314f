/*
 * Common contract for two fingerprint back ends, Sansung on the Spass SDK and Standard on
 * FingerprintManager, plus a static selector. isAvailable tries Sansung first and falls back to
 * Standard only from Android M. It stores the first back end that reports support in
 * BannerLoader.banner and returns true; otherwise it returns false and leaves that field
 * unchanged.
 */
package com.dorsario.privacyace.util;

import android.content.Context;
import android.os.Build;

public abstract class FingerprintAuthenticator {

    public abstract boolean isSurpportFingerPrint();

    public abstract boolean isWorkableNow();

    public abstract boolean isEnableFingerPrint();

    public abstract void guideUserEnableFingerPrint();

    public abstract void startListening(final Context context, final BannerListener listener);

    public abstract void cancel();

    /**
     * Created lazily and reused by later isAvailable calls.
     */
    static Sansung sansung;
    static Standard standard;

    static boolean isAvailable() {
        if (sansung == null) {
            sansung = new Sansung();
        }
        if (sansung.isSurpportFingerPrint()) {
            BannerLoader.banner = sansung;
            return true;
        } else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if (standard == null) {
                    standard = new Standard();
                }
                if (standard.isSurpportFingerPrint()){
                    BannerLoader.banner = standard;
                    return true;
                }else{
                    return false;
                }
            }else{
                return false;
            }
        }
    }
}
