package com.minolio.school.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minolio.school.R;
import com.minolio.school.webservice.pojo.OnlineStudyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists online study links: caption and url.
 */
public class OnlineStudyAdapter extends BaseAdapter {
	private Context mContext;
	private List<OnlineStudyBean> mData;
	private LayoutInflater mInflater;
	
	public OnlineStudyAdapter(Context mContext,List<OnlineStudyBean> data) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		setData(data);
	}
	
	public void setData(List<OnlineStudyBean> data){
		this.mData = data!=null?data:new ArrayList<OnlineStudyBean>();
	}
	public void addData(List<OnlineStudyBean> data){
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
	public OnlineStudyBean getItem(int arg0) {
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
			convertView = mInflater.inflate(R.layout.listview_item_study,null);
			vh.text1 = (TextView) convertView.findViewById(R.id.text1);
			vh.text2 = (TextView) convertView.findViewById(R.id.text2);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		OnlineStudyBean item = getItem(position);
		vh.text1.setText( item.getCap() );
		vh.text2.setText( item.getUrl() );
		return convertView;
	}
	static class ViewHolder{
		public TextView text1,text2;
	}

}
