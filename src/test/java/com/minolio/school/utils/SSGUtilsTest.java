/*
 * Checks SSGUtils with fixed inputs: date parsing, formatting and field extraction, strict time
 * order, month lengths, MD5 text, and BD-09 to GCJ-02 coordinate conversion.
 */
package com.minolio.school.utils;

import static org.junit.Assert.*;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.minolio.school.AppTestBase;

import java.util.Calendar;

import org.junit.Test;

public class SSGUtilsTest extends AppTestBase {
	@Test
	public void datesRoundTripThePickersUnpaddedText() {
		// The pickers produce unpadded fields, which parseDateTime accepts. formatDateTime pads
		// each field to two digits, and the padded text parses back to the same millis.
		long t = SSGUtils.parseDateTime("2026/3/5 8:0:7");
		assertEquals("2026/03/05 08:00:07", SSGUtils.formatDateTime(t));
		assertEquals(t, SSGUtils.parseDateTime("2026/03/05 08:00:07"));
		assertEquals(3, SSGUtils.getDtDesc("2026/03/05 08:00:07", SSGUtils.DateType.MONTH));
		assertEquals(5, SSGUtils.getDtDesc("2026/03/05 08:00:07", SSGUtils.DateType.DAY));
		assertEquals(8, SSGUtils.getDtDesc("2026/03/05 08:00:07", SSGUtils.DateType.HOUR));
		assertEquals(7, SSGUtils.getDtDesc("2026/03/05 08:00:07", SSGUtils.DateType.SECOND));
		// For YEAR, an empty string gives the current year.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), SSGUtils.getDtDesc("", SSGUtils.DateType.YEAR));
	}

	@Test
	public void timeAfterNeedsALaterEnd() {
		// isTimeAfter is true only when the second time is strictly later; equal times give false.
		assertTrue(SSGUtils.isTimeAfter("2026/03/05 08:00:00", "2026/03/05 08:00:01"));
		assertFalse(SSGUtils.isTimeAfter("2026/03/05 08:00:00", "2026/03/05 08:00:00"));
		assertFalse(SSGUtils.isTimeAfter("2026/03/06 00:00:00", "2026/03/05 23:59:59"));
	}

	@Test
	public void monthLengths() {
		// 2012 is a leap year, so February has 29 days, while 2013 has 28.
		assertEquals(29, SSGUtils.getMaxDayOfMonth(2012, 2));
		assertEquals(28, SSGUtils.getMaxDayOfMonth(2013, 2));
		assertEquals(30, SSGUtils.getMaxDayOfMonth(2026, 4));
		assertEquals(31, SSGUtils.getMaxDayOfMonth(2026, 12));
	}

	@Test
	public void md5IsLowerCaseHex() {
		// md5 yields the digest as 32 lower-case hex digits.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", SSGUtils.md5("123456"));
	}

	@Test
	public void baiduPointsConvertBackToMarsCoordinates() {
		// Beijing, WGS-84: the China offset moves it some hundred metres north-east, BD-09 a further 0.006/0.0065
		double lat = 39.9042, lng = 116.4074;
		GeoPoint bd = SSGUtils.wgs2Bd(lng, lat);
		// The GeoPoint overload takes degrees × 1e6, latitude first, so 39.9042 becomes 39904200,
		// and it must match the double overload.
		assertEquals(bd, SSGUtils.wgs2Bd(new GeoPoint(39904200, 116407400)));
		GeoPoint gcj = SSGUtils.bd2Gcj(bd.getLongitudeE6() / 1e6, bd.getLatitudeE6() / 1e6);
		assertEquals(0.0060, (bd.getLatitudeE6() - gcj.getLatitudeE6()) / 1e6, 0.0005);
		assertEquals(0.0065, (bd.getLongitudeE6() - gcj.getLongitudeE6()) / 1e6, 0.0005);
		double dLat = gcj.getLatitudeE6() / 1e6 - lat, dLng = gcj.getLongitudeE6() / 1e6 - lng;
		// The GCJ-02 shift from WGS-84 must fall within these bounds, in degrees, for this point.
		assertTrue("lat offset " + dLat, dLat > 0.0005 && dLat < 0.003);
		assertTrue("lng offset " + dLng, dLng > 0.004 && dLng < 0.008);
	}
}
