/*
 * Fills the two text views of each TwoLineAdapter row from one HomeWorkBean.
 */
package com.minolio.school.activity.adapter;

import android.content.Context;
import android.widget.TextView;

import com.minolio.school.webservice.pojo.HomeWorkBean;

import java.util.List;

/**
 * Lists homework: title and issue time.
 */
public class HomeListAdapter extends TwoLineAdapter<HomeWorkBean> {

	public HomeListAdapter(Context mContext,List<HomeWorkBean> data) {
		super(mContext, data);
	}

	@Override
	protected void bindView(HomeWorkBean item, TextView text1, TextView text2) {
		text1.setText( item.getTitle() );
		// The getfTime string is placed unchanged after a fixed label.
		text2.setText( String.format("发布时间: %s", item.getfTime()) );
	}

}
