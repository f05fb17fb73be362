package com.minolio.school.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minolio.school.R;
import com.minolio.school.webservice.pojo.ExamBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists exams: subject and time.
 */
public class ExamListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ExamBean> mData;
	private LayoutInflater mInflater;
	
	public ExamListAdapter(Context mContext,List<ExamBean> data) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		setData(data);
	}
	
	public void setData(List<ExamBean> data){
		this.mData = data!=null?data:new ArrayList<ExamBean>();
	}
	public void addData(List<ExamBean> data){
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
	public ExamBean getItem(int arg0) {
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
			convertView = mInflater.inflate(R.layout.listview_item_exam,null);
			vh.text1 = (TextView) convertView.findViewById(R.id.text1);
			vh.text2 = (TextView) convertView.findViewById(R.id.text2);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		ExamBean item = getItem(position);
		vh.text1.setText( item.getSubject() );
		vh.text2.setText( String.format("时间: %s", item.getTime()) );
		return convertView;
	}
	static class ViewHolder{
		public TextView text1,text2;
	}

}
