/*
 * Settings page that shows the app version. Its exit button calls the activity's appExit, and row
 * layout_5 opens the password change screen. Both clicks arrive at one onClick, which tells them
 * apart by view id.
 */
package com.minolio.school.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minolio.school.BaseFragment;
import com.minolio.school.R;
import com.minolio.school.activity.ModifyPassActivity;
import com.minolio.school.utils.SSGUtils;

/**
 * 更多
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener{
	private Button btnExit;

	private TextView tvVersion;
	private RelativeLayout layout5;
	
	@Override
	protected View initLayout(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_more, null);
	}
	
	@Override
	protected void initViews(View v) {
		btnExit = (Button) v.findViewById(R.id.btn_exit);
		
		tvVersion = (TextView) v.findViewById(R.id.tv_version);
		layout5 = (RelativeLayout)v.findViewById(R.id.layout_5);
		// The version text comes from SSGUtils.getAppVersion.
		tvVersion.setText(SSGUtils.getAppVersion());
	}
	
	@Override
	protected void initEvents() {
		btnExit.setOnClickListener(this);
		// The exit button and the row share this fragment as their listener.
		layout5.setOnClickListener(this);
	}

	@Override
	protected void destroyViews() {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exit:
			mActivity.appExit();
			break;
		case R.id.layout_5:
			// Uses the base activity's startActivity, which takes a class instead of an Intent.
			mActivity.startActivity(ModifyPassActivity.class);
			break;
		default:
			break;
		}
	}

}
