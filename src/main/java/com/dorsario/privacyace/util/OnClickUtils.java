/*
 * An empty class: it declares no fields, methods or constructors.
 */
package com.dorsario.privacyace.util;

public class OnClickUtils {
}
