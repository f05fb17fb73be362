/* Stand-in for the Baidu map SDK's Overlay: common base of the layers kept in MapView.getOverlays(). */
package com.baidu.mapapi.map;

public class Overlay {
}
