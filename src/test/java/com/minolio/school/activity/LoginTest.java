/*
 * Exercises the sign-in screen: form validation, saved accounts that prefill the form, the account
 * popup with pick and delete, the update dialog that downloads through VerifyService, and the
 * register screen that sends SMS commands. Saved accounts are written through LoginUserProvider,
 * either by a successful sign-in or by direct inserts. Each new LoginActivity reads them back when
 * it is created. Private fields such as the account popup are reached by reflection, and
 * asynchronous work is awaited with waitFor.
 */
package com.minolio.school.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.minolio.school.AppTestBase;
import com.minolio.school.BaseActivity;
import com.minolio.school.R;
import com.minolio.school.activity.task.verify.VerifyService;
import com.minolio.school.db.LoginUserProvider;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class LoginTest extends AppTestBase {
	private static LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static TextView view(android.app.Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	private static String text(android.app.Activity a, int id) {
		return view(a, id).getText().toString();
	}

	/**
	 * Returns the spinner position, not the role code: role "1" shows as position 0 and role "5"
	 * as position 1, as the saved-account test traces.
	 */
	private static int role(LoginActivity a) {
		return ((Spinner) a.findViewById(R.id.sp_role)).getSelectedItemPosition();
	}

	/**
	 * Sets both fields and the role spinner before clicking, so each call replaces whatever an
	 * earlier call or a saved account left in the form.
	 */
	private static void submit(LoginActivity a, String name, String pass, int role) {
		view(a, R.id.et_login_name).setText(name);
		view(a, R.id.et_login_pass).setText(pass);
		((Spinner) a.findViewById(R.id.sp_role)).setSelection(role);
		a.findViewById(R.id.btn_login_submit).performClick();
	}

	@Test
	public void emptyOrWrongPasswordToasts() throws Exception {
		LoginActivity a = open();
		// A fresh screen with no saved account has empty fields, so the empty-field toast is
		// expected.
		a.findViewById(R.id.btn_login_submit).performClick();
		assertEquals(a.getString(R.string.login_null), ShadowToast.getTextOfLatestToast());
		submit(a, "10001", "", 0);
		// The count proves a second toast was shown, since its text is the same as the first.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(a.getString(R.string.login_null), ShadowToast.getTextOfLatestToast());
		submit(a, "10001", "654321", 0);
		// A wrong password fails only after the asynchronous login returns, hence the wait. No
		// screen starts and no student is stored.
		waitFor(() -> a.getString(R.string.login_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertNull(BaseActivity.student);
	}

	@Test
	public void signInSavesAccountThatPrefillsTheForm() throws Exception {
		LoginActivity a = open();
		submit(a, "10001", PASS, 0);
		waitFor(a::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("张小明", BaseActivity.student.getStuName());
		// This screen is new, so its filled fields can only come from the account saved by the
		// first sign-in.
		LoginActivity b = open();
		assertEquals("10001", text(b, R.id.et_login_name));
		assertEquals(PASS, text(b, R.id.et_login_pass));
		submit(b, "50001", PASS, 1);
		waitFor(b::isFinishing);
		// The most recent sign-in wins: the form shows the second account and role position 1.
		LoginActivity c = open();
		assertEquals("50001", text(c, R.id.et_login_name));
		assertEquals(1, role(c));
	}

	private static PopupWindow showAccounts(LoginActivity a) {
		a.findViewById(R.id.iv_user).performClick();
		// mUserPop is private; reflection reads the popup that the icon click should have shown.
		PopupWindow pop = ReflectionHelpers.getField(a, "mUserPop");
		assertTrue(pop.isShowing());
		return pop;
	}

	@Test
	public void savedAccountsPickAndDelete() throws Exception {
		// Each row is {user, role code, save date}; the second account has the later save date.
		for (String[] u : new String[][] {{"10001", "1", "1"}, {"50001", "5", "2"}}) {
			ContentValues v = new ContentValues();
			v.put("login_username", u[0]);
			v.put("login_password", PASS);
			v.put("login_userrole", u[1]);
			v.put("login_savedate", Long.parseLong(u[2]));
			RuntimeEnvironment.getApplication().getContentResolver().insert(LoginUserProvider.CONTENT_URI, v);
		}
		LoginActivity a = open();
		// The account with save date 2 prefills the form and sits at row 0 of the popup, so row 1
		// is the older account.
		assertEquals("50001", text(a, R.id.et_login_name));
		PopupWindow pop = showAccounts(a);
		ListView list = (ListView) pop.getContentView().findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("10001", rowText(row, R.id.text1));
		assertEquals("家长", rowText(row, R.id.text2));
		// Picking a row fills the name, password and role, and closes the popup.
		list.performItemClick(row, 1, 1);
		assertFalse(pop.isShowing());
		assertEquals("10001", text(a, R.id.et_login_name));
		assertEquals(PASS, text(a, R.id.et_login_pass));
		assertEquals(0, role(a));

		pop = showAccounts(a);
		list = (ListView) pop.getContentView().findViewById(R.id.listview);
		list.getAdapter().getView(1, null, list).findViewById(R.id.iv_clean).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(d).getMessage().toString().contains("10001"));
		// Confirming the delete closes the popup. The form then falls back to the one account
		// left, role 5 at spinner position 1.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// pop is reassigned above, so the lambda needs this effectively final copy.
		PopupWindow shown = pop;
		waitFor(() -> !shown.isShowing());
		assertEquals("50001", text(a, R.id.et_login_name));
		assertEquals(1, role(a));
		assertEquals(1, showAccounts(a).getContentView().<ListView>findViewById(R.id.listview).getAdapter().getCount());
	}

	private static String rowText(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void updateDialogDownloadsAndOpensTheApk() throws Exception {
		LoginActivity a = open();
		// The update dialog appears only after the screen's own check returns, so the test waits
		// for it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件更新", shadowOf(d).getTitle().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// One-element arrays let the lambdas keep the intent they polled. getNextStartedService
		// consumes the intent, so it must be saved on the first non-null poll.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(a).getNextStartedService()) != null);
		Intent svc = started[0];
		assertEquals(VerifyService.class.getName(), svc.getComponent().getClassName());
		assertTrue(svc.getStringExtra("_url").endsWith("/school-2.0.apk"));
		// The service is built from the captured intent and given a start command. Its download
		// ends in an install intent for a non-empty file.
		VerifyService s = Robolectric.buildService(VerifyService.class, svc).create().startCommand(0, 1).get();
		Intent[] install = new Intent[1];
		waitFor(() -> (install[0] = shadowOf(s).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertTrue(new File(install[0].getData().getPath()).length() > 0);
		// a sticky restart brings no intent
		Robolectric.buildService(VerifyService.class).create().get().onStartCommand(null, 0, 2);
	}

	@Test
	public void registerSendsBindAndRegisterSms() throws Exception {
		LoginActivity l = open();
		l.findViewById(R.id.tv_register).performClick();
		// The register link's intent is fed into a new RegisterActivity.
		Intent i = shadowOf(l).getNextStartedActivity();
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, i).setup().get();
		// A seven-digit card number is rejected with a toast before any SMS goes out.
		view(a, R.id.et_num1).setText("1380001");
		a.findViewById(R.id.btn_bind).performClick();
		assertEquals("请填写正确的设备卡号.", ShadowToast.getTextOfLatestToast());
		view(a, R.id.et_num1).setText("13800010001");
		a.findViewById(R.id.btn_bind).performClick();
		// getLastSentTextMessageParams reports the most recent text sent through the default
		// SmsManager.
		var sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800010001", sms.getDestinationAddress());
		assertEquals("IP#203.0.113.10:5566", sms.getText());
		// The bound card number is copied into the second number field.
		assertEquals("13800010001", text(a, R.id.et_num2));
		view(a, R.id.et_server).setText("school.example:5567");
		// Editing the server field replaces the default address in the bind message's IP# payload.
		a.findViewById(R.id.btn_bind).performClick();
		assertEquals("IP#school.example:5567", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		// Registration needs a name; with one, it sends ZC+ followed by the name.
		a.findViewById(R.id.btn_reg).performClick();
		assertEquals("请填写注册姓名.", ShadowToast.getTextOfLatestToast());
		view(a, R.id.et_regname).setText("张小明");
		a.findViewById(R.id.btn_reg).performClick();
		assertEquals("ZC+张小明", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}
}
