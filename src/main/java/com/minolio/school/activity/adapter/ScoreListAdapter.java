package com.minolio.school.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minolio.school.R;
import com.minolio.school.webservice.pojo.ScoreBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists scores: subject and score.
 */
public class ScoreListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ScoreBean> mData;
	private LayoutInflater mInflater;
	
	public ScoreListAdapter(Context mContext,List<ScoreBean> data) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		setData(data);
	}
	
	public void setData(List<ScoreBean> data){
		this.mData = data!=null?data:new ArrayList<ScoreBean>();
	}
	public void addData(List<ScoreBean> data){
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
	public ScoreBean getItem(int arg0) {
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
			convertView = mInflater.inflate(R.layout.listview_item_score,null);
			vh.text1 = (TextView) convertView.findViewById(R.id.text1);
			vh.text2 = (TextView) convertView.findViewById(R.id.text2);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		ScoreBean item = getItem(position);
		vh.text1.setText( item.getSubject() );
		vh.text2.setText( String.format("成绩: %s", item.getScore()) );
		return convertView;
	}
	static class ViewHolder{
		public TextView text1,text2;
	}

}
