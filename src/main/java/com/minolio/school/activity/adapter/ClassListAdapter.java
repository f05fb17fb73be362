package com.minolio.school.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minolio.school.R;
import com.minolio.school.webservice.pojo.ClassBean;

import java.util.List;

/**
 * Lists classes with a check mark; FixupWorkInfoActivity toggles iv_n/iv_p on click. Every bind
 * shows the row unchecked, matching the selection arrays the activity recreates on each load.
 */
public class ClassListAdapter extends BeanListAdapter<ClassBean> {
	
	public ClassListAdapter(Context mContext,List<ClassBean> data) {
		super(mContext, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_item_class,null);
			vh.ivN = (ImageView) convertView.findViewById(R.id.iv_n);
			vh.ivP = (ImageView) convertView.findViewById(R.id.iv_p);
			vh.text1 = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		ClassBean item = getItem(position);
		vh.ivN.setVisibility(View.VISIBLE);
		vh.ivP.setVisibility(View.GONE);
		vh.text1.setText( item.getName() );
		return convertView;
	}
	static class ViewHolder{
		public ImageView ivN,ivP;
		public TextView text1;
	}

}
