/* Stand-in for the Baidu map SDK's ItemizedOverlay: keeps marker items; a tap on an item's exact point calls onTap(index). */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
	private final List<T> items = new ArrayList<>();
	private final Drawable defaultMarker;
	private final MapView mapView;

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
		this.mapView = mapView;
	}

	public void addItem(T item) {
		items.add(item);
	}

	public void removeAll() {
		items.clear();
	}

	public int size() {
		return items.size();
	}

	public T getItem(int index) {
		return items.get(index);
	}

	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * Only a tap exactly on an item's point counts here, whereas the Baidu SDK hit-tests the tap
	 * against each marker's drawn area.
	 */
	public boolean onTap(GeoPoint point, MapView mapView) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getPoint().equals(point)) {
				return onTap(i);
			}
		}
		return false;
	}
}
