/* Stand-in for the Baidu map SDK's MKSearch: reverse geocoding answers later, on the main thread, with the coordinates as text. */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Locale;

public class MKSearch {
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int reverseGeocode(final GeoPoint point) {
		final MKSearchListener l = listener;
		if (l == null || point == null) {
			return -1;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			MKAddrInfo info = new MKAddrInfo();
			info.geoPt = point;
			info.strAddr = String.format(Locale.US, "%.6f, %.6f",
					point.getLongitudeE6() / 1e6, point.getLatitudeE6() / 1e6);
			l.onGetAddrResult(info, 0);
		});
		return 0;
	}
}
