/* Stand-in for the Baidu map SDK's MapController: keeps its MapView's centre and zoom level. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	GeoPoint center;
	float zoom = 12;

	MapController() {
	}

	public void setZoom(float level) {
		zoom = level;
	}

	public void setCenter(GeoPoint point) {
		center = point;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}
}
