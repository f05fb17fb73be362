/*
 * Inbox page: it inflates the shared box layout and sets its heading to the inbox string, with no
 * events or cleanup. newInstance only calls the no-argument constructor.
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
 * 收件箱
 */
public class InboxFragment extends BaseFragment {

	public static final InboxFragment newInstance() {
		InboxFragment fragment = new InboxFragment();
		return fragment;
	}
	private TextView tvBoxType;

	@Override
	protected View initLayout(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_box, null);
	}

	@Override
	protected void initViews(View v) {
		tvBoxType = (TextView) v.findViewById(R.id.tv_boxtype);
		// The outbox page uses the same layout; only this heading text tells the two apart.
		tvBoxType.setText(R.string.inbox);
	}

	@Override
	protected void initEvents() {}

	@Override
	protected void destroyViews() {}

}
