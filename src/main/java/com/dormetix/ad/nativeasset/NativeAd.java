/*
 * Empty class; AdLoadListener.onAdReceived passes instances of it.
 */
package com.dormetix.ad.nativeasset;

public class NativeAd {
	
}
