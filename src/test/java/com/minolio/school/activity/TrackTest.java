/*
 * Exercises the track playback and track run screens under Robolectric. Small helpers use
 * reflection to read the text1 label, the adapter's currentPosition and the mThread playback
 * thread. The first test plays three screens side by side to check GPS-only filtering, map
 * centring, pausing, stopping and marker taps after an empty search. The second checks the guards
 * for an empty track list and for a start time after the end time. The third checks zoom, markers
 * and the joining line as points are played.
 */
package com.minolio.school.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.minolio.school.AppTestBase;
import com.minolio.school.R;
import com.minolio.school.utils.SSGUtils;
import com.minolio.school.webservice.pojo.TrackBean;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class TrackTest extends AppTestBase {
	/**
	 * The text of this label is the played-point counter, for example 1/6 for the first of six
	 * points and 2/5 for the second of five.
	 */
	static String label(Object a) {
		return ((TextView) ReflectionHelpers.getField(a, "text1")).getText().toString();
	}

	static ListView list(Activity a) {
		return a.findViewById(R.id.listview);
	}

	static int listPos(Activity a) {
		return ReflectionHelpers.getField(list(a).getAdapter(), "currentPosition");
	}

	static Thread thread(Object a) {
		return ReflectionHelpers.getField(a, "mThread");
	}

	static TrackBean point(Activity a, int i) {
		return (TrackBean) list(a).getAdapter().getItem(i);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void playsPausesAndStops() throws Exception {
		signIn("10001", "1");
		// paused, stopped and plain playback run side by side to share one 3 s wait
		ActivityController<TrackPlayActivity>[] c = new ActivityController[3];
		TrackPlayActivity[] a = new TrackPlayActivity[3];
		for (int i = 0; i < 3; i++) {
			c[i] = Robolectric.buildActivity(TrackPlayActivity.class).setup();
			a[i] = c[i].get();
		}
		// The default search window spans three hours, 3 × 3600 × 1000 = 10800000 ms, within one
		// second.
		assertEquals(10800000L, SSGUtils.parseDateTime(text(a[0], R.id.tv_end_time))
				- SSGUtils.parseDateTime(text(a[0], R.id.tv_start_time)), 1000);
		// Only a[2] switches to GPS-only points, by picking the first item of the dialog behind
		// layout3; tv_onlg_gps then shows yes.
		a[2].findViewById(R.id.layout3).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(a[2].getString(R.string.yes), text(a[2], R.id.tv_onlg_gps));
		for (TrackPlayActivity x : a) x.findViewById(R.id.btn_play).performClick();
		// Every screen must show its first point before a[0] is paused and a[1] stopped, so their
		// counters later prove they held at point 1.
		waitFor(() -> label(a[0]).startsWith("1/6") && label(a[1]).startsWith("1/6")
				&& label(a[2]).startsWith("1/5"));
		((ToggleButton) a[0].findViewById(R.id.btn_toogle)).setChecked(true);
		a[1].findViewById(R.id.btn_stop).performClick();
		// t0 is taken once the first point is known to be shown, so it bounds the time until the
		// second point.
		long t0 = System.currentTimeMillis();
		assertEquals(6, list(a[0]).getCount());
		assertEquals(5, list(a[2]).getCount()); // GPS only: the station point is dropped
		TrackBean first = point(a[0], 0);
		MapView map = (MapView) a[0].findViewById(R.id.mMapView);
		// The screen centres the map on the first point after wgs2Bd conversion, opens its popup
		// and marks list row 0 as current.
		assertEquals(SSGUtils.wgs2Bd(first.getLng(), first.getLat()), map.getMapCenter());
		assertNotNull(MapScreensTest.popup(a[0]));
		assertEquals(0, listPos(a[0]));

		waitFor(() -> label(a[2]).startsWith("2/5"));
		// The second point came more than 2.5 s after the first was seen, so playback steps on a
		// timer rather than all at once.
		assertTrue(System.currentTimeMillis() - t0 > 2500);
		TrackBean second = point(a[2], 1);
		assertEquals(SSGUtils.wgs2Bd(second.getLng(), second.getLat()),
				((MapView) a[2].findViewById(R.id.mMapView)).getMapCenter());
		assertEquals(1, listPos(a[2]));
		// Stopping ends a[1]'s playback thread, and waiting for that lets the same screen start a
		// new search below.
		waitFor(() -> !thread(a[1]).isAlive());
		// a search with no points keeps the drawn markers tappable
		TrackBean shown = point(a[1], 0);
		((TextView) a[1].findViewById(R.id.tv_start_time)).setText("2000/01/01 00:00:00");
		((TextView) a[1].findViewById(R.id.tv_end_time)).setText("2000/01/02 00:00:00");
		a[1].findViewById(R.id.btn_play).performClick();
		// A window in 2000 holds no points, so the screen only toasts track_null; the popup and
		// markers from the earlier run are then tapped and still respond.
		waitFor(() -> a[1].getString(R.string.track_null).equals(ShadowToast.getTextOfLatestToast()));
		MapScreensTest.popup(a[1]).performClick();
		((ItemizedOverlay<?>) ReflectionHelpers.getField(a[1], "mTrackOverlay"))
				.onTap(SSGUtils.wgs2Bd(shown.getLng(), shown.getLat()), (MapView) a[1].findViewById(R.id.mMapView));
		assertNotNull(MapScreensTest.popup(a[1]));
		// A paused screen parks its thread in WAITING rather than ending it, and neither the
		// paused nor the stopped screen moved past the first point.
		waitFor(() -> thread(a[0]).getState() == Thread.State.WAITING);
		assertTrue(label(a[0]).startsWith("1/6"));
		assertTrue(label(a[1]).startsWith("1/6"));
		for (ActivityController<TrackPlayActivity> x : c) x.pause().stop().destroy();
	}

	@Test
	public void rejectsEmptyListAndReversedTimes() throws Exception {
		signIn("10001", "1");
		TrackPlayActivity a = Robolectric.buildActivity(TrackPlayActivity.class).setup().get();
		// Opening the list menu before any track is loaded shows not_tracks and leaves the sliding
		// drawer open.
		a.onOptionsItemSelected(new RoboMenuItem(R.id.list));
		assertEquals(a.getString(R.string.not_tracks), ShadowToast.getTextOfLatestToast());
		assertTrue(((SlidingDrawer) a.findViewById(R.id.sliding)).isOpened());

		a.findViewById(R.id.layout1).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		NumberPicker year = d.findViewById(R.id.np_year);
		// Raising the start year by one puts the start time after the end time.
		year.setValue(year.getValue() + 1);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle() runs whatever the dialog's OK button posted to the main looper before the times
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(SSGUtils.parseDateTime(text(a, R.id.tv_start_time))
				> SSGUtils.parseDateTime(text(a, R.id.tv_end_time)));
		a.findViewById(R.id.btn_play).performClick();
		// Play then refuses with not_after_time and loads no points.
		assertEquals(a.getString(R.string.not_after_time), ShadowToast.getTextOfLatestToast());
		assertEquals(0, list(a).getCount());
	}

	@Test
	public void trackRunCentresAndZooms() throws Exception {
		signIn("10001", "1");
		ActivityController<TrackRunActivity> c = Robolectric.buildActivity(TrackRunActivity.class).setup();
		MapView map = (MapView) c.get().findViewById(R.id.mMapView);
		// The run screen opens at zoom 15 and only zooms past 17 after playback starts, so the
		// wait polls for that.
		assertEquals(15f, map.getZoomLevel(), 0);
		c.get().findViewById(R.id.btn_play).performClick();
		waitFor(() -> map.getZoomLevel() > 17f);
		assertEquals(6, list(c.get()).getCount());
		// each point played is marked, joined to the one before, and the map is centred on it
		ItemizedOverlay<?> markers = ReflectionHelpers.getField(c.get(), "mTrackOverlay");
		for (int i = 0; i < 2; i++) {
			int n = i + 1;
			waitFor(() -> label(c.get()).startsWith(n + "/6"));
			TrackBean played = point(c.get(), i);
			GeoPoint at = SSGUtils.wgs2Bd(played.getLng(), played.getLat());
			assertEquals(at, map.getMapCenter());
			assertEquals(n, markers.size());
			assertEquals(at, markers.getItem(i).getPoint());
		}
		// After two played points, GraphicsOverlay's graphics field holds exactly one line.
		assertEquals(1, ((List<?>) ReflectionHelpers.getField(ReflectionHelpers.getField(c.get(), "mLineOverlay"),
				"graphics")).size());
		c.pause().stop().destroy();
	}
}
