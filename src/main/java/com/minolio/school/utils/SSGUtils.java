package com.minolio.school.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.valriro.lib.HttpFileDownloader;

import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.minolio.school.SchoolApp;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers: dates, MD5, views, downloads and map coordinates.
 */
public class SSGUtils {
	/**
	 * The one date pattern of the app and the server. Parsing it also reads the pickers' unpadded
	 * text, e.g. "2026/3/5 8:0:0".
	 */
	public static final String DATE_PATTERN = "yyyy/MM/dd HH:mm:ss";

	public enum DateType {
		YEAR, MONTH, DAY, HOUR, MINUTE, SECOND
	}

	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	public static File getAppDir() {
		return new File(Environment.getExternalStorageDirectory(), "school");
	}

	public static void hideInputMethod(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			hideInputMethod(activity, view);
		}
	}

	public static void hideInputMethod(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 text, as the server keeps passwords.
	 */
	public static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String formatDateTime(long time) {
		return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date(time));
	}

	/**
	 * Milliseconds of the text, or 0 when it is not a date in DATE_PATTERN.
	 */
	public static long parseDateTime(String text) {
		try {
			return new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(text).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * One field of the date text; an empty or unreadable text gives that field of now.
	 */
	public static int getDtDesc(String text, DateType type) {
		long time = text == null ? 0 : parseDateTime(text);
		Calendar c = Calendar.getInstance();
		if (time != 0) {
			c.setTimeInMillis(time);
		}
		switch (type) {
		case YEAR:
			return c.get(Calendar.YEAR);
		case MONTH:
			return c.get(Calendar.MONTH) + 1;
		case DAY:
			return c.get(Calendar.DAY_OF_MONTH);
		case HOUR:
			return c.get(Calendar.HOUR_OF_DAY);
		case MINUTE:
			return c.get(Calendar.MINUTE);
		default:
			return c.get(Calendar.SECOND);
		}
	}

	/**
	 * month is 1-based: February 2012 gives 29.
	 */
	public static int getMaxDayOfMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * True when end is later than start.
	 */
	public static boolean isTimeAfter(String start, String end) {
		return parseDateTime(end) > parseDateTime(start);
	}

	/**
	 * The manifest's versionName.
	 */
	public static String getAppVersion() {
		SchoolApp app = SchoolApp.getInstance();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Downloads url into a file, then sends message 0 with the file's path, or 1 on failure.
	 */
	public static void getBitmap4Net(Handler handler, String url) {
		File file = new HttpFileDownloader().download(url);
		if (file != null) {
			handler.obtainMessage(0, file.getAbsolutePath()).sendToTarget();
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Draws a view that is not on screen (e.g. a map popup) into a bitmap of its measured size.
	 */
	public static Bitmap getBitmapFromView(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
				Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static GeoPoint wgs2Bd(GeoPoint point) {
		return CoordinateConvert.fromWgs84ToBaidu(point);
	}

	public static GeoPoint wgs2Bd(double lng, double lat) {
		return wgs2Bd(new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6)));
	}

	/**
	 * BD-09 to GCJ-02, the inverse of the map's last step.
	 */
	public static GeoPoint bd2Gcj(double lng, double lat) {
		double x = lng - 0.0065, y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new GeoPoint((int) (z * Math.sin(theta) * 1e6), (int) (z * Math.cos(theta) * 1e6));
	}

	/**
	 * Sizes a ListView inside a scrolling screen to show all its rows.
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
