/*
 * Callbacks for screen-on, screen-off and user-present events, which ScreenStateReceiver delivers.
 */
package com.dorsario.privacyace.receiver;

public interface ScreenListener {
	
    public void onScreenOn();
 
    public void onScreenOff();
    
    public void onUserPresent();

}
