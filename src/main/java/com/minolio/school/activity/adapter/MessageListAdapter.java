/*
 * Draws three-line message rows through a ViewHolder. The first line's wording depends on the type
 * field, which applies to every row at once.
 */
package com.minolio.school.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minolio.school.R;
import com.minolio.school.webservice.pojo.MessageBean;

import java.util.List;

/**
 * Lists messages; type 0 (inbox) names the sender, type 1 (outbox) the recipient.
 */
public class MessageListAdapter extends BeanListAdapter<MessageBean> {
	/**
	 * 1 selects the recipient wording; any other value, including 0, selects the sender wording.
	 */
	private int type;
	
	public MessageListAdapter(Context mContext,List<MessageBean> data,int type) {
		super(mContext, data);
		this.type = type;
	}
	
	/**
	 * Only rows bound after this call use the new wording; rows already on screen keep the old one
	 * until the list redraws.
	 */
	public void setType(int type){
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_item_message,null);
			vh.text1 = (TextView) convertView.findViewById(R.id.text1);
			vh.text2 = (TextView) convertView.findViewById(R.id.text2);
			vh.text3 = (TextView) convertView.findViewById(R.id.text3);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		MessageBean item = getItem(position);
		if(type==1){
			// For example, recipient name A with role B reads 发送给: A(B).
			vh.text1.setText( String.format("发送给: %s(%s)", item.getToName(), item.getToRole()) );
		}else{
			vh.text1.setText( String.format("来自于: %s(%s)", item.getFromName(), item.getFromRole()) );
		}
		vh.text2.setText( item.getTime() );
		vh.text3.setText( item.getContent() );
		return convertView;
	}
	static class ViewHolder{
		public TextView text1,text2,text3;
	}

}
