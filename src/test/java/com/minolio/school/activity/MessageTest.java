/*
 * Covers the message boxes on the main screen's message tab, the detail screen's reply and delete
 * actions, and sending from both roles. It reuses ListScreensTest's static helpers. Delivery is
 * confirmed by signing in as the recipient and reading that inbox through DAOS directly, so after
 * inboxHas the signed-in user is the recipient.
 */
package com.minolio.school.activity;

import static com.minolio.school.activity.ListScreensTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.minolio.school.AppTestBase;
import com.minolio.school.R;
import com.minolio.school.utils.SSGUtils;
import com.minolio.school.webservice.dao.DAOS;
import com.minolio.school.webservice.pojo.MessageBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MessageTest extends AppTestBase {
	private static <T extends android.app.Activity> T open(Intent i, Class<T> c) {
		// Fails early when a click opened a different screen than expected.
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Whether uid's inbox on the server holds a message from fromName with this text. */
	private static boolean inboxHas(String uid, String role, String fromName, String text) {
		// Switches the session to the recipient before the query, replacing the sender's sign-in.
		signIn(uid, role);
		// Returns on the first message that matches both the sender name and the text; an empty
		// list gives false.
		for (MessageBean m : new DAOS().getMessageList("T", SSGUtils.formatDateTime(System.currentTimeMillis()), true)) {
			if (m.getFromName().equals(fromName) && m.getContent().equals(text)) return true;
		}
		return false;
	}

	@Test
	public void boxesDetailReplyAndDelete() throws Exception {
		signIn("10001", "1");
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.tab_message).performClick();
		// The message tab's fragment is added under the tag "tab1", possibly after the click
		// returns, so it is polled.
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab1") != null);
		View box = main.getSupportFragmentManager().findFragmentByTag("tab1").getView();
		ListView l = (ListView) box.findViewById(R.id.listview);
		// This is a plain ListView with no header, so row 0 holds data.
		waitFor(() -> l.getAdapter().getCount() == 3);
		assertEquals("来自于: 陈静(教师)|2025/11/20 09:00:00", row(l, 0));
		assertEquals("来自于: 刘伟(教师)|2025/11/19 16:40:00", row(l, 1));

		Intent detail = click(main, l, 0);
		MessageInfoActivity info = open(detail, MessageInfoActivity.class);
		assertEquals("来自于: 陈静(教师)", text(info, R.id.tv_title));
		assertEquals("收到，祝早日康复。", text(info, R.id.tv_content));
		info.onOptionsItemSelected(new RoboMenuItem(R.id.send));
		// The reply screen comes with the sender preset as recipient and its recipient button
		// disabled.
		MessageSendActivity reply = open(shadowOf(info).getNextStartedActivity(), MessageSendActivity.class);
		assertEquals("陈静", text(reply, R.id.btn_to));
		assertFalse(reply.findViewById(R.id.btn_to).isEnabled());

		info.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(info::isFinishing);
		// 99 is the result code the detail screen sets after deleting. Handing it back to the main
		// screen makes the box reload, dropping to two rows.
		assertEquals(99, shadowOf(info).getResultCode());
		shadowOf(main).receiveResult(detail, 99, null);
		waitFor(() -> l.getAdapter().getCount() == 2);
		assertEquals("来自于: 刘伟(教师)|2025/11/19 16:40:00", row(l, 0));

		// Switching to the outbox reloads the same ListView; the wait ends when row 0 carries the
		// sent prefix.
		box.findViewById(R.id.tv_outbox).performClick();
		waitFor(() -> row(l, 0).startsWith("发送给"));
		assertEquals(2, l.getAdapter().getCount());
		assertEquals("发送给: 陈静(教师)|2025/11/20 08:10:00", row(l, 0));
		assertEquals("发送给: 陈静(教师)", text(open(click(main, l, 0), MessageInfoActivity.class), R.id.tv_title));
	}

	@Test
	public void parentWritesToATeacher() throws Exception {
		signIn("10001", "1");
		MessageSendActivity s = start(MessageSendActivity.class);
		s.findViewById(R.id.btn_send).performClick();
		assertEquals("请选择收件人.", ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.btn_to).performClick();
		// For a parent, the recipient choice is a dialog that appears asynchronously, so it is
		// awaited.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(d).getItems();
		// Item order is not assumed; the index is picked by the name prefix.
		int liu = items[0].toString().startsWith("刘伟") ? 0 : 1;
		assertEquals("刘伟-一年级(1)班", items[liu].toString());
		shadowOf(d).clickOnItem(liu);
		assertEquals("刘伟", text(s, R.id.btn_to));
		s.findViewById(R.id.btn_send).performClick();
		// With a recipient but no text, sending is refused with a toast.
		assertEquals("请填写信件内容", ShadowToast.getTextOfLatestToast());
		((EditText) s.findViewById(R.id.et_content)).setText("听写本已签字。");
		s.findViewById(R.id.btn_send).performClick();
		waitFor(s::isFinishing);
		// Delivery is checked in the teacher's own inbox, under the parent's name as sender.
		assertTrue(inboxHas("50002", "5", "张小明", "听写本已签字。"));
	}

	@Test
	public void teacherWritesToAStudentPickedInTheManager() throws Exception {
		signIn("50001", "5");
		MessageSendActivity s = start(MessageSendActivity.class);
		s.findViewById(R.id.btn_to).performClick();
		// A teacher picks the recipient on StuManagerActivity instead of a dialog, and that screen
		// is opened with a _box extra.
		Intent pick = shadowOf(s).getNextStartedActivity();
		assertEquals(StuManagerActivity.class.getName(), pick.getComponent().getClassName());
		assertTrue(pick.hasExtra("_box"));
		// The manager's reply is simulated with result 99 and the student's id and name. The name
		// becomes the recipient button's label.
		shadowOf(s).receiveResult(pick, 99, new Intent().putExtra("_id", "10002").putExtra("_name", "李小红"));
		assertEquals("李小红", text(s, R.id.btn_to));
		((EditText) s.findViewById(R.id.et_content)).setText("小红今天很棒。");
		s.findViewById(R.id.btn_send).performClick();
		waitFor(s::isFinishing);
		assertTrue(inboxHas("10002", "1", "陈静", "小红今天很棒。"));
	}
}
