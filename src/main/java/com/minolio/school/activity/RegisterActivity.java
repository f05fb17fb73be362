/*
 * Sends SMS commands to a device's SIM number: the bind button sends the server address prefixed
 * with "IP#", and the register button sends a registration name prefixed with "ZC+". Both messages
 * share one sent-status PendingIntent, whose broadcast SmsRegReceiver turns into a success or
 * failure toast. The last accepted number is saved under "prefs_sim" and mirrored into both number
 * fields. setup registers the receiver that onDestroy unregisters.
 */
package com.minolio.school.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.minolio.school.BaseActivity;
import com.minolio.school.R;
import com.minolio.school.utils.SSGUtils;

public class RegisterActivity extends BaseActivity implements OnClickListener, TextWatcher {
	/**
	 * Used both as the PendingIntent's action and as the receiver's filter, so the two must match
	 * for status toasts to appear.
	 */
	private static final String ACTION_SMS_REG = "com.minolio.school.action.sms_reg";
	
	private EditText etServer, etNum1, etNum2, etRegName;
	private Button btnBind, btnReg;
	private SmsManager smsManager = SmsManager.getDefault();
	/**
	 * One PendingIntent serves both the bind and register messages, so the receiver cannot tell
	 * which message a status belongs to.
	 */
	private PendingIntent sentIntent;
	private SmsRegReceiver receiver;

	protected void initLayout() {
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		
		setContentView(R.layout.activity_register);
	}

	protected void initViews() {
		etServer = (EditText) findViewById(R.id.et_server);
		etNum1 = (EditText) findViewById(R.id.et_num1);
		etNum2 = (EditText) findViewById(R.id.et_num2);
		etRegName = (EditText) findViewById(R.id.et_regname);
		btnBind = (Button) findViewById(R.id.btn_bind);
		btnReg = (Button) findViewById(R.id.btn_reg);
	}

	protected void setup() {
		etServer.setText("203.0.113.10:5566");
		
		// Null when no number has been saved yet, which leaves both number fields empty.
		String sim = mPrefs.getString("prefs_sim", null);
		etNum1.setText(sim);
		etNum2.setText(sim);
		
		receiver = new SmsRegReceiver();
		IntentFilter filter = new IntentFilter(ACTION_SMS_REG);
		registerReceiver(receiver, filter);
		// 创建短信回执intent
		sentIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_SMS_REG), PendingIntent.FLAG_CANCEL_CURRENT);
	}

	protected void initEvents() {
		btnBind.setOnClickListener(this);
		btnReg.setOnClickListener(this);
		etNum1.addTextChangedListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bind:
			String num1 = etNum1.getText().toString();
			// Only the length is checked: any 11-character text passes, whether or not it is all
			// digits.
			if (TextUtils.isEmpty(num1) || num1.length() != 11) {
				longToast("请填写正确的设备卡号.");
				return;
			} else {
				SSGUtils.hideInputMethod(this, etNum1);
				mPrefs.edit().putString("prefs_sim", num1).commit();
				etNum2.setText(num1);
				// The body is "IP#" followed by the server field text, for example "IP#host:port";
				// no delivery intent is passed, so only the sent result is reported.
				smsManager.sendTextMessage(num1, null, "IP#" + etServer.getText().toString(), sentIntent, null);
			}
			break;
		case R.id.btn_reg:
			String num2 = etNum2.getText().toString();
			if (TextUtils.isEmpty(num2) || num2.length() != 11) {
				this.longToast("请填写正确的设备卡号.");
				return;
			} else {
				// The number is saved and mirrored before the name is checked, so an empty name
				// still updates the stored number.
				mPrefs.edit().putString("prefs_sim", num2).commit();
				etNum1.setText(num2);
				String name = etRegName.getText().toString();
				if (TextUtils.isEmpty(name)) {
					longToast("请填写注册姓名.");
					return;
				} else {
					smsManager.sendTextMessage(num2, null, "ZC+" + name, sentIntent, null);
				}
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		if (receiver != null)
			unregisterReceiver(receiver);
		
		super.onDestroy();
	}

	private class SmsRegReceiver extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_SMS_REG)) {
				// SmsManager sets RESULT_OK on the sent broadcast when the message left the
				// device; any other code is treated as an error.
				if (getResultCode() == Activity.RESULT_OK) {
					topToast(R.string.send_success);
				} else {
					topToast(R.string.send_error);
				}
			}
		}
	}

	public void afterTextChanged(Editable edit) {
		// Once exactly 11 characters are typed, the keyboard is hidden and the bind button becomes
		// focusable.
		if (edit.length() == 11) {
			SSGUtils.hideInputMethod(this);
			btnBind.setFocusableInTouchMode(true);
			btnBind.setFocusable(true);
		}
	}

	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
}
