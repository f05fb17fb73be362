/* Stand-in for the Baidu navigation SDK's BaiduNaviManager: init always succeeds; launching hands the route to the app as a Bundle. */
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

public class BaiduNaviManager {
	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle config);

		void onJumpToDownloader();
	}

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	public void initEngine(Activity activity, String sdcardRootPath,
			BNaviEngineManager.NaviEngineInitListener listener, LBSAuthManagerListener authListener) {
		if (listener != null) {
			listener.engineInitStart();
		}
		if (authListener != null) {
			authListener.onAuthResult(0, "");
		}
		if (listener != null) {
			listener.engineInitSuccess();
		}
	}

	public void launchNavigator(Activity activity, double startLat, double startLng, String startName,
			double endLat, double endLng, String endName, int calcMode, boolean realNavi, int strategy,
			OnStartNavigationListener listener) {
		Bundle b = new Bundle();
		b.putString("start_name", startName);
		b.putDouble("start_lat", startLat);
		b.putDouble("start_lng", startLng);
		b.putString("end_name", endName);
		b.putDouble("end_lat", endLat);
		b.putDouble("end_lng", endLng);
		b.putInt("calc_mode", calcMode);
		b.putBoolean("real_navi", realNavi);
		b.putInt("strategy", strategy);
		listener.onJumpToNavigator(b);
	}
}
