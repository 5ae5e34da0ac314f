/*
 * Declares an empty final class with no members.
 */
package com.dorsario.privacyace;

public final class Marker {
}
