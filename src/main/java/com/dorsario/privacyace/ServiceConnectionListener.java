/*
 * Callback that AppServiceClient notifies from connect and then clears.
 */
package com.dorsario.privacyace;

public interface ServiceConnectionListener {
	void onDisconnected();
}
