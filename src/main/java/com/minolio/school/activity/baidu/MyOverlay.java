/*
 * Draws map items with a red pin. When an item is tapped, it shows the stored bitmap in the popup
 * at a fixed point, but only if both the popup and the bitmap were given. Taps on the map itself
 * go straight to the base class.
 */
package com.minolio.school.activity.baidu;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.minolio.school.R;

/**
 * 自定义覆盖物
 */

public class MyOverlay extends ItemizedOverlay<OverlayItem> {
	private PopupOverlay pop;
	private Bitmap bitmap;
	private GeoPoint point;
	/**
	 * Passed unchanged as the third argument of showPopup.
	 */
	private int dist;
	
	public MyOverlay(Context context, MapView mapView,PopupOverlay pop, Bitmap bitmap, GeoPoint point, int dist) {
		super(context.getResources().getDrawable(R.drawable.pin_red), mapView);
		this.pop = pop;
		this.bitmap = bitmap;
		this.point = point;
		this.dist = dist;
	}

	@Override
	public boolean onTap(GeoPoint arg0, MapView arg1) {
		return super.onTap(arg0, arg1);

	}

	/**
	 * 当点击到Item时调用
	 */
	@Override
	protected boolean onTap(int i) {
		if (this.pop != null && this.bitmap != null) {
			// The popup goes to the point given at construction, not to the tapped item's
			// position, so every item opens the same popup.
			pop.showPopup(bitmap, point, dist);
		}
		// The tap result still comes from the base class after the popup is shown.
		return super.onTap(i);
	}
}
