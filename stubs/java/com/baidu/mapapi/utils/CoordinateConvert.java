/* Stand-in for the Baidu map SDK's CoordinateConvert: WGS-84 to GCJ-02 ("China offset") to BD-09, by the public formula. */
package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class CoordinateConvert {
	private static final double A = 6378245.0;
	private static final double EE = 0.00669342162296594323;
	private static final double X_PI = 3.14159265358979324 * 3000.0 / 180.0;

	public static GeoPoint fromWgs84ToBaidu(GeoPoint p) {
		double lat = p.getLatitudeE6() / 1e6, lng = p.getLongitudeE6() / 1e6;
		double x = lng - 105.0, y = lat - 35.0;
		double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
				+ wave(x) + (20.0 * sin(y) + 40.0 * sin(y / 3.0)) * 2.0 / 3.0
				+ (160.0 * sin(y / 12.0) + 320.0 * sin(y / 30.0)) * 2.0 / 3.0;
		double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
				+ wave(x) + (20.0 * sin(x) + 40.0 * sin(x / 3.0)) * 2.0 / 3.0
				+ (150.0 * sin(x / 12.0) + 300.0 * sin(x / 30.0)) * 2.0 / 3.0;
		double radLat = Math.toRadians(lat);
		double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
		dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		double gx = lng + dLng, gy = lat + dLat;
		double z = Math.sqrt(gx * gx + gy * gy) + 0.00002 * Math.sin(gy * X_PI);
		double theta = Math.atan2(gy, gx) + 0.000003 * Math.cos(gx * X_PI);
		double bdLng = z * Math.cos(theta) + 0.0065, bdLat = z * Math.sin(theta) + 0.006;
		return new GeoPoint((int) Math.round(bdLat * 1e6), (int) Math.round(bdLng * 1e6));
	}

	private static double sin(double v) {
		return Math.sin(v * Math.PI);
	}

	private static double wave(double x) {
		return (20.0 * sin(6.0 * x) + 20.0 * sin(2.0 * x)) * 2.0 / 3.0;
	}
}
