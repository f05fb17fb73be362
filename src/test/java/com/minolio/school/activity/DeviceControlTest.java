/*
 * Drives DeviceControlActivity through its list of SMS commands. Without a stored SIM number, a
 * row only shows a toast. Once a number is saved through the SIM dialog, rows send fixed texts to
 * it, and a row with a number field rejects a short entry. Robolectric's shadow SmsManager records
 * the last message, which the test clears first and then inspects after each confirmed dialog.
 */
package com.minolio.school.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.minolio.school.AppTestBase;
import com.minolio.school.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

public class DeviceControlTest extends AppTestBase {
	private static final String SIM = "13900001111";

	/**
	 * Clicks row i through the adapter's own view, then returns the latest dialog; when the click
	 * opens none, that is whatever dialog came before, possibly null.
	 */
	static AlertDialog row(ListView lv, int i) {
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void ok(AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog posts the click
	}

	@Test
	public void savesSimAndSendsCommands() throws Exception {
		DeviceControlActivity a = Robolectric.buildActivity(DeviceControlActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.listview);
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		sms.clearLastSentTextMessageParams(); // kept across tests
		// No SIM is stored yet, so this click only toasts no_sim and nothing is sent.
		row(lv, 0);
		assertEquals(a.getString(R.string.no_sim), ShadowToast.getTextOfLatestToast());
		assertNull(sms.getLastSentTextMessageParams());

		a.findViewById(R.id.layout_sim).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(SIM);
		ok(d);
		assertEquals("设备Sim卡: " + SIM, ((TextView) a.findViewById(R.id.tv_sim)).getText().toString());
		assertEquals(SIM, PreferenceManager.getDefaultSharedPreferences(a).getString("prefs_sim", null));

		ok(row(lv, 0));
		assertEquals(SIM, sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("ONGPS", sms.getLastSentTextMessageParams().getText());
		// Firing the sent PendingIntent with RESULT_OK is what makes the activity show its
		// send_success toast.
		sms.getLastSentTextMessageParams().getSentIntent().send(Activity.RESULT_OK);
		waitFor(() -> a.getString(R.string.send_success).equals(ShadowToast.getTextOfLatestToast()));

		ok(row(lv, 1));
		assertEquals("ONGPS,60,600", sms.getLastSentTextMessageParams().getText());

		// A seven-digit entry is refused with sim_input_error; the eleven-digit one after it is
		// sent as QQHM#1# followed by the number.
		d = row(lv, 9);
		((EditText) d.findViewById(R.id.et_sim)).setText("1390000");
		ok(d);
		assertEquals(a.getString(R.string.sim_input_error), ShadowToast.getTextOfLatestToast());
		d = row(lv, 9);
		((EditText) d.findViewById(R.id.et_sim)).setText("13800002222");
		ok(d);
		assertEquals("QQHM#1#13800002222", sms.getLastSentTextMessageParams().getText());

		ok(row(lv, 13));
		assertEquals("BMDHM#1#0", sms.getLastSentTextMessageParams().getText());
	}
}
