/*
 * Holds a single shared, mutable navigation end point, created when the class loads.
 */
package com.tools;

import rsk.TSGeoPoint;

public class AppConstants {
	// 导航终点
	public static TSGeoPoint other_endPoint = new TSGeoPoint();
}
