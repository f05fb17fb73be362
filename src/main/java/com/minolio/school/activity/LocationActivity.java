/*
 * Shows one child's latest reported position on a map and can start navigation to it. setup picks
 * the uid, then LocationTask loads the position off the main thread and hands it to showMapLayer,
 * which converts the coordinates, fills five popup text fields and requests a reverse geocode. The
 * address callback fills the sixth field, renders the popup view to a bitmap, and places the
 * marker and popup at bdPoint. bdPoint is shared state: launchNavi uses it as the target, while
 * onReceiveLocation keeps locLat and locLng as the start.
 */
package com.minolio.school.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.minolio.school.BaseMapActivity;
import com.minolio.school.R;
import com.minolio.school.SchoolApp;
import com.minolio.school.activity.baidu.MyOverlay;
import com.minolio.school.utils.SSGUtils;
import com.minolio.school.webservice.pojo.StudentBean;

public class LocationActivity extends BaseMapActivity {
	
	private MKSearch mSearch = null;
	private SchoolApp mApp;
	private MyOverlay mOverlay;
	private PopupOverlay mPopupOverlay;
	private Bitmap popBitmap;
	private View popView;
	private TextView text1,text2,text3,text4,text5,text6;
	
	/**
	 * Raw point built from the loaded latitude and longitude in microdegrees; bdPoint is its
	 * SSGUtils.wgs2Bd result and is the point used for display, geocoding, the marker and
	 * navigation.
	 */
	private GeoPoint gpsPoint;
	private GeoPoint bdPoint;
	private String uid = null;
	private String stuName = null;

	@Override
	protected void initLayout() {
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mMapView = new MapView(this);
		setContentView(mMapView);
	}

	@Override
	protected void initViews() {
		initMapViewConfig();
		// Inflated without a parent and never attached; it is only drawn into popBitmap in
		// onGetAddrResult.
		popView = getLayoutInflater().inflate(R.layout.pop_6, null);
		text1 = (TextView)popView.findViewById(R.id.text1);
		text2 = (TextView)popView.findViewById(R.id.text2);
		text3 = (TextView)popView.findViewById(R.id.text3);
		text4 = (TextView)popView.findViewById(R.id.text4);
		text5 = (TextView)popView.findViewById(R.id.text5);
		text6 = (TextView)popView.findViewById(R.id.text6);
		
		mPopupOverlay = new PopupOverlay(mMapView, new PopupClickListener(){
			@Override
			public void onClickedPopup(int index) {
				mPopupOverlay.hidePop();
			}
		});
	}

