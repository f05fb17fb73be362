/*
 * Fills the two text views of each TwoLineAdapter row from one OnlineStudyBean.
 */
package com.minolio.school.activity.adapter;

import android.content.Context;
import android.widget.TextView;

import com.minolio.school.webservice.pojo.OnlineStudyBean;

import java.util.List;

/**
 * Lists online study links: caption and url.
 */
public class OnlineStudyAdapter extends TwoLineAdapter<OnlineStudyBean> {

	public OnlineStudyAdapter(Context mContext,List<OnlineStudyBean> data) {
		super(mContext, data);
	}

	@Override
	protected void bindView(OnlineStudyBean item, TextView text1, TextView text2) {
		text1.setText( item.getCap() );
		// The url is shown as plain text with no label and is not made clickable here.
		text2.setText( item.getUrl() );
	}

}
