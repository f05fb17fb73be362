/*
 * Feeds literal JSON text to the JSON readers and checks the beans they build. It covers row
 * order, text fields turned into floats and ints, null for empty text, zero for unparseable
 * numbers, and JSONException for missing keys or non-JSON text. The last test calls WebServiceApi
 * with null arguments and expects the fault text back as an IOException message.
 */
package com.minolio.school.webservice.dao;

import static org.junit.Assert.*;

import com.minolio.school.AppTestBase;
import com.minolio.school.webservice.pojo.AlarmBean;
import com.minolio.school.webservice.pojo.HintMsgBean;
import com.minolio.school.webservice.pojo.StudentBean;
import com.minolio.school.webservice.pojo.TrackBean;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.junit.Test;

public class JSONTest extends AppTestBase {
	@Test
	public void parsesRowsInOrder() throws Exception {
		// Each row carries keys F0 to F4. F2 and F3 become the longitude and latitude floats, and
		// F4 becomes the station text, which may be empty.
		List<TrackBean> list = JSON.getTrackList("{\"List\":[{\"F0\":\"1\",\"F1\":\"t1\",\"F2\":\"120.15\",\"F3\":\"30.27\",\"F4\":\"\"},"
				+ "{\"F0\":\"2\",\"F1\":\"t2\",\"F2\":\"120.16\",\"F3\":\"30.28\",\"F4\":\"基站\"}]}");
		assertEquals(2, list.size());
		assertEquals("t2", list.get(1).getTime());
		assertEquals(120.15f, list.get(0).getLng(), 0);
		assertEquals(30.27f, list.get(0).getLat(), 0);
		assertEquals("基站", list.get(1).getStation());
		// An empty List array gives an empty list, not null.
		assertTrue(JSON.getExamList("{\"List\":[]}").isEmpty());
	}

	@Test
	public void emptyTextGivesNull() throws Exception {
		// Empty or null text gives null rather than throwing.
		assertNull(JSON.getNoticeList(""));
		assertNull(JSON.getStudentInfo(null));
		assertNull(JSON.getVerifyInfo(""));
	}

	@Test
	public void badNumbersBecomeZero() throws Exception {
		// an alarm keeps the coordinate parsed before the bad one; a location drops both
		AlarmBean alarm = JSON.getAlarmList("{\"List\":[{\"F0\":\"1\",\"F3\":\"t\",\"F4\":\"离校\",\"F5\":\"113.2\",\"F6\":\"\",\"F10\":\"张\"}]}").get(0);
		assertEquals(113.2f, alarm.getLng(), 0);
		assertEquals(0f, alarm.getLat(), 0);
		StudentBean loc = JSON.getStudentLoc("{\"F1\":\"t\",\"F2\":\"30.27\",\"F3\":\"x\",\"F4\":\"\",\"F6\":\"\"}");
		assertEquals(0f, loc.getLat(), 0);
		assertEquals(0f, loc.getLng(), 0);
	}

	@Test
	public void missingKeyOrBadTextThrows() {
		// A row missing its keys, an object without List, and non-JSON text must each throw
		// JSONException.
		for (String text : new String[] {"{\"List\":[{\"F0\":\"1\"}]}", "{}", "not json"}) {
			try {
				JSON.getClockList(text);
				fail(text);
			} catch (JSONException expected) {
			}
		}
	}

	@Test
	public void hintCountsKeepTheirOwnFields() throws Exception {
		HintMsgBean h = JSON.getHintMsg("{\"GGCount\":\"1\",\"FJCount\":\"2\",\"HDCount\":\"3\",\"FDCount\":\"4\","
				+ "\"ZLCount\":\"5\",\"XXCount\":\"6\",\"ECCount\":\"7\",\"BJCount\":\"8\"}");
		// Each count is read from its own key: HDCount gives 3 and FDCount gives 4.
		assertEquals(3, h.getHdCount());
		assertEquals(4, h.getFdCount());
	}

	@Test
	public void serverFaultIsRaised() throws Exception {
		try {
			new WebServiceApi(null).getStudentInfo(null, "10001");
			fail();
		} catch (IOException e) {
			assertEquals("Invalid MySoapHeader", e.getMessage());
		}
	}
}
