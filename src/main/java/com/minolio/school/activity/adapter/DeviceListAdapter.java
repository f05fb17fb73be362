package com.minolio.school.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minolio.school.R;

/**
 * The 14 device commands (R.array.device_items), in the order DeviceControlActivity.onItemClick
 * switches on.
 */
public class DeviceListAdapter extends BaseAdapter {
	private String[] mItems;
	private LayoutInflater mInflater;
	
	public DeviceListAdapter(Context mContext) {
		super();
		this.mInflater = LayoutInflater.from(mContext);
		this.mItems = mContext.getResources().getStringArray(R.array.device_items);
	}

	@Override
	public int getCount() {
		return mItems.length;
	}

	@Override
	public String getItem(int arg0) {
		return mItems[arg0];
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_item_device,null);
			vh.text1 = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.text1.setText( getItem(position) );
		return convertView;
	}
	static class ViewHolder{
		public TextView text1;
	}

}
