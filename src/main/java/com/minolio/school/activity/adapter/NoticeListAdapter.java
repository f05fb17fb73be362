/*
 * Fills the two text views of each TwoLineAdapter row from one NoticeBean.
 */
package com.minolio.school.activity.adapter;

import android.content.Context;
import android.widget.TextView;

import com.minolio.school.webservice.pojo.NoticeBean;

import java.util.List;

/**
 * Lists notices: title and time.
 */
public class NoticeListAdapter extends TwoLineAdapter<NoticeBean> {

	public NoticeListAdapter(Context mContext,List<NoticeBean> data) {
		super(mContext, data);
	}

	@Override
	protected void bindView(NoticeBean item, TextView text1, TextView text2) {
		text1.setText( item.getTitle() );
		// The time string is placed unchanged after a fixed label.
		text2.setText( String.format("时间: %s", item.getTime()) );
	}

}
