/*
 * Annotation holding an int array that can be read through reflection at runtime, defaulting to a
 * single -1.
 */
package com.dorsario.privacyace.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.RUNTIME)
public @interface IntValues {
	int[] values() default { -1 };
}
