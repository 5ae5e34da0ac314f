package com.dorsario.privacyace.layout;

/**
 * Resource class without entries.
 */
public final class EmptyResources {}
