/*
 * Splits the fragment's view lifecycle into four hooks. onCreateView inflates through initLayout,
 * finds views with initViews, then wires listeners with initEvents. onDestroyView calls
 * destroyViews before the framework tears the view down. The host activity is cached in mActivity
 * on attach.
 */
package com.minolio.school;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minolio.school.activity.MainActivity;

/**
 * Base for the main screen's tabs: builds the view through the hooks below, in order.
 */
public abstract class BaseFragment extends Fragment {
	protected MainActivity mActivity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host is any activity other than MainActivity.
		mActivity = (MainActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = initLayout(inflater, container, savedInstanceState);
		initViews(view);
		initEvents();
		return view;
	}

	@Override
	public void onDestroyView() {
		destroyViews();
		super.onDestroyView();
	}

	protected abstract View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected abstract void initViews(View v);

	protected abstract void initEvents();

	protected abstract void destroyViews();
}
