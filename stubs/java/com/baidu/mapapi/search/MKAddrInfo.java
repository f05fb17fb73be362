/* Stand-in for the Baidu map SDK's MKAddrInfo: a reverse-geocoding answer. */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
	public String strAddr;
	public GeoPoint geoPt;
}
