package com.dorsario.privacyace.service;

/**
 * Result of DetectService.checkPackage: NOFILTER leaves the decision to the detector,
 * FILTER_LOCK asks for the lock screen, FILTER_UNLOCK lets the app through.
 */
public enum FilterMode {
    NOFILTER,
    FILTER_LOCK,
    FILTER_UNLOCK
}
