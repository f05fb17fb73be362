/*
 * Drives the exam, score, clock-in, homework and online-study list screens under Robolectric, and
 * checks the rows they show and the screens their clicks open. Each test signs in through the base
 * class, starts a screen, and waits until the adapter reaches the expected count, because loading
 * is asynchronous. Rows are then read through the static helpers, which MessageTest also imports.
 * On pull-to-refresh lists position 0 is not a data row, so data is read from position 1 on.
 */
package com.minolio.school.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.ecifos.lib.pulltorefresh.PullToRefreshListView;

import com.minolio.school.AppTestBase;
import com.minolio.school.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ListScreensTest extends AppTestBase {
	/**
	 * Builds the intent from extras read as key/value pairs, so start(c, "_id", "10003") puts one
	 * extra. An odd count throws ArrayIndexOutOfBoundsException on the last key. setup() takes the
	 * activity through create, start and resume.
	 */
	static <T extends Activity> T start(Class<T> c, String... extras) {
		Intent i = new Intent();
		for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Unwraps the pull-to-refresh widget to its inner ListView, whose adapter also counts the
	 * header row.
	 */
	static ListView ptr(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.ptr_listview)).getRefreshableView();
	}

	/** text1|text2 of the row at a list position. */
	static String row(ListView l, int pos) {
		// A null convertView makes the adapter inflate a fresh row, so the result does not depend
		// on rows already on screen.
		View v = l.getAdapter().getView(pos, null, l);
		return text(v, R.id.text1) + "|" + text(v, R.id.text2);
	}

	/**
	 * Takes either an Activity or a View; anything else fails the cast, and a missing id or a
	 * non-TextView fails with an exception.
	 */
	static String text(Object o, int id) {
		View v = o instanceof Activity ? ((Activity) o).findViewById(id) : ((View) o).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	static Intent click(Activity a, ListView l, int pos) {
		// The position doubles as the row id. The started intent is taken off the shadow's queue,
		// so a second call returns the next intent or null.
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void examsThenScores() throws Exception {
		signIn("10001", "1");
		ExamListActivity a = start(ExamListActivity.class);
		ListView l = ptr(a);
		// A count of 3 is the header plus two exams.
		waitFor(() -> l.getAdapter().getCount() == 3);
		assertEquals("期中考试|时间: 2025/11/10 09:00:00", row(l, 1));
		assertEquals("第一次月考|时间: 2025/10/10 09:00:00", row(l, 2));
		Intent next = click(a, l, 1);
		assertEquals(ScoreListActivity.class.getName(), next.getComponent().getClassName());
		// ScoreListActivity uses a plain ListView with no header, so its rows start at position 0.
		ScoreListActivity s = Robolectric.buildActivity(ScoreListActivity.class, next).setup().get();
		ListView sl = (ListView) s.findViewById(R.id.listview);
		waitFor(() -> sl.getAdapter().getCount() == 3);
		assertEquals("语文|成绩: 95", row(sl, 0));
		assertEquals("数学|成绩: 100", row(sl, 1));
	}

	@Test
	public void teacherSeesAStudentsExamsAndClockIns() throws Exception {
		signIn("50001", "5");
		ExamListActivity a = start(ExamListActivity.class, "_id", "10003", "_name", "王小刚");
		ListView l = ptr(a);
		waitFor(() -> l.getAdapter().getCount() == 2);
		assertEquals("王小刚", text(a, R.id.tv_name));
		assertEquals("2024020105", text(a, R.id.tv_stuid));
		assertEquals("期中考试|时间: 2025/11/10 09:00:00", row(l, 1));
		Intent next = click(a, l, 1);
		// The exam id travels in "_id", while "_name" carries the student id that was passed to
		// the list.
		assertEquals("3", next.getStringExtra("_id"));
		assertEquals("10003", next.getStringExtra("_name"));

		ListView c = ptr(start(ClockListActivity.class, "_id", "10003"));
		waitFor(() -> c.getAdapter().getCount() == 2);
		assertEquals("到校|时间: 2025/11/20 07:55:45", row(c, 1));
		// an unknown student: the loading dialog goes and the screen stays open
		ClockListActivity none = start(ClockListActivity.class, "_id", "99999");
		// Hiding the loading dialog shows the request has ended; the list itself may stay empty.
		waitFor(() -> !none.mLoadingDialog.isShowing());
		assertFalse(none.isFinishing());
	}

	@Test
	public void homeworkThenDetail() throws Exception {
		signIn("10001", "1");
		HomeListActivity a = start(HomeListActivity.class);
		ListView l = ptr(a);
		waitFor(() -> l.getAdapter().getCount() == 4);
		assertEquals("认识钟表|发布时间: 2025/11/20 15:20:00", row(l, 1));
		assertEquals("数学口算练习|发布时间: 2025/11/17 15:30:00", row(l, 3));
		HomeInfoActivity h = Robolectric.buildActivity(HomeInfoActivity.class, click(a, l, 1)).setup().get();
		assertEquals("认识钟表", text(h, R.id.tv_title));
		assertEquals("作业发布时间:2025/11/20 15:20:00", text(h, R.id.tv_ftime));
		assertEquals("提交作业时间:2025/11/21 08:00:00", text(h, R.id.tv_etime));
		assertEquals("在家观察钟表，记录起床和睡觉的时间。", text(h, R.id.tv_content));
	}

	@Test
	public void parentClockIns() throws Exception {
		signIn("10001", "1");
		ListView l = ptr(start(ClockListActivity.class));
		// Six rows are the header plus five clock-ins.
		waitFor(() -> l.getAdapter().getCount() == 6);
		assertEquals("到校|时间: 2025/11/20 07:45:10", row(l, 1));
		assertEquals("离校|时间: 2025/11/19 16:30:12", row(l, 2));
	}

	@Test
	public void onlineStudyOpensSite() throws Exception {
		signIn("10001", "1");
		OnlineStudyActivity a = start(OnlineStudyActivity.class);
		ListView l = ptr(a);
		waitFor(() -> l.getAdapter().getCount() == 4);
		assertEquals("英语绘本阅读|http://study.school.example/english", row(l, 2));
		// The row's second text is the address that the click opens as an ACTION_VIEW intent.
		Intent view = click(a, l, 2);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://study.school.example/english", view.getDataString());
	}
}
