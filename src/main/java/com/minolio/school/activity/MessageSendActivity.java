/*
 * Composes and sends a message, either as a reply or to a newly chosen recipient. setup picks the
 * group id from whether a student is logged in, and an incoming "_pojo" bean overrides the
 * recipient id, name and group and locks the recipient button. Students choose a teacher from a
 * list loaded for their class; other users pick a student through StuManagerActivity and get the
 * choice back in onActivityResult. Sending requires a recipient and non-blank text, runs
 * SendMessageTask, and on success also closes any open MessageInfoActivity.
 */
package com.minolio.school.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.minolio.school.BaseActivity;
import com.minolio.school.R;
import com.minolio.school.webservice.pojo.MessageBean;
import com.minolio.school.webservice.pojo.TeacherBean;

import java.util.List;

/**
 * 短信发送界面
 * 
 */
public class MessageSendActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Null means no recipient has been chosen yet; sending is refused until the reply bean, the
	 * teacher dialog or an activity result sets it.
	 */
	private String toId = null;
	private String toName = null;
	/**
	 * Passed as the first argument of sendMessage: "5" when a student is logged in and "1"
	 * otherwise, unless a reply bean supplies its own group.
	 */
	private String groupId = null;
	private MessageBean bean = null;

	private Button btnTo;
	private Button btnSend;
	private EditText etContent;

	@Override
	protected void initLayout() {
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		setContentView(R.layout.activity_messaeg_send);
	}

	@Override
	protected void initViews() {
		btnTo = (Button) findViewById(R.id.btn_to);
		btnSend = (Button) findViewById(R.id.btn_send);
		etContent = (EditText) findViewById(R.id.et_content);
	}

	@Override
	protected void setup() {
		if (student != null) {
			groupId = "5";
		} else {
			groupId = "1";
		}

		if (getIntent().hasExtra("_pojo")) {
			bean = (MessageBean) getIntent().getSerializableExtra("_pojo");
		}

		if (bean != null) {
			toId = bean.getFromId();
			toName = bean.getFromName();
			groupId = bean.getFromGroup();
			// A reply can only go to the original sender, so the recipient button is disabled and
			// just shows the name.
			btnTo.setClickable(false);
			btnTo.setEnabled(false);
			btnTo.setText(toName);
		}
	}

	@Override
	protected void initEvents() {
		btnTo.setOnClickListener(this);
		btnSend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_to:
			if (student != null) {
				mLoadingDialog.show();
				// The loading dialog stays up until LoadTeaListTask finishes; the logged-in
				// student's class id selects which teachers are listed.
				new LoadTeaListTask().execute(student.getClassId());
			} else {
				Intent i = new Intent(this, StuManagerActivity.class);
				i.putExtra("_box", "message");
				startActivityForResult(i, REQUEST_CODE);
			}
			break;
		case R.id.btn_send:
			if (toId == null) {
				longToast("请选择收件人.");
			} else if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
				longToast("请填写信件内容");
			} else {
				new SendMessageTask().execute(etContent.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only SUCCESS_CODE results are read; the chosen student's id and name come back under
		// "_id" and "_name".
		if (resultCode == SUCCESS_CODE) {
			toId = data.getStringExtra("_id");
			toName = data.getStringExtra("_name");
			btnTo.setText(toName);
		}
	}

	private void teacherDialog(final List<TeacherBean> datas) {
		// Each entry reads as teacher name, a dash, then class name, kept in list order so the
		// clicked index maps straight back into datas.
		String[] items = new String[datas.size()];

		for (int i = 0; i < items.length; i++) {
			items[i] = datas.get(i).getTeaName() + "-"
					+ datas.get(i).getClassName();
		}

		new AlertDialog.Builder(MessageSendActivity.this)
				.setIcon(R.drawable.ic_dialog_alert_holo_light)
				.setTitle("请选择收件人").setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Picking the teacher already chosen changes nothing; a different uid
						// replaces the id, the name and the button text.
						if (toId == null
								|| !datas.get(which).getUid().equals(toId)) {
							toId = datas.get(which).getUid();
							toName = datas.get(which).getTeaName();
							btnTo.setText(datas.get(which).getTeaName());
						}
					}
				}).create().show();
	}

	private class LoadTeaListTask extends
			AsyncTask<String, Void, List<TeacherBean>> {

		@Override
		protected List<TeacherBean> doInBackground(String... params) {
			return mDao.getTeacherList(params[0]);
		}

		@Override
		protected void onPostExecute(List<TeacherBean> result) {
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			// A null or empty list shows a toast and no dialog, so the recipient stays as it was.
			if (result == null || result.size() == 0) {
				longToast("学生暂无存在教师列表.");
				return;
			}

			teacherDialog(result);
		}
	}

	private class SendMessageTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			return mDao.sendMessage(groupId, toId, params[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// Closing the detail screen means a successful reply returns past it instead of
				// back to the message just answered.
				if (MessageInfoActivity.getInstance() != null) {
					MessageInfoActivity.getInstance().finish();
				}
				longToast("您成功向 [" + toName + " ] 发送了信件.");
				setResult(SUCCESS_CODE);
				finish();
			} else {
				longToast("短信发送失败, 请稍后再试..");
			}
		}
	}
}
