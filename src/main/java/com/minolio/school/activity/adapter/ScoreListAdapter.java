/*
 * Fills the two text views of each TwoLineAdapter row from one ScoreBean.
 */
package com.minolio.school.activity.adapter;

import android.content.Context;
import android.widget.TextView;

import com.minolio.school.webservice.pojo.ScoreBean;

import java.util.List;

/**
 * Lists scores: subject and score.
 */
public class ScoreListAdapter extends TwoLineAdapter<ScoreBean> {

	public ScoreListAdapter(Context mContext,List<ScoreBean> data) {
		super(mContext, data);
	}

	@Override
	protected void bindView(ScoreBean item, TextView text1, TextView text2) {
		text1.setText( item.getSubject() );
		// The score is inserted as text after a fixed label.
		text2.setText( String.format("成绩: %s", item.getScore()) );
	}

}
