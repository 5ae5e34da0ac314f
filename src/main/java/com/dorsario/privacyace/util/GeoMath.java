/*
 * Provides plain 2D geometry helpers: point distance, atan2 angle in degrees with y given first,
 * and a strict inside-circle test where a point exactly on the radius counts as outside.
 */
package com.dorsario.privacyace.util;

public class GeoMath {

	public static double distance(double x1, double y1, double x2, double y2) {
		return Math.sqrt(Math.abs(x1 - x2) * Math.abs(x1 - x2)
				+ Math.abs(y1 - y2) * Math.abs(y1 - y2));
	}

	public static double angleDegrees(double y, double x) {
		return Math.toDegrees(Math.atan2(y, x));
	}
	
	public static boolean isWithinRadius(float x, float y, float radius, float cx, float cy) {
		return Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy)) < radius;
	}
	
}
