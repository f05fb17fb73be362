/*
 * Walks a teacher through sending homework. FixupWorkActivity refuses to go on without a title and
 * content, then passes them as _title and _content extras to FixupWorkInfoActivity. There, the
 * send action asks for a start time first and then for a class, while times, grade, class and
 * subject are picked through dialogs. The final send is confirmed, toasts success and finishes the
 * activity, and DAOS reads the homework back.
 */
package com.minolio.school.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.minolio.school.AppTestBase;
import com.minolio.school.R;
import com.minolio.school.webservice.dao.DAOS;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FixupWorkTest extends AppTestBase {
	/** Clicks v and waits for the dialog it opens. */
	static AlertDialog open(View v) throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		v.performClick();
		// Comparing against the dialog seen before the click waits for a new one, so this also
		// works when the dialog appears only after queued work runs.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void teacherSendsHomework() throws Exception {
		signIn("50001", "5");
		FixupWorkActivity f = Robolectric.buildActivity(FixupWorkActivity.class).setup().get();
		f.findViewById(R.id.btn_next).performClick();
		assertEquals(f.getString(R.string.input_work), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(f).getNextStartedActivity());
		((EditText) f.findViewById(R.id.et_title)).setText("口算第13页");
		((EditText) f.findViewById(R.id.et_content)).setText("完成并签字");
		f.findViewById(R.id.btn_next).performClick();
		Intent next = shadowOf(f).getNextStartedActivity();
		assertEquals("口算第13页", next.getStringExtra("_title"));
		assertEquals("完成并签字", next.getStringExtra("_content"));

		FixupWorkInfoActivity a = Robolectric.buildActivity(FixupWorkInfoActivity.class, next).setup().get();
		a.onOptionsItemSelected(new RoboMenuItem(R.id.send));
		assertEquals(a.getString(R.string.input_s_time), ShadowToast.getTextOfLatestToast());

		// The first picker is accepted as shown; the second picker's year is raised by one before
		// accepting, giving a date a year past its initial value.
		open(a.findViewById(R.id.layout1)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlertDialog d = open(a.findViewById(R.id.layout2));
		NumberPicker year = d.findViewById(R.id.np_year);
		year.setValue(year.getValue() + 1);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ListView lv = (ListView) a.findViewById(R.id.listview);
		// a class of another grade is dropped when the grade changes
		shadowOf(open(a.findViewById(R.id.layout3))).clickOnItem(1); // 二年级
		waitFor(() -> lv.getAdapter().getCount() == 1);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		shadowOf(open(a.findViewById(R.id.layout3))).clickOnItem(0); // 一年级
		waitFor(() -> lv.getAdapter().getCount() == 2);
		shadowOf(open(a.findViewById(R.id.layout4))).clickOnItem(1); // 数学
		// Sending now fails with input_class, which shows that the class picked under the other
		// grade was cleared.
		a.onOptionsItemSelected(new RoboMenuItem(R.id.send));
		assertEquals(a.getString(R.string.input_class), ShadowToast.getTextOfLatestToast());
		View row = lv.getAdapter().getView(0, null, lv);
		lv.performItemClick(row, 0, 0);
		// iv_p turning visible on the clicked row is how the selection shows.
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_p).getVisibility());

		a.onOptionsItemSelected(new RoboMenuItem(R.id.send));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "作业发送成功.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.isFinishing());
		// The first entry of the list read back through DAOS carries the new title, which confirms
		// the homework was stored.
		assertEquals("口算第13页", new DAOS().getHomeWorkList("101", "1", "").get(0).getTitle());
	}
}
