/*
 * Fills the two text views of each TwoLineAdapter row from one ExamBean.
 */
package com.minolio.school.activity.adapter;

import android.content.Context;
import android.widget.TextView;

import com.minolio.school.webservice.pojo.ExamBean;

import java.util.List;

/**
 * Lists exams: subject and time.
 */
public class ExamListAdapter extends TwoLineAdapter<ExamBean> {

	public ExamListAdapter(Context mContext,List<ExamBean> data) {
		super(mContext, data);
	}

	@Override
	protected void bindView(ExamBean item, TextView text1, TextView text2) {
		text1.setText( item.getSubject() );
		// The time string is placed unchanged after a fixed label.
		text2.setText( String.format("时间: %s", item.getTime()) );
	}

}
