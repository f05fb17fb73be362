/*
 * Fills the two text views of each TwoLineAdapter row from one AlarmBean.
 */
package com.minolio.school.activity.adapter;

import android.content.Context;
import android.widget.TextView;

import com.minolio.school.webservice.pojo.AlarmBean;

import java.util.List;

/**
 * Lists alarms: name (type) and time.
 */
public class AlarmListAdapter extends TwoLineAdapter<AlarmBean> {

	public AlarmListAdapter(Context mContext,List<AlarmBean> data) {
		super(mContext, data);
	}

	@Override
	protected void bindView(AlarmBean item, TextView text1, TextView text2) {
		// For example, name A and type B show as A(B).
		text1.setText( item.getName()+"("+item.getType()+")" );
		// The time string is placed unchanged after a fixed label.
		text2.setText( String.format("时间: %s", item.getTime()) );
	}

}
