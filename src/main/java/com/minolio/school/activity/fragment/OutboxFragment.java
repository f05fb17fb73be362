/*
 * Outbox page: it inflates the shared box layout and sets its heading to the outbox string, with
 * no events or cleanup.
 */
package com.minolio.school.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minolio.school.BaseFragment;
import com.minolio.school.R;

/**
 * 发件箱
 */
public class OutboxFragment extends BaseFragment {

	private TextView tvBoxType;

	@Override
	protected View initLayout(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_box, null);
	}

	@Override
	protected void initViews(View v) {
		tvBoxType = (TextView) v.findViewById(R.id.tv_boxtype);
		// Only this heading text differs from the inbox page.
		tvBoxType.setText(R.string.outbox);
	}

	@Override
	protected void initEvents() {}

	@Override
	protected void destroyViews() {}

}
