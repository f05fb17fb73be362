/*
 * Shows one message, either received or sent, depending on the "_box" extra, and offers reply or
 * delete from the options menu. setup reads the MessageBean and box index from the intent. Both
 * the menu choice and the delete request depend on that index, so setup must run before the menu
 * is built. Replying hands the same bean to MessageSendActivity. Deleting asks for confirmation
 * and then runs DeleteMessageTask off the main thread.
 */
package com.minolio.school.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.minolio.school.BaseActivity;
import com.minolio.school.R;
import com.minolio.school.webservice.pojo.MessageBean;

/**
 * 短信详情界面
 * 
 */
public class MessageInfoActivity extends BaseActivity {

	private MessageBean bean;
	private int boxIndex;
	/**
	 * Set to the most recently created instance in initViews; MessageSendActivity reads it through
	 * getInstance to close this screen after a successful reply.
	 */
	private static MessageInfoActivity instance;

	private TextView tvTitle;
	private TextView tvTime;
	private TextView tvContent;

	public static MessageInfoActivity getInstance() {
		return instance;
	}

	@Override
	protected void initLayout() {
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		setContentView(R.layout.activity_message_info);
	}

	@Override
	protected void initViews() {
		instance = this;

		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvContent = (TextView) findViewById(R.id.tv_content);
	}

	@Override
	protected void setup() {
		bean = (MessageBean) getIntent().getSerializableExtra("_pojo");
		// A missing "_box" falls back to 0, which is treated as the received box: the title then
		// names the sender, and any other value names the recipient.
		boxIndex = getIntent().getIntExtra("_box", 0);

		if (boxIndex == 0) {

			tvTitle.setText("来自于: " + bean.getFromName() + "("
					+ bean.getFromRole() + ")");

		} else {
			tvTitle.setText("发送给: " + bean.getToName() + "(" + bean.getToRole()
					+ ")");
		}

		tvTime.setText(bean.getTime());
		tvContent.setText(bean.getContent());
	}

	@Override
	protected void initEvents() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Box 0 gets menu_message and any other box gets menu_message_2, so which items (send,
		// delete) are offered depends on the box.
		if (boxIndex == 0) {
			getMenuInflater().inflate(R.menu.menu_message, menu);
		} else {
			getMenuInflater().inflate(R.menu.menu_message_2, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.send:
			Bundle data = new Bundle();
			// The bean goes under "_pojo", the key MessageSendActivity checks to prefill the
			// recipient with the original sender and lock it.
			data.putSerializable("_pojo", bean);
			startActivity(MessageSendActivity.class, data);
			break;
		case R.id.delete:
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.ic_dialog_alert_holo_light)
					.setTitle(R.string.hint).setMessage("您确认删除该信件吗?")
					.setPositiveButton(R.string.affirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							new DeleteMessageTask().execute();
						}

					}).setNegativeButton(R.string.cancel, null).create()
					.show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private class DeleteMessageTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			// The box index picks the second argument: "T" for box 0, "S" for any other box, sent
			// along with the message id.
			return mDao.deleteMessage(bean.getId(), boxIndex == 0 ? "T" : "S");
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// The result code is set before finish so the activity that started this one
				// receives it.
				setResult(SUCCESS_CODE);
				longToast("信件删除成功.");
				finish();
			} else {
				setResult(SUCCESS_CODE);
				finish();
				longToast("信件删除失败.");
			}
		}
	}
}
