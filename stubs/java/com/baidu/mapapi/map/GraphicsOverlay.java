/* Stand-in for the Baidu map SDK's GraphicsOverlay: keeps the graphics (lines) added to it. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class GraphicsOverlay extends Overlay {
	private final List<Graphic> graphics = new ArrayList<>();
	private final MapView mapView;

	public GraphicsOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void setData(Graphic graphic) {
		graphics.add(graphic);
	}

	public void removeAll() {
		graphics.clear();
	}
}
