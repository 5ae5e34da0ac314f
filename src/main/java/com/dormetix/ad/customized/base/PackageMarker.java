/*
 * Empty final class with no members.
 */
package com.dormetix.ad.customized.base;

public final class PackageMarker {
}
