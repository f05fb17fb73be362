/*
 * Fills the two text views of each TwoLineAdapter row from one ClockBean.
 */
package com.minolio.school.activity.adapter;

import android.content.Context;
import android.widget.TextView;

import com.minolio.school.webservice.pojo.ClockBean;

import java.util.List;

/**
 * Lists clock-in records: type and time.
 */
public class ClockListAdapter extends TwoLineAdapter<ClockBean> {

	public ClockListAdapter(Context mContext,List<ClockBean> data) {
		super(mContext, data);
	}

	@Override
	protected void bindView(ClockBean item, TextView text1, TextView text2) {
		// The type is shown alone; the time string follows a fixed label on the second line.
		text1.setText( item.getType() );
		text2.setText( String.format("时间: %s", item.getTime()) );
	}

}
