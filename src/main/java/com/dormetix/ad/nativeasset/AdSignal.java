/*
 * Empty marker interface that AdLoadListener.onReady receives.
 */
package com.dormetix.ad.nativeasset;

public interface AdSignal {
	
	
}
