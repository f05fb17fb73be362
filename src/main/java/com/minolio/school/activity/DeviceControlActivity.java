/*
 * Lets the user store a device's 11-digit phone number and send that device text-message commands
 * picked from a list. The number is kept in preferences under "prefs_sim" and mirrored in mSim,
 * and every command path reads mSim. Each command is sent through the default SmsManager with the
 * shared sentIntent. SmsSendReceiver catches that intent's broadcast to show a toast and, on
 * success, play a sound. List positions map either to fixed command strings or to dialogs that
 * build commands from number pickers. The receiver is registered in setup and unregistered in
 * onDestroy, where the media player is also released.
 */
package com.minolio.school.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.telephony.SmsManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ecifos.lib.numberpicker.NumberPicker;

import com.minolio.school.BaseActivity;
import com.minolio.school.R;
import com.minolio.school.activity.adapter.DeviceListAdapter;

public class DeviceControlActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	
	/**
	 * Used both to build sentIntent and to filter the receiver, so the two must stay equal or send
	 * results never reach SmsSendReceiver.
	 */
	private static final String ACTION_SMS_SEND = "com.minolio.school.action.sms_send";
	
	private LinearLayout layoutSim;
	private TextView tvSim;
	private ListView mListView;
	private DeviceListAdapter adapter;
	
	private SmsManager smsManager = SmsManager.getDefault();
	/**
	 * Null or empty means no device number is known, and onItemClick then refuses to send any
	 * command.
	 */
	private String mSim;
	private SmsSendReceiver receiver;
	/**
	 * One PendingIntent is reused for every send, so the platform fires the same broadcast after
	 * each attempt and attaches the outcome as the result code.
	 */
	private PendingIntent sentIntent;
	
	/**
	 * Created lazily by playSound, dropped after any playback failure, and released in onDestroy.
	 */
	private MediaPlayer soundPlayer;
	
	@Override
	protected void initLayout() {
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		setContentView(R.layout.activity_device);
	}

	@Override
	protected void initViews() {
		mListView = (ListView) findViewById(R.id.listview);
		adapter = new DeviceListAdapter(this);
		layoutSim = (LinearLayout) findViewById(R.id.layout_sim);
		tvSim = (TextView) findViewById(R.id.tv_sim);
	}

	@Override
	protected void setup() {
		mListView.setAdapter(adapter);
		// Null when the number has never been saved, which leaves the prompt text on screen below.
		mSim = mPrefs.getString("prefs_sim", null);
		tvSim.setText(TextUtils.isEmpty(mSim) ? getString(R.string.device_input_sim) : "设备Sim卡: " + mSim);
		
		Intent it = new Intent(ACTION_SMS_SEND);
		// FLAG_CANCEL_CURRENT cancels any existing PendingIntent for the same intent before
		// creating this one, so each activity instance holds a fresh one.
		sentIntent = PendingIntent.getBroadcast(this, 0, it, PendingIntent.FLAG_CANCEL_CURRENT);
		
		receiver = new SmsSendReceiver();
		IntentFilter filter = new IntentFilter(ACTION_SMS_SEND);
		// The receiver is active only between here and onDestroy, so send results that arrive
		// after the activity is gone are not shown.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void initEvents() {
		layoutSim.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Only layoutSim registers this listener, so any click here opens the number-entry dialog.
	 */
	@Override
	public void onClick(View view) {
		// 输入设备sim卡号
		final EditText etSim = new EditText(this);
		etSim.setText(mSim != null ? mSim : "");
		etSim.setInputType(InputType.TYPE_CLASS_PHONE);
		etSim.setSingleLine(true);
		etSim.setGravity(Gravity.CENTER_HORIZONTAL);
		// Input is capped at 11 characters, and the length check on confirm then saves only an
		// entry of exactly 11.
		etSim.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		// Places the cursor after any existing number so the user can edit it in place.
		etSim.setSelection(mSim != null ? mSim.length() : 0);
		
		new AlertDialog.Builder(this)
			.setIcon(R.drawable.ic_dialog_alert_holo_light)
			.setTitle(R.string.device_input_sim)
			.setMessage(R.string.device_input_sim)
			.setView(etSim)
			.setPositiveButton(R.string.affirm, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String sim = etSim.getText().toString();
					// A shorter entry is dismissed silently, and the previously saved number stays
					// in force.
					if(sim.length() == 11) {
						// 保存设备sim卡
						mPrefs.edit().putString("prefs_sim", sim).commit();
						mSim = sim;
						tvSim.setText("设备Sim卡: " + mSim);
					}
					
					dialog.dismiss();
				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.create().show();
	}
	
	/**
	 * Receives the broadcast fired by sentIntent after each send attempt; getResultCode carries
	 * the outcome of that attempt.
	 */
	private class SmsSendReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if(arg1.getAction().equals(ACTION_SMS_SEND)) {
				// RESULT_OK means the message was sent; any other code shows the error toast and
				// plays no sound.
				if(getResultCode() == Activity.RESULT_OK) {
					topToast(R.string.send_success);
					playSound();
				} else {
					topToast(R.string.send_error);
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		if(soundPlayer != null) {
			soundPlayer.stop();
			soundPlayer.release();
			soundPlayer = null;
		}
		
		// Null only if setup never ran, in which case there is nothing to unregister.
		if(receiver != null)	unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	// 播放短信发送成功
	private void playSound() {
		// The player is built once and reused across sends until it fails or the activity is
		// destroyed.
		if(soundPlayer == null) {
			soundPlayer = new MediaPlayer();
			soundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
		
		// 重用播放器前必须先重置，否则设置数据源会失败
		soundPlayer.reset();
		
		// A raw resource sits inside the package file, so its descriptor is passed together with
		// its start offset and length, and all three are needed.
		AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.send);
		try {
			soundPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			soundPlayer.setVolume(0.5f, 0.5f);
			// prepare() is synchronous, so start() on the next line sees a ready player.
			soundPlayer.prepare();
			soundPlayer.start();
		} catch (Exception e) {
			// On any failure the player is released and cleared, so the next playSound builds a
			// new one.
			soundPlayer.release();
			soundPlayer = null;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
			long arg3) {
		if(TextUtils.isEmpty(mSim)) {
			longToast(R.string.no_sim);
		} else {
			String msg = null;
			// Positions 1, 9, 10, 12 and 13 open parameter dialogs and return here. The other
			// listed positions choose a fixed command that hintDialog confirms first. A position
			// outside 0..13 leaves msg null, so nothing is sent.
			switch (position) {
			case 0:
				msg = "ONGPS";
				break;
			case 1:
				ongpsDialog();
				return;
			case 2:
				msg = "OFFGPS";
				break;
			case 3:
				msg = "DW";
				break;
			case 4:
				msg = "JT";
				break;
			case 5:
				msg = "RESET";
				break;
			case 6:
				msg = "?";
				break;
			case 7:
				msg = "DL";
				break;
			case 8:
				msg = "QQHM#0#0";
				break;
			case 9:
				// Type 0 selects the "QQHM#" prefix with slots 1 to 4, and type 1 selects "BMDHM#"
				// with slots 1 to 16.
				settingDialog(adapter.getItem(position), 0);
				return;
			case 10:
				deleteDialog(adapter.getItem(position), 0);
				return;
			case 11:
				msg = "BMDHM#0#0";
				break;
			case 12:
				settingDialog(adapter.getItem(position), 1);
				return;
			case 13:
				deleteDialog(adapter.getItem(position), 1);
				return;
			}
			
			// The tapped row's adapter text becomes the dialog title.
			if(!TextUtils.isEmpty(msg))		hintDialog(adapter.getItem(position), msg);
		}
	}
	
	// 部分指令发送提示窗口
	private void hintDialog(String title, final String msg) {
		new AlertDialog.Builder(this)
			.setIcon(R.drawable.ic_dialog_alert_holo_light)
			.setTitle(title)
			.setMessage(R.string.send_hint)
			.setPositiveButton(R.string.affirm, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// No delivery intent is passed, so only the send result reaches
					// SmsSendReceiver.
					smsManager.sendTextMessage(mSim, null, msg, sentIntent, null);
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.create().show();
	}
	
	// ONGPS指令窗口
	private void ongpsDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_device_ongps, null);
		
		final NumberPicker npInterval = (NumberPicker) view.findViewById(R.id.np_interval);
		// The picker stores indexes 0..59 but shows labels 10, 20, ... up to 600.
		String[] datas = new String[60];
		for(int i = 0; i < datas.length; i++)	datas[i] = String.valueOf((i+1)*10);
		npInterval.setMinValue(0);
		npInterval.setMaxValue(datas.length-1);
		// Index 5 shows "60" as the default.
		npInterval.setValue(5);
		npInterval.setDisplayedValues(datas);
		
		final NumberPicker npCycle = (NumberPicker) view.findViewById(R.id.np_cycle);
		npCycle.setMinValue(1);
		npCycle.setMaxValue(1440);
		npCycle.setValue(10);
		
		new AlertDialog.Builder(this)
			.setIcon(R.drawable.ic_dialog_alert_holo_light)
			.setTitle(R.string.device_opengps)
			.setView(view)
			.setPositiveButton(R.string.affirm, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// (xx + 1) * 10
					int interval = (npInterval.getValue() + 1) * 10;
					// xx * 60
					int cycle = npCycle.getValue();
					Log.i("info", "ONGPS,"+interval+","+cycle*60);
					// With the defaults the text is "ONGPS,60,600", because the cycle of 10 is
					// multiplied by 60.
					smsManager.sendTextMessage(mSim, null, "ONGPS,"+interval+","+cycle*60, sentIntent, null);
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.create().show();
	}
	
	private void settingDialog(String title, final int type) {
		View view = getLayoutInflater().inflate(R.layout.dialog_device_setting, null);
		
		final NumberPicker npIndex = (NumberPicker) view.findViewById(R.id.np_index);
		npIndex.setMinValue(1);
		// The slot range depends on type: 1 to 4 for type 0, 1 to 16 for type 1.
		npIndex.setMaxValue(type == 0 ? 4 : 16);
		
		final EditText etSim = (EditText) view.findViewById(R.id.et_sim);
		
		new AlertDialog.Builder(this)
			.setIcon(R.drawable.ic_dialog_alert_holo_light)
			.setTitle(title)
			.setView(view)
			.setPositiveButton(R.string.affirm, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String sim = etSim.getText().toString();
					// Needs exactly 11 characters. For example, type 0, slot 2 and number N send
					// "QQHM#2#N"; any other length only shows an error toast.
					if(!TextUtils.isEmpty(sim) && sim.length() == 11) {
						String s;
						if(type == 0)		s = "QQHM#";
						else		s = "BMDHM#";
						Log.i("info", s + npIndex.getValue() + "#" + sim);
						smsManager.sendTextMessage(mSim, null, s + npIndex.getValue() + "#" + sim, sentIntent, null);
					} else {
						longToast(R.string.sim_input_error);
					}
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.create().show();
	}

	/**
	 * Uses the same slot picker as settingDialog but sends the slot with "#0" in place of a
	 * number, e.g. type 1, slot 3 gives "BMDHM#3#0".
	 */
	private void deleteDialog(String title, final int type) {
		View view = getLayoutInflater().inflate(R.layout.dialog_device_delete, null);
		
		final NumberPicker npIndex = (NumberPicker) view.findViewById(R.id.np_index);
		npIndex.setMinValue(1);
		npIndex.setMaxValue(type == 0 ? 4 : 16);
		
		new AlertDialog.Builder(this)
			.setIcon(R.drawable.ic_dialog_alert_holo_light)
			.setTitle(title)
			.setView(view)
			.setPositiveButton(R.string.affirm, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String s;
					if(type == 0)		s = "QQHM#";
					else		s = "BMDHM#";
					Log.i("info", s + npIndex.getValue() + "#0");
					smsManager.sendTextMessage(mSim, null, s + npIndex.getValue() + "#0", sentIntent, null);
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.create().show();
	}
}
