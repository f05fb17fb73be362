/*
 * Adds a Baidu map view, a location client and navigation engine setup to BaseActivity, and passes
 * pause, resume and destroy on to the map. Subclasses assign mMapView and then call
 * initMapViewConfig. initLocation must run before startLoc has any effect. Being abstract, the
 * class leaves the BDLocationListener callbacks to subclasses.
 */
package com.minolio.school;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ZoomControls;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.minolio.school.activity.baidu.BNavigatorActivity;
import com.minolio.school.utils.SSGUtils;

public abstract class BaseMapActivity extends BaseActivity implements
		BDLocationListener {
	protected MapView mMapView;
	protected MapController mMapController;
	protected LocationClient mLocClient;
	protected double locLat;
	protected double locLng;
	protected String locAddr;
	public boolean isNaviSuccess = false;
	protected BaiduNaviManager.OnStartNavigationListener mStartNaviListener = new BaiduNaviManager.OnStartNavigationListener() {
		@Override
		public void onJumpToNavigator(Bundle arg0) {
			Intent i = new Intent(BaseMapActivity.this,BNavigatorActivity.class);
			i.putExtras(arg0);
			startActivity(i);
		}
		
		@Override
		public void onJumpToDownloader() {}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void initMapViewConfig() {
		// Does nothing while mMapView is null, so call it only after the map view is assigned.
		if (mMapView != null) {
			mMapController = mMapView.getController();
			mMapController.setZoom(15);
		}
	}

	public void hideZoomControls() {
		View zoom = null;
		for (int i = 0; i < mMapView.getChildCount(); i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);
	}

	public void initLocation(){
		if (mLocClient == null) {
			// The client is created once and kept; later calls only set the option and register
			// the listener again.
			mLocClient = new LocationClient(this);
		}
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll asks for Baidu latitude and longitude coordinates.
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setScanSpan(0);
		option.setPriority(1);
		option.disableCache(false);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(this);
	}
	
	public void startLoc(){
		// The isStarted check keeps a repeated call from starting the client twice.
		if (mLocClient != null && !mLocClient.isStarted()) {
			mLocClient.start();
		}
	}
	
	public void stopLoc(){
		if(mLocClient != null){
			mLocClient.stop();
		}
	}
	
	public void initNavi() {
		BaiduNaviManager.getInstance().initEngine(this,
				SSGUtils.getAppDir().getAbsolutePath(),
				new BNaviEngineManager.NaviEngineInitListener() {
					@Override
					public void engineInitSuccess() {
						// Only the success callback sets this flag; failure and auth results leave
						// it false.
						isNaviSuccess = true;
					}

					@Override
					public void engineInitStart() {
					}

					@Override
					public void engineInitFail() {
					}
				}, new LBSAuthManagerListener() {
					@Override
					public void onAuthResult(int arg0, String arg1) {
					}
				});
	}
	

	@Override
	protected void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mMapView != null) {
			mMapView.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mMapView != null) {
			mMapView.destroy();
		}
		stopLoc();
		// Cleared so that a later initLocation builds a fresh client.
		mLocClient = null;
		super.onDestroy();
	}
}
