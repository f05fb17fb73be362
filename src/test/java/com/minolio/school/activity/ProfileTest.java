/*
 * Checks the profile and more tabs of the main screen for both roles, and the password change
 * screen. openTab signs in, builds MainActivity and waits for a view that exists only on the
 * chosen tab. changePass drives ModifyPassActivity, then checks that the server session and a
 * fresh login accept the new password.
 */
package com.minolio.school.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.minolio.school.AppTestBase;
import com.minolio.school.BaseActivity;
import com.minolio.school.R;
import com.minolio.school.webservice.dao.DAOS;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTestBase {
	private static MainActivity openTab(String uid, String role, int tab) throws Exception {
		signIn(uid, role);
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		m.findViewById(tab).performClick();
		// Any tab other than tab_my is awaited through btn_exit, the more tab's marker view.
		waitFor(() -> m.findViewById(tab == R.id.tab_my ? R.id.tv_role : R.id.btn_exit) != null);
		return m;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void profileShowsUserAndAvatar() throws Exception {
		MainActivity m = openTab("10001", "1", R.id.tab_my);
		// The fields are joined with spaces so the whole parent profile is compared in one
		// assertion.
		assertEquals("张小明 男 家长 10001 2025010101 E0010001", text(m, R.id.tv_name) + " " + text(m, R.id.tv_sex)
				+ " " + text(m, R.id.tv_role) + " " + text(m, R.id.tv_user) + " " + text(m, R.id.tv_sid) + " "
				+ text(m, R.id.tv_cid));
		// layout1 stays hidden for a parent; the teacher check below expects it shown.
		assertFalse(m.findViewById(R.id.layout1).isShown());
		ImageView photo = (ImageView) m.findViewById(R.id.civ_photo);
		// the placeholder shares the resource's cached bitmap; the avatar is decoded from its download
		Bitmap placeholder = ((BitmapDrawable) m.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
		// The wait compares by reference, ending only when the ImageView holds a bitmap other than
		// the placeholder's.
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap() != placeholder);

		MainActivity t = openTab("50001", "5", R.id.tab_my);
		assertEquals("陈静 教师 班主任 一年级组", text(t, R.id.tv_name) + " " + text(t, R.id.tv_role) + " "
				+ text(t, R.id.tv_job) + " " + text(t, R.id.tv_dept));
		assertTrue(t.findViewById(R.id.layout1).isShown() && t.findViewById(R.id.layout2).isShown());
	}

	/** Changes the password on ModifyPassActivity: a mismatch first, then 123456 -> 654321. */
	private static void changePass(Intent i, String uid, String role) throws Exception {
		ModifyPassActivity a = Robolectric.buildActivity(ModifyPassActivity.class, i).setup().get();
		// The user name field comes prefilled with the signed-in id.
		assertEquals(uid, text(a, R.id.et_name));
		((TextView) a.findViewById(R.id.et_pass1)).setText(PASS);
		((TextView) a.findViewById(R.id.et_pass2)).setText("654321");
		((TextView) a.findViewById(R.id.et_pass3)).setText("654322");
		a.onOptionsItemSelected(new RoboMenuItem(R.id.ok));
		// The two new-password fields differ, so the screen refuses with a toast.
		assertEquals("输入的两次新密码不一致, 请重新输入.", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.et_pass3)).setText("654321");
		// With matching fields the change is sent, and the screen finishes asynchronously.
		a.onOptionsItemSelected(new RoboMenuItem(R.id.ok));
		waitFor(a::isFinishing);
		assertEquals("密码修改成功.", ShadowToast.getTextOfLatestToast());
		// the session goes on with the new password
		assertEquals(10, new DAOS().getNoticeList("0", "1", "").size());
		// A fresh login for the same role accepts the new password.
		assertTrue(new DAOS().login(uid, "654321", role, ""));
	}

	@Test
	public void moreShowsVersionChangesPasswordAndExits() throws Exception {
		MainActivity m = openTab("10001", "1", R.id.tab_more);
		// The more tab shows the app's version name.
		assertEquals("1.0", text(m, R.id.tv_version));
		// layout_5 opens the password screen.
		m.findViewById(R.id.layout_5).performClick();
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(ModifyPassActivity.class.getName(), i.getComponent().getClassName());
		changePass(i, "10001", "1");
		m.findViewById(R.id.btn_exit).performClick();
		// Exit finishes the screen at once and clears both static user fields.
		assertTrue(m.isFinishing());
		assertNull(BaseActivity.student);
		assertNull(BaseActivity.teacher);
	}

	@Test
	public void teacherChangesPassword() throws Exception {
		signIn("50001", "5");
		// A teacher reaches the same screen through a plain intent.
		changePass(new Intent(RuntimeEnvironment.getApplication(), ModifyPassActivity.class), "50001", "5");
	}
}
