package com.minolio.school.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minolio.school.R;
import com.minolio.school.webservice.pojo.ClockBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists clock-in records: type and time.
 */
public class ClockListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ClockBean> mData;
	private LayoutInflater mInflater;
	
	public ClockListAdapter(Context mContext,List<ClockBean> data) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		setData(data);
	}
	
	public void setData(List<ClockBean> data){
		this.mData = data!=null?data:new ArrayList<ClockBean>();
	}
	public void addData(List<ClockBean> data){
		if(data!=null)mData.addAll(data);
	}
	public void cleanData(){
		if(mData!=null)mData.clear();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public ClockBean getItem(int arg0) {
		return mData.get(arg0);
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
			convertView = mInflater.inflate(R.layout.listview_item_clock,null);
			vh.text1 = (TextView) convertView.findViewById(R.id.text1);
			vh.text2 = (TextView) convertView.findViewById(R.id.text2);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		ClockBean item = getItem(position);
		vh.text1.setText( item.getType() );
		vh.text2.setText( String.format("时间: %s", item.getTime()) );
		return convertView;
	}
	static class ViewHolder{
		public TextView text1,text2;
	}

}
