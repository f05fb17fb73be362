package com.minolio.school.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minolio.school.R;
import com.minolio.school.webservice.pojo.ClassBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists classes with a check mark; FixupWorkInfoActivity toggles iv_n/iv_p on click. Every bind
 * shows the row unchecked, matching the selection arrays the activity recreates on each load.
 */
public class ClassListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ClassBean> mData;
	private LayoutInflater mInflater;
	
	public ClassListAdapter(Context mContext,List<ClassBean> data) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		setData(data);
	}
	
	public void setData(List<ClassBean> data){
		this.mData = data!=null?data:new ArrayList<ClassBean>();
	}
	public void addData(List<ClassBean> data){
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
	public ClassBean getItem(int arg0) {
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
