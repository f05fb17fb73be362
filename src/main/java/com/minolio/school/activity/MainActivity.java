package com.minolio.school.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.minolio.school.BaseActivity;
import com.minolio.school.R;
import com.minolio.school.activity.fragment.HomeFragment;
import com.minolio.school.activity.fragment.MessageFragment;
import com.minolio.school.activity.fragment.MoreFragment;
import com.minolio.school.activity.fragment.MyFragment;
import com.minolio.school.webservice.dao.DAOS;

/**
 * 主界面: tabs Home / Message / My / More, each tab's fragment created when first shown.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_message, R.id.tab_my, R.id.tab_more};

	/**
	 * HomeFragment sends 0 once its grid is ready: the loading dialog shown at start goes away.
	 */
	@SuppressLint("HandlerLeak")
	public Handler releHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mLoadingDialog.dismiss();
			}
		}
	};

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_main);
		mLoadingDialog.show();
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void setup() {
		showTab(0);
	}

	@Override
	protected void initEvents() {
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == v.getId()) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < TAB_IDS.length; i++) {
			Fragment f = getSupportFragmentManager().findFragmentByTag("tab" + i);
			if (i == index) {
				if (f == null) {
					ft.add(R.id.content, newTab(i), "tab" + i);
				} else {
					ft.show(f);
				}
			} else if (f != null) {
				ft.hide(f);
			}
			findViewById(TAB_IDS[i]).setSelected(i == index);
		}
		ft.commit();
	}

	private Fragment newTab(int index) {
		switch (index) {
		case 1:
			return new MessageFragment();
		case 2:
			return new MyFragment();
		case 3:
			return new MoreFragment();
		default:
			return new HomeFragment();
		}
	}

	/**
	 * No signed-in user: back to sign-in, as BaseActivity.onRestart does.
	 */
	public void recycle() {
		startActivity(LoginActivity.class);
		finish();
	}

	/**
	 * Signs out: the user and the SOAP header are cleared and the app closes.
	 */
	public void appExit() {
		setStudent(null);
		DAOS.mHeader = null;
		finish();
	}
}
