/*
 * Login screen that pre-fills credentials saved on the device, lets the user pick another saved
 * account from a dropdown, and signs in off the main thread. Saved accounts are LoginUserProvider
 * rows read through PROJECTION; getFirstUser and the dropdown fill the fields from them, and
 * updateUserDB rewrites the row after a successful login. Spinner position 0 maps to role "1",
 * which loads a student profile, and any other position to "5", which loads a teacher profile.
 * LoginTask opens MainActivity and finishes this screen only when login and the profile lookup
 * both succeed.
 */
package com.minolio.school.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.PaintDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.minolio.school.BaseActivity;
import com.minolio.school.R;
import com.minolio.school.activity.adapter.UserCursorAdapter;
import com.minolio.school.activity.task.verify.VerifyTools;
import com.minolio.school.db.LoginUserProvider;
import com.minolio.school.utils.SSGUtils;
import com.minolio.school.webservice.pojo.StudentBean;
import com.minolio.school.webservice.pojo.TeacherBean;

public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
	
	/**
	 * Column order matters: getFirstUser and onItemClick read name, password and role as indices
	 * 1, 2 and 3.
	 */
	private static final String[] PROJECTION = new String[]{
			"_id",
			"login_username",
			"login_password",
			"login_userrole",
			"login_savedate"
			};
	private EditText etName,etPass;
	private Spinner spRole;
	private ImageView ivCleanName,ivCleanPass,ivShowUser;
	private Button btnSubmit;
	private PopupWindow mUserPop;
	private LinearLayout focusLayout;
	private RelativeLayout layoutPop;
	private TextView tvRegister;
	private VerifyTools vt = null;
    
	/**
	 * Clears the password on any name change, including setText calls, so callers set the name
	 * before the password; in the reverse order a loaded password would be wiped.
	 */
	private TextWatcher nameWatcher = new TextWatcher(){

		@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
		@Override public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		@Override
		public void afterTextChanged(Editable s) {
			ivCleanName.setVisibility(s.length()>0?View.VISIBLE:View.INVISIBLE);
			etPass.setText("");
		}};
	private TextWatcher passWatcher = new TextWatcher(){

		@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
		@Override public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		@Override
		public void afterTextChanged(Editable s) {
			ivCleanPass.setVisibility(s.length()>0?View.VISIBLE:View.INVISIBLE);
		}};

	@Override
	protected void initLayout() {
		getSupportActionBar().hide();
		setContentView(R.layout.activity_login);
	}
	
	@Override
	protected void initViews() {
		etName = (EditText) findViewById(R.id.et_login_name);
		etPass = (EditText) findViewById(R.id.et_login_pass);
		spRole = (Spinner) findViewById(R.id.sp_role);
		ivCleanName = (ImageView) findViewById(R.id.iv_clean_name);
		ivCleanPass = (ImageView) findViewById(R.id.iv_clean_pass);
		ivShowUser = (ImageView) findViewById(R.id.iv_user);
		btnSubmit = (Button) findViewById(R.id.btn_login_submit);
		focusLayout = (LinearLayout) findViewById(R.id.layout1);
		layoutPop = (RelativeLayout) findViewById(R.id.layout_pop);
		tvRegister = (TextView) findViewById(R.id.tv_register);
	}
	
	@Override
	protected void setup() {
		getFirstUser();
		vt = new VerifyTools(this, mDao);
		vt.setListener(new VerifyTools.VerifyListener() {
			@Override
			public void verifyFaild() {
			}
		});
	}

    
	private void getFirstUser() {
    	Cursor c = getContentResolver().query(LoginUserProvider.CONTENT_URI, PROJECTION, null, null, null);
    	// Reads the first row in the provider's default order; a stored role "1" selects spinner
    	// position 0 and any other value selects position 1. With no rows, both fields are
    	// cleared.
    	if (c.moveToFirst()) {
			etName.setText(c.getString(1));
			etPass.setText(c.getString(2));
			spRole.setSelection(c.getString(3).equals("1")?0:1);
		}else {
			etName.setText("");
			etPass.setText("");
		}
    	c.close();
	}

	@Override
	protected void initEvents() {
		btnSubmit.setOnClickListener(this);
		ivCleanName.setOnClickListener(this);
		ivCleanPass.setOnClickListener(this);
		ivShowUser.setOnClickListener(this);
		etName.addTextChangedListener(nameWatcher);
		etName.setOnFocusChangeListener(this);
		etPass.addTextChangedListener(passWatcher);
		etPass.setOnFocusChangeListener(this);
		tvRegister.setOnClickListener(this);
	}
	
	@Override
	public void onFocusChange(View v, boolean isFocus) {
		if (isFocus) {
			switch (v.getId()) {
			case R.id.et_login_name:
				if (!TextUtils.isEmpty(etName.getText())) {
					ivCleanName.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.et_login_pass:
				if (!TextUtils.isEmpty(etPass.getText())) {
					ivCleanPass.setVisibility(View.VISIBLE);
				}
				break;
			}
		}else {
			ivCleanName.setVisibility(View.INVISIBLE);
			ivCleanPass.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user:
			showUserListPop();
			break;
		case R.id.iv_clean_name:
			etName.setText("");
			etPass.setText("");
			ivCleanName.setVisibility(View.INVISIBLE);
			ivCleanPass.setVisibility(View.INVISIBLE);
			etName.requestFocus();
			break;
		case R.id.iv_clean_pass:
			etPass.setText("");
			ivCleanPass.setVisibility(View.INVISIBLE);
			break;
		case R.id.btn_login_submit:
			String name = etName.getText().toString();
			String pass = etPass.getText().toString();
			// Either field empty shows a toast and starts no task.
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pass)) {
				longToast(R.string.login_null);
			}else {
				mLoadingDialog.show();
				String role = spRole.getSelectedItemPosition()==0?"1":"5";
				// Arguments are name, password, role and an empty fourth value, passed on
				// unchanged to mDao.login.
				new LoginTask().execute(name,pass,role,"");
			}
			break;
		case R.id.tv_register:
			startActivity(RegisterActivity.class);
			break;

		default:
			break;
		}
	}
	
	UserCursorAdapter userAdapter = null;
	/**
	 * Backs the dropdown's adapter, so it stays open while the popup is up; it is closed when the
	 * popup is toggled off, before each requery, and in onDestroy.
	 */
	Cursor firstCursor = null;
	
    private void showUserListPop(){
    	SSGUtils.hideInputMethod(LoginActivity.this);
    	// A second tap closes an open dropdown instead of reopening it.
    	if (mUserPop != null && mUserPop.isShowing()) {
    		mUserPop.dismiss();firstCursor.close();
    	}else {
    		if (firstCursor != null) {
    			firstCursor.close();
    		}
    		firstCursor = getContentResolver().query(LoginUserProvider.CONTENT_URI, PROJECTION, null, null, null);
    		// With no saved accounts, nothing is shown and the cursor is closed at once.
    		if (firstCursor == null || firstCursor.getCount()==0) {
    			if (firstCursor != null) {
    				firstCursor.close();
    			}
			}else {
				View popView = getLayoutInflater().inflate(R.layout.pop_login_list,null);
				ListView popListView = (ListView) popView.findViewById(R.id.listview);
				userAdapter = new UserCursorAdapter(LoginActivity.this, firstCursor);
				popListView.setAdapter(userAdapter);
				// More than three rows gives a fixed 240-pixel height so the list scrolls; for
				// example, five rows get 240, while two rows wrap their content.
				int height = (firstCursor.getCount() > 3)?240:ViewGroup.LayoutParams.WRAP_CONTENT;
				mUserPop = new PopupWindow(popView, layoutPop.getWidth(), height);
				// A background drawable is set so that touches outside can dismiss the popup.
				mUserPop.setBackgroundDrawable(new PaintDrawable());
				mUserPop.setOutsideTouchable(true);
				mUserPop.setFocusable(true);
				mUserPop.showAsDropDown(layoutPop);
				userAdapter.setOnItemCleanListener(mItemCleanListener);
				popListView.setOnItemClickListener(mItemSelectedListener);
			}
    	}
	}
    
    private UserCursorAdapter.OnItemCleanListener mItemCleanListener = new UserCursorAdapter.OnItemCleanListener(){

		@Override
		public void onItemClean(final String userId) {
			new AlertDialog.Builder(LoginActivity.this)
			.setTitle(R.string.hint)
			.setMessage(String.format(getResources().getString(R.string.clean_user), userId))
			.setPositiveButton(R.string.affirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					getContentResolver().delete(LoginUserProvider.CONTENT_URI, "login_username=?", new String[]{userId});
					getFirstUser();
					mUserPop.dismiss();
				}
			}).setNegativeButton(R.string.cancel, null).create().show();
		}
	};
    
    private AdapterView.OnItemClickListener mItemSelectedListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        	// The adapter was built on this cursor, so the clicked position is the same row.
        	firstCursor.moveToPosition(position);
			etName.setText(firstCursor.getString(1));
			etPass.setText(firstCursor.getString(2));
			spRole.setSelection(firstCursor.getString(3).equals("1")?0:1);
			ivCleanName.setVisibility(View.INVISIBLE);
			ivCleanPass.setVisibility(View.INVISIBLE);
			focusLayout.setFocusableInTouchMode(true);
			focusLayout.setFocusable(true);
			mUserPop.dismiss();
        }
    };
    
	@Override
	protected void onDestroy() {
		// Dismissing before destruction keeps the popup window from outliving the activity.
		if (mUserPop != null) {
			mUserPop.dismiss();
			mUserPop = null;
		}
		if (firstCursor != null) {
			firstCursor.close();
		}
		super.onDestroy();
	}
    
	private class LoginTask extends AsyncTask<String, Void, Boolean>{

		@Override
		protected Boolean doInBackground(String... params) {
			boolean success = mDao.login(params[0], params[1], params[2], params[3]);
			if (success) {
				// Any role other than "1" or "5" skips the profile lookup, and the login result
				// alone decides.
				if ("1".equals(params[2])) {
					StudentBean stu = mDao.getStudentInfo(params[0]);
					if (stu != null) {
						// setStudent and setTeacher run on this background thread before
						// onPostExecute starts MainActivity.
						setStudent(stu);
					}else {
						success = false;
					}
				}else if ("5".equals(params[2])) {
					TeacherBean tea = mDao.getTeacherInfo(params[0]);
					if (tea != null) {
						setTeacher(tea);
					}else {
						success = false;
					}
				}
				// Only fully successful logins are saved to the device.
				if (success)
					updateUserDB(params[0], params[1], params[2]);
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			mLoadingDialog.dismiss();
			if (result) {
				startActivity(MainActivity.class);
				finish();
			}else {
				longToast(R.string.login_failed);
			}
		}}
	
	private void updateUserDB(String _name,String _pass,String _role){
		// A null cursor means nothing is saved.
		Cursor c = getContentResolver().query(LoginUserProvider.CONTENT_URI, PROJECTION, "login_username=?", new String[]{_name}, null);
		if (c != null) {
			if (c.moveToFirst()) {
				// Delete-then-insert keeps one row per username and refreshes its save time;
				// logging in twice as the same user leaves a single row.
				getContentResolver().delete(LoginUserProvider.CONTENT_URI, "login_username=?", new String[]{_name});
			}
			ContentValues values = new ContentValues();
			values.put("login_username", _name);
			values.put("login_password", _pass);
			values.put("login_userrole", _role);
			values.put("login_savedate", System.currentTimeMillis());
			getContentResolver().insert(LoginUserProvider.CONTENT_URI, values);
			c.close();
		}
	}

}
