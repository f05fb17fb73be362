/*
 * Drives the student manager screen under Robolectric. A helper picks a grade and then a class
 * from two dialogs and waits for the student list to load. The tests use it to check the three
 * tool entries offered for a student, and the box mode, where tapping a student hands it back to
 * the caller instead.
 */
package com.minolio.school.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.minolio.school.AppTestBase;
import com.minolio.school.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class StuManagerTest extends AppTestBase {
	/** Picks 一年级, then 一年级(1)班, and waits for its two students. */
	private static ListView pickClass(StuManagerActivity a) throws Exception {
		a.findViewById(R.id.layout1).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog grades = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("二年级", shadowOf(grades).getItems()[1].toString());
		shadowOf(grades).clickOnItem(0);
		assertEquals("一年级", ListScreensTest.text(a, R.id.tv_grade));
		a.findViewById(R.id.layout2).performClick();
		// getLatestAlertDialog keeps returning the grade dialog until the class dialog opens, so
		// the wait compares identity rather than checking for null.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != grades);
		assertEquals(a.getString(R.string.input_class), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("一年级(1)班", ListScreensTest.text(a, R.id.tv_class));
		ListView l = (ListView) a.findViewById(R.id.listview);
		// The students appear some time after the class is chosen, so the list is polled until
		// both rows are present.
		waitFor(() -> l.getAdapter().getCount() == 2);
		assertEquals("张小明|编号: 10001", ListScreensTest.row(l, 0));
		return l;
	}

	@Test
	public void gradeClassStudentThenTools() throws Exception {
		signIn("50001", "5");
		StuManagerActivity a = ListScreensTest.start(StuManagerActivity.class);
		// Opening the class dialog before any grade is chosen only shows a toast and opens no
		// dialog.
		a.findViewById(R.id.layout2).performClick();
		assertEquals(a.getString(R.string.input_grade), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		ListView l = pickClass(a);
		Class<?>[] tools = {LocationActivity.class, ClockListActivity.class, ExamListActivity.class};
		for (int i = 0; i < 3; i++) {
			// Position 1 is the second student. Each pass reopens the three-item menu and picks
			// item i, which must start tools[i] with that student's id and name as extras.
			l.performItemClick(null, 1, 1);
			AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(3, shadowOf(menu).getItems().length);
			shadowOf(menu).clickOnItem(i);
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(tools[i].getName(), next.getComponent().getClassName());
			assertEquals("10002", next.getStringExtra("_id"));
			assertEquals("李小红", next.getStringExtra("_name"));
		}
	}

	@Test
	public void boxModeReturnsTheStudent() throws Exception {
		signIn("50001", "5");
		StuManagerActivity a = ListScreensTest.start(StuManagerActivity.class, "_box", "message");
		pickClass(a).performItemClick(null, 1, 1);
		assertTrue(a.isFinishing());
		// With the _box extra set, the tap finishes the screen with result code 99 and the
		// student's id and name as result extras.
		assertEquals(99, shadowOf(a).getResultCode());
		assertEquals("10002", shadowOf(a).getResultIntent().getStringExtra("_id"));
		assertEquals("李小红", shadowOf(a).getResultIntent().getStringExtra("_name"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
