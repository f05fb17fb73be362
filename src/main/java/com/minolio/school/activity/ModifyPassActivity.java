/*
 * Lets a logged-in student or teacher change their password. setup shows the uid of whichever user
 * is present. modify checks that all three fields are filled and that the two new entries match.
 * ModifyPassTask then calls modifyPass with MD5 hashes of the old and new passwords, and after a
 * successful change it logs in again with the new password before the screen closes.
 */
package com.minolio.school.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.minolio.school.BaseActivity;
import com.minolio.school.R;
import com.minolio.school.utils.SSGUtils;

/**
 * 修改密码界面
 * 
 */
public class ModifyPassActivity extends BaseActivity {

	private EditText etName;
	private EditText etPass1;
	private EditText etPass2;
	private EditText etPass3;

	@Override
	protected void initLayout() {
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		setContentView(R.layout.activity_modify_pass);
	}

	@Override
	protected void initViews() {
		etName = (EditText) findViewById(R.id.et_name);
		etPass1 = (EditText) findViewById(R.id.et_pass1);
		etPass2 = (EditText) findViewById(R.id.et_pass2);
		etPass3 = (EditText) findViewById(R.id.et_pass3);
	}

	@Override
	protected void setup() {
		// Expects either student or teacher to be set; when both are set, the student's uid is
		// used.
		etName.setText(student != null ? student.getUid() : teacher.getUid());
	}

	@Override
	protected void initEvents() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_ok, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.ok) {
			modify();
		}
		return super.onOptionsItemSelected(item);
	}

	private void modify() {
		if (TextUtils.isEmpty(etPass1.getText())
				|| TextUtils.isEmpty(etPass2.getText())
				|| TextUtils.isEmpty(etPass3.getText())) {
			longToast("请填写完整");
		} else if (!TextUtils.equals(etPass2.getText(), etPass3.getText())) {
			longToast("输入的两次新密码不一致, 请重新输入.");
		} else {
			mLoadingDialog.show();
			new ModifyPassTask().execute(etPass1.getText().toString(), etPass2
					.getText().toString());
		}
	}

	class ModifyPassTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			// params[0] is the old password and params[1] the new one, in the order modify passes
			// them.
			boolean result = mDao.modifyPass(SSGUtils.md5(params[0]),
					SSGUtils.md5(params[1]));
			if (result) {
				// The re-login uses the uid, the plain new password, and "1" for a student or "5"
				// otherwise; its outcome does not change the returned result.
				mDao.login(student != null ? student.getUid() : teacher.getUid(),
						params[1], student != null ? "1" : "5", "");
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			if (result) {
				longToast("密码修改成功.");
				finish();
			} else {
				longToast("密码修改失败.");
			}
		}
	}
}
