package com.minolio.school.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minolio.school.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the lists whose rows are two lines (listview_item_text): keeps the beans the way
 * TrackListAdapter does; a subclass fills each row's two lines.
 */
public abstract class TwoLineAdapter<T> extends BaseAdapter {
	private List<T> mData;
	private LayoutInflater mInflater;
	
	public TwoLineAdapter(Context mContext,List<T> data) {
		super();
		this.mInflater = LayoutInflater.from(mContext);
		setData(data);
	}
	
	public void setData(List<T> data){
		this.mData = data!=null?data:new ArrayList<T>();
	}
	public void addData(List<T> data){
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
	public T getItem(int arg0) {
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
