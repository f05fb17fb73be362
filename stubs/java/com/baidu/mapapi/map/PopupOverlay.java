/* Stand-in for the Baidu map SDK's PopupOverlay: shows the popup bitmap as an ImageView child of the MapView. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
	private final MapView mapView;
	private final PopupClickListener listener;
	private ImageView popup;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
		hidePop();
		popup = new ImageView(mapView.getContext());
		popup.setImageBitmap(bitmap);
		popup.setTranslationY(-yOffset);
		popup.setOnClickListener(v -> {
			if (listener != null) {
				listener.onClickedPopup(0);
			}
		});
		mapView.addView(popup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void hidePop() {
		if (popup != null) {
			mapView.removeView(popup);
			popup = null;
		}
	}
}