	@Override
	protected void setup() {
		initLocation();
		mSearch = new MKSearch();
		mApp = (SchoolApp)getApplication();
		// Only reverse-geocode results are handled; every other search callback is left empty.
		mSearch.init(mApp.mBMapManager, new MKSearchListener(){

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult result,
					int error) {
			}
			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult result,
					int error) {
			}
			@Override
			public void onGetSuggestionResult(MKSuggestionResult result, int error) {
			}
			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type,
					int error) {
			}
			@Override
			public void onGetPoiResult(MKPoiResult result, int type, int error) {
			}
			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {
			}
			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult result,
					int error) {
			}
			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int error) {
			}

			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
				// On a nonzero error, no popup, marker or recentering happens, though text1 to
				// text6 keep their values.
				if (error == 0) {
					text6.setText("地址: "+res.strAddr);
					mMapView.refresh();
					// The popup shows this bitmap, not the live view, so later text changes appear
					// only after the next successful address result redraws it.
					popBitmap = SSGUtils.getBitmapFromView(popView);
					mPopupOverlay.showPopup(popBitmap, bdPoint,60);
					// A new overlay is added on each success; LocationTask clears the previous
					// one's items before the next position is shown.
					mOverlay = new MyOverlay(LocationActivity.this, mMapView, mPopupOverlay, popBitmap, bdPoint, 60);
	                mOverlay.addItem(new OverlayItem(bdPoint, "", ""));
	    			mMapView.getOverlays().add(mOverlay);
					mMapController.setCenter(bdPoint);
					mMapView.refresh();
				}
			}
			
		});
    	
        // A student held by the base class takes precedence; otherwise the id and name come from
        // the "_id" and "_name" intent extras, and stuName is used only on this path.
        if (student != null) {
        	uid = student.getUid();
		}else {
			uid = getIntent().getStringExtra("_id");
			stuName = getIntent().getStringExtra("_name");
		}
        // The dialog is dismissed in onPostExecute, whether or not a result arrives.
        mLoadingDialog.show();
        new LocationTask().execute();
	}

	private void showMapLayer(StudentBean bean){
		// GeoPoint takes integer microdegrees: a latitude of 31.2304 becomes 31230400, and the int
		// cast drops anything past the sixth decimal.
		gpsPoint = new GeoPoint((int) (bean.getLat() * 1E6), (int) (bean.getLng() * 1E6));
		bdPoint = SSGUtils.wgs2Bd(gpsPoint);
		// The address arrives later through onGetAddrResult, which is where the popup is actually
		// shown.
		mSearch.reverseGeocode(bdPoint);
    	text1.setText("姓名: "+bean.getStuName());
    	// Shows the converted bdPoint, not the loaded values, divided back to degrees.
    	text2.setText("经度: "+bdPoint.getLongitudeE6()/1e6);
    	text3.setText("纬度: "+bdPoint.getLatitudeE6()/1e6);
    	// A null or empty station means the "Gps定位" label and the GPS time; otherwise the
    	// base-station label and the station time. Both lines use the same test, so label and time
    	// stay in step.
    	text4.setText("类型 : "+((bean.getStation()==null||"".equals(bean.getStation()))?"Gps定位":"基站定位"));
    	text5.setText("时间: "+((bean.getStation()==null||"".equals(bean.getStation()))?bean.getGpsTime():bean.getStationTime()));
	}

	@Override
	protected void initEvents() {
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_loc, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.navi:
			initNavi();
			startLoc();
			new AlertDialog.Builder(this)
			.setIcon(R.drawable.ic_dialog_alert_holo_light)
			.setTitle(R.string.navi)
			.setItems(R.array.navi_types, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int index) {
					// Only index 1 passes true as the real-navigation flag; every other index
					// passes false.
					launchNavi(index == 1);
				}
			}).create().show();
			break;
		case R.id.refresh:
			mLoadingDialog.show();
        	new LocationTask().execute();
			break;
		default:
			break;
		}
		// The superclass is called for every item, handled or not.
		return super.onOptionsItemSelected(item);
	}
	
	private void launchNavi(boolean real){
		// There is no target until the child's position has been shown.
		if (bdPoint == null)
			return;
		// Converts bdPoint back to degrees, longitude first, for SSGUtils.bd2Gcj.
		GeoPoint targetPoint = SSGUtils.bd2Gcj(bdPoint.getLongitudeE6()/1e6, bdPoint.getLatitudeE6()/1e6);
		// Each endpoint is given latitude then longitude; the start is whatever the latest
		// onReceiveLocation stored.
		BaiduNaviManager.getInstance().launchNavigator(this, 
				locLat, locLng, "我的位置", 
				targetPoint.getLatitudeE6() / 1e6, targetPoint.getLongitudeE6() / 1e6, "目标位置", 
				4, //算路方式
	            real, //真实导航
	            1, //在离线策略
	            mStartNaviListener);
	}

	@Override
	public void onReceiveLocation(BDLocation loc) {
		// Each fix is converted and stored in degrees, so launchNavi always starts from the most
		// recent fix received.
		GeoPoint gp = SSGUtils.bd2Gcj(loc.getLongitude(), loc.getLatitude());
		locLat = gp.getLatitudeE6()/1e6;
		locLng = gp.getLongitudeE6()/1e6;
	}

	@Override
	public void onReceivePoi(BDLocation loc) {
	}
	
	private final class LocationTask extends AsyncTask<Void, Void, StudentBean>{

		@Override
		protected StudentBean doInBackground(Void... params) {
			return mDao.getStudentLoc(uid);
		}

		@Override
		protected void onPostExecute(StudentBean result) {
	        if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
	        // A null result leaves the map and popup unchanged.
	        if (result != null) {
	        	if (mOverlay != null) {
					mOverlay.removeAll();
				}
	        	// Copies only the five position fields into the existing student, keeping its
	        	// other data.
	        	if (student != null) {
	        		student.setGpsTime(result.getGpsTime());
	        		student.setStationTime(result.getStationTime());
	        		student.setStation(result.getStation());
	        		student.setLat(result.getLat());
	        		student.setLng(result.getLng());
	        		showMapLayer(student);
				}else {
					// Fills uid and name from the intent values so showMapLayer can print the
					// name.
					result.setUid(uid);
					result.setStuName(stuName);
					showMapLayer(result);
				}
			}
		}
	}

}
