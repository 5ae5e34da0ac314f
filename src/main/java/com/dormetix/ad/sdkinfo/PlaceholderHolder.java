/*
 * Empty package-private class with no members.
 */
package com.dormetix.ad.sdkinfo;

class PlaceholderHolder {

}
