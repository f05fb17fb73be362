/*
 * Backs a list of recorded track points. Each row shows its 1-based number, time, a
 * longitude/latitude pair and a positioning-type label. A single current position splits the rows
 * into three marker colours: earlier rows grey, later rows green, the current row red.
 * setCurrentPosition moves that split and redraws the list. setData stores the list it is given
 * rather than a copy, so addData and cleanData change the caller's list.
 */
package com.minolio.school.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minolio.school.R;
import com.minolio.school.webservice.pojo.TrackBean;

import java.util.ArrayList;
import java.util.List;

public class TrackListAdapter extends BaseAdapter {
	/**
	 * Index of the current row; it starts at 0, so the first row is red and the rest green until
	 * it is set.
	 */
	private int currentPosition = 0;
	private Context mContext;
	private List<TrackBean> mData;
	private LayoutInflater mInflater;
	
	public TrackListAdapter(Context mContext,List<TrackBean> data) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		setData(data);
	}
	
	public void setData(List<TrackBean> data){
		// A null list becomes an empty one, so getCount and addData never meet null.
		this.mData = data!=null?data:new ArrayList<TrackBean>();
	}
	public void addData(List<TrackBean> data){
		if(data!=null)mData.addAll(data);
	}
	public void cleanData(){
		if(mData!=null)mData.clear();
	}
	public void setCurrentPosition(int position){
		// No range check is done: with 5 rows, 10 makes every row grey and -1 makes every row
		// green.
		currentPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public TrackBean getItem(int arg0) {
		return mData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row position doubles as its id.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_item_track,null);
			vh.text1 = (TextView) convertView.findViewById(R.id.text1);
			vh.text2 = (TextView) convertView.findViewById(R.id.text2);
			vh.text3 = (TextView) convertView.findViewById(R.id.text3);
			vh.text4 = (TextView) convertView.findViewById(R.id.text4);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		TrackBean item = getItem(position);
		Drawable drawable;
		if(position<currentPosition){
			drawable = mContext.getResources().getDrawable(R.drawable.ic_mk_glay);
		}else if(position>currentPosition){
			drawable = mContext.getResources().getDrawable(R.drawable.ic_mk_green);
		}else{
			drawable = mContext.getResources().getDrawable(R.drawable.ic_mk_red);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// intrinsic size first.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		vh.text1.setCompoundDrawables(null, drawable, null, null);
		vh.text1.setText( String.valueOf(position+1)  );
		vh.text2.setText( item.getTime() );
		vh.text3.setText( item.getLng()+", "+item.getLat() );
		// A station string longer than one character selects the base-station label; a null, empty
		// or one-character station selects the GPS label.
		vh.text4.setText( String.format("类型: %s", item.getStation()!=null&&item.getStation().length()>1?"基站定位":"Gps定位") );
		return convertView;
	}
	static class ViewHolder{
		public TextView text1,text2,text3,text4;
	}

}
