/*
 * Runs the owning preloader's checkPreload whenever a message with what equal to 1 arrives; every
 * other message code is dropped.
 */
package com.dormetix.ad.config;

import android.os.Handler;
import android.os.Message;

class ConfigHandler extends Handler {

    final GlobalAdPreloader owner;

    ConfigHandler(GlobalAdPreloader preloader) {
        owner = preloader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.checkPreload();
                break;
            default:
                break;
        }
    }
}
