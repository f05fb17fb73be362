package com.minolio.school.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minolio.school.R;

import java.util.List;

/**
 * Base of the lists whose rows are two lines (listview_item_text); a subclass fills them.
 */
public abstract class TwoLineAdapter<T> extends BeanListAdapter<T> {
	
	public TwoLineAdapter(Context mContext,List<T> data) {
		super(mContext, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_item_text,null);
			vh.text1 = (TextView) convertView.findViewById(R.id.text1);
			vh.text2 = (TextView) convertView.findViewById(R.id.text2);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		bindView(getItem(position), vh.text1, vh.text2);
		return convertView;
	}

	/**
	 * Fills one row: text1 is the main line, text2 the second.
	 */
	protected abstract void bindView(T item, TextView text1, TextView text2);

	static class ViewHolder{
		public TextView text1,text2;
	}

}
