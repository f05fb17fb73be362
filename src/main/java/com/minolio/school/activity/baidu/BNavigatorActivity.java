/*
 * Shows a single padded TextView built from the intent extras; this screen has no other views or
 * events.
 */
package com.minolio.school.activity.baidu;

import android.os.Bundle;
import android.widget.TextView;

import com.minolio.school.BaseActivity;

/**
 * 导航界面: shows the route the navigator handed on (start and end names and points).
 */
public class BNavigatorActivity extends BaseActivity {
	private TextView tvRoute;

	@Override
	protected void initLayout() {
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		tvRoute = new TextView(this);
		tvRoute.setPadding(24, 24, 24, 24);
		setContentView(tvRoute);
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void setup() {
		// A launch without extras gives a null bundle, which fails here. Missing keys give null
		// names, 0.0 coordinates and false, which selects 模拟导航.
		Bundle b = getIntent().getExtras();
		// Each point prints longitude before latitude, to six decimals.
		tvRoute.setText(String.format("%s\n起点: %s (%.6f, %.6f)\n终点: %s (%.6f, %.6f)",
				b.getBoolean("real_navi") ? "真实导航" : "模拟导航",
				b.getString("start_name"), b.getDouble("start_lng"), b.getDouble("start_lat"),
				b.getString("end_name"), b.getDouble("end_lng"), b.getDouble("end_lat")));
	}

	@Override
	protected void initEvents() {
	}
}
