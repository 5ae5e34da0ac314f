/*
 * Phases of the lock-screen preview toggle; Changing marks a running animation.
 */
package com.dorsario.privacyace.activity;

enum PreviewState {
	Preview,
	Changing,
	NonPreview;
}
