/* Stand-in for the Baidu map SDK's MKDrivingRouteResult: an empty result type (this search is never answered here). */
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {
}
