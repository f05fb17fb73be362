/*
 * Fills the two text views of each TwoLineAdapter row from one StudentBean.
 */
package com.minolio.school.activity.adapter;

import android.content.Context;
import android.widget.TextView;

import com.minolio.school.webservice.pojo.StudentBean;

import java.util.List;

/**
 * Lists students: name and uid.
 */
public class StuListAdapter extends TwoLineAdapter<StudentBean> {

	public StuListAdapter(Context mContext,List<StudentBean> data) {
		super(mContext, data);
	}

	@Override
	protected void bindView(StudentBean item, TextView text1, TextView text2) {
		text1.setText( item.getStuName() );
		// The uid is inserted as text after a fixed label.
		text2.setText( String.format("编号: %s", item.getUid()) );
	}

}
