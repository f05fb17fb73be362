/*
 * Drives the alarm detail map, the hand-off to navigation, and the child location screen on the
 * Baidu map classes. Helpers read the private MapView, popup view and overlay by reflection. A
 * popup counts as shown when the MapView holds an ImageView child. Expected map centres are built
 * with bd from stored WGS-84 degrees, while navigation extras are checked against raw coordinates
 * within a tolerance.
 */
package com.minolio.school.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ecifos.lib.pulltorefresh.PullToRefreshListView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.minolio.school.AppTestBase;
import com.minolio.school.BaseActivity;
import com.minolio.school.R;
import com.minolio.school.activity.baidu.BNavigatorActivity;
import com.minolio.school.webservice.pojo.AlarmBean;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class MapScreensTest extends AppTestBase {
	/**
	 * Returns the first ImageView among the MapView's children, or null when there is none, which
	 * the tests read as no popup.
	 */
	static ImageView popup(Object a) {
		MapView m = ReflectionHelpers.getField(a, "mMapView");
		for (int i = 0; i < m.getChildCount(); i++)
			if (m.getChildAt(i) instanceof ImageView) return (ImageView) m.getChildAt(i);
		return null;
	}

	/**
	 * popView is the private popup layout; its text fields are read by id.
	 */
	static String pop(Object a, int id) {
		View v = ReflectionHelpers.getField(a, "popView");
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static GeoPoint bd(double lat, double lng) {
		// Scales degrees to integer microdegrees, truncating, so 30.25 becomes 30250000. It then
		// converts the point from WGS-84 to Baidu coordinates.
		return CoordinateConvert.fromWgs84ToBaidu(new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6)));
	}

	static GeoPoint centre(Object a) {
		// null means the map was never centred, as happens for an alarm without a position.
		return ((MapView) ReflectionHelpers.getField(a, "mMapView")).getMapCenter();
	}

	@Test
	public void alarmOnMapAndNavigation() throws Exception {
		signIn("10001", "1");
		AlarmListActivity list = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.ptr_listview)).getRefreshableView();
		// The six adapter rows include the header, so position 1 is the first alarm.
		waitFor(() -> lv.getAdapter().getCount() == 6);
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		Intent open = shadowOf(list).getNextStartedActivity();
		AlarmBean bean = (AlarmBean) open.getSerializableExtra("_pojo");
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.25);
		fix.setLongitude(120.15);
		// The last GPS fix is planted before the info screen starts, so navigation has a start
		// point.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		AlarmInfoActivity a = Robolectric.buildActivity(AlarmInfoActivity.class, open).setup().get();
		GeoPoint p = bd(bean.getLat(), bean.getLng());
		assertEquals(p, centre(a));
		assertNotNull(popup(a));
		assertEquals("张小明(进校)", pop(a, R.id.text1));
		// The expected texts divide the converted point's microdegrees by 1e6, so they follow the
		// map point, not the raw alarm position.
		assertEquals("经度: " + p.getLongitudeE6() / 1e6, pop(a, R.id.text2));
		assertEquals("纬度: " + p.getLatitudeE6() / 1e6, pop(a, R.id.text3));
		assertEquals("时间: 2025/11/20 07:45:10", pop(a, R.id.text4));

		a.onOptionsItemSelected(new RoboMenuItem(R.id.navi));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Item 1 of the navigation choice dialog picks real navigation.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent navi = shadowOf(a).getNextStartedActivity();
		Bundle b = navi.getExtras();
		assertEquals("目标位置", b.getString("end_name"));
		assertTrue(b.getBoolean("real_navi"));
		// the start is the GPS fix in GCJ-02 (a few hundred metres from WGS-84, not BD-09)
		assertEquals(30.25, b.getDouble("start_lat"), 0.006);
		assertEquals(120.15, b.getDouble("start_lng"), 0.006);
		// The end point is compared with the raw alarm longitude within the same tolerance.
		assertEquals(bean.getLng(), b.getDouble("end_lng"), 0.006);
		// BNavigatorActivity is built from the same intent. Its route text must start with the
		// real-navigation label and name the end point.
		BNavigatorActivity n = Robolectric.buildActivity(BNavigatorActivity.class, navi).setup().get();
		String route = ((TextView) ReflectionHelpers.getField(n, "tvRoute")).getText().toString();
		assertTrue(route, route.startsWith("真实导航") && route.contains("终点: 目标位置"));

		// the low-battery alarm has no position: no popup
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
		// The second alarm's screen is built from the next intent the list started.
		AlarmInfoActivity none = Robolectric.buildActivity(AlarmInfoActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertNull(popup(none));
		assertNull(centre(none));
	}

	@Test
	public void locationAsParentAndTeacher() throws Exception {
		signIn("10001", "1");
		LocationActivity a = Robolectric.buildActivity(LocationActivity.class).setup().get();
		// The child's position loads asynchronously, and the popup appears once it arrives.
		waitFor(() -> popup(a) != null);
		GeoPoint p = bd(BaseActivity.student.getLat(), BaseActivity.student.getLng());
		assertEquals(p, centre(a));
		// The address line prints longitude before latitude with six decimals. Locale.US keeps the
		// decimal point whatever the default locale is.
		assertEquals(String.format(Locale.US, "地址: %.6f, %.6f", p.getLongitudeE6() / 1e6,
				p.getLatitudeE6() / 1e6), pop(a, R.id.text6));
		assertEquals("类型 : Gps定位", pop(a, R.id.text4));
		// Clicking the popup removes it from the MapView.
		popup(a).performClick();
		assertNull(popup(a));
		// a tap on the child's marker shows the popup again
		((ItemizedOverlay<?>) ReflectionHelpers.getField(a, "mOverlay")).onTap(p, ReflectionHelpers.getField(a, "mMapView"));
		assertNotNull(popup(a));
		// Refresh reloads the position, so the test waits for the popup again.
		a.onOptionsItemSelected(new RoboMenuItem(R.id.refresh));
		waitFor(() -> popup(a) != null);

		// student is cleared so the teacher session carries no child left over from the parent.
		BaseActivity.student = null;
		signIn("50001", "5");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)
				.putExtra("_id", "10003").putExtra("_name", "王小刚");
		LocationActivity t = Robolectric.buildActivity(LocationActivity.class, i).setup().get();
		waitFor(() -> popup(t) != null);
		assertEquals("姓名: 王小刚", pop(t, R.id.text1));
		assertEquals("类型 : 基站定位", pop(t, R.id.text4));
		// The float literals are widened to double before scaling, so the expected point keeps
		// float rounding.
		assertEquals(bd(30.2866f, 120.15f), centre(t));

		// an unknown student has no position, so there is nowhere to navigate to
		LocationActivity none = Robolectric.buildActivity(LocationActivity.class, i.putExtra("_id", "99999")).setup().get();
		// Reuses the same intent with its _id replaced. Once loading ends with no position,
		// choosing navigation item 0 starts nothing.
		waitFor(() -> !none.mLoadingDialog.isShowing());
		none.onOptionsItemSelected(new RoboMenuItem(R.id.navi));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertNull(shadowOf(none).getNextStartedActivity());
	}
}
