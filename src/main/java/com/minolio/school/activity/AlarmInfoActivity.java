/*
 * Shows one alarm's position on a Baidu map and offers navigation to it. setup converts the
 * alarm's WGS84 coordinates to Baidu ones. showMapLayer then fills a popup view, renders it to a
 * bitmap and places it with a marker at that point. mPoint and popBitmap are shared by the map
 * layer, the refresh action and navigation, which converts both ends of the route to GCJ.
 */
package com.minolio.school.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.minolio.school.BaseMapActivity;
import com.minolio.school.R;
import com.minolio.school.activity.baidu.MyOverlay;
import com.minolio.school.utils.SSGUtils;
import com.minolio.school.webservice.pojo.AlarmBean;

public class AlarmInfoActivity extends BaseMapActivity {

	private AlarmBean mBean = null;
	private MyOverlay mOverlay;
	private PopupOverlay mPopupOverlay;
	/**
	 * gpsPoint holds the alarm in WGS84 microdegrees, and mPoint is the same place in Baidu
	 * coordinates; every map and navigation call uses mPoint.
	 */
	private GeoPoint gpsPoint, mPoint;
	Bitmap popBitmap;
	private View popView;
	private TextView text1, text2, text3, text4;

	@Override
	protected void initLayout() {
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		// setup reads this bean, so it must be set first; the alarm list screen stores the
		// selected AlarmBean under this key.
		mBean = (AlarmBean) getIntent().getSerializableExtra("_pojo");
		mMapView = new MapView(this);
		setContentView(mMapView);
	}

	@Override
	protected void initViews() {
		initMapViewConfig();
		// The popup is inflated with no parent and shown as a bitmap, not as a live view, so its
		// text views must be filled before it is rendered.
		popView = getLayoutInflater().inflate(R.layout.pop_4, null);
		text1 = (TextView) popView.findViewById(R.id.text1);
		text2 = (TextView) popView.findViewById(R.id.text2);
		text3 = (TextView) popView.findViewById(R.id.text3);
		text4 = (TextView) popView.findViewById(R.id.text4);
		mPopupOverlay = new PopupOverlay(mMapView, new PopupClickListener() {

			@Override
			public void onClickedPopup(int index) {
				mPopupOverlay.hidePop();
			}
		});
	}

	@Override
	protected void setup() {
		initLocation();
		// Degrees are scaled to integer microdegrees and truncated, e.g. 39.9 becomes 39900000.
		gpsPoint = new GeoPoint((int) (mBean.getLat() * 1e6),
				(int) (mBean.getLng() * 1e6));
		mPoint = CoordinateConvert.fromWgs84ToBaidu(gpsPoint);
		showMapLayer();
	}

	private void showMapLayer() {
		// A zero latitude or longitude counts as no position, and the map is left without a popup
		// or marker.
		if (mBean == null || mBean.getLat() == 0 || mBean.getLng() == 0) {
			return;
		}
		text1.setText(mBean.getName() + "(" + mBean.getType() + ")");
		text2.setText("经度: " + mPoint.getLongitudeE6() / 1e6);
		text3.setText("纬度: " + mPoint.getLatitudeE6() / 1e6);
		text4.setText("时间: " + mBean.getTime());
		popBitmap = SSGUtils.getBitmapFromView(popView);
		// The same offset of 60 is used for the marker overlay and for the refresh action, so the
		// popup always sits in one place.
		mPopupOverlay.showPopup(popBitmap, mPoint, 60);
		mOverlay = new MyOverlay(AlarmInfoActivity.this, mMapView,
				mPopupOverlay, popBitmap, mPoint, 60);
		OverlayItem item = new OverlayItem(mPoint, "", "");
		mOverlay.addItem(item);
		mMapView.getOverlays().add(mOverlay);
		mMapController.setCenter(mPoint);
		mMapView.refresh();
	}

	@Override
	protected void initEvents() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_loc, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.navi:
			initNavi();
			startLoc();
			// launchNavi reads locLat and locLng, which onReceiveLocation writes. The dialog's
			// second entry launches with real set to true, and any other entry with false.
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.ic_dialog_alert_holo_light)
					.setTitle(R.string.navi)
					.setItems(R.array.navi_types,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int index) {
									launchNavi(index == 1);
								}
							}).create().show();
			break;
		case R.id.refresh:
			mMapController.setCenter(mPoint);
			mPopupOverlay.showPopup(popBitmap,
					mPoint, 60);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void launchNavi(boolean real) {
		GeoPoint gcjPoint = SSGUtils.bd2Gcj(
				mPoint.getLongitudeE6() / 1e6, mPoint.getLatitudeE6() / 1e6);
		BaiduNaviManager.getInstance().launchNavigator(AlarmInfoActivity.this,
				locLat, locLng, "我的位置", gcjPoint.getLatitudeE6() / 1e6,
				gcjPoint.getLongitudeE6() / 1e6, "目标位置", 4, real, 1,
				mStartNaviListener);
	}

	@Override
	public void onReceiveLocation(BDLocation loc) {
		// This uses the same bd2Gcj conversion as the target in launchNavi, so both ends reach the
		// navigator in one coordinate system.
		GeoPoint gp = SSGUtils.bd2Gcj(loc.getLongitude(),
				loc.getLatitude());
		locLat = gp.getLatitudeE6() / 1e6;
		locLng = gp.getLongitudeE6() / 1e6;
	}

	@Override
	public void onReceivePoi(BDLocation arg0) {
	}

}
