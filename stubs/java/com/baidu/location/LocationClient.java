/* Stand-in for the Baidu location SDK's LocationClient: on start, posts Android's last known GPS fix (in BD-09 when asked for bd09ll) to its listeners. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Unlike Baidu's LocationClient, which locates the device itself and repeats at the scan span,
	 * this stub hands on one fix only, Android's last known GPS location, and nothing when there
	 * is none.
	 */
	public void start() {
		started = true;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		try {
			last = lm == null ? null : lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} catch (SecurityException e) {
			// No location permission: no fix to hand on.
		}
		if (last == null) {
			return;
		}
		GeoPoint p = new GeoPoint((int) (last.getLatitude() * 1e6), (int) (last.getLongitude() * 1e6));
		if (option != null && "bd09ll".equals(option.coorType)) {
			p = CoordinateConvert.fromWgs84ToBaidu(p);
		}
		final BDLocation loc = new BDLocation();
		loc.setLatitude(p.getLatitudeE6() / 1e6);
		loc.setLongitude(p.getLongitudeE6() / 1e6);
		new Handler(Looper.getMainLooper()).post(() -> {
			for (BDLocationListener l : new ArrayList<>(listeners)) {
				l.onReceiveLocation(loc);
			}
		});
	}

	public void stop() {
		started = false;
	}
}
