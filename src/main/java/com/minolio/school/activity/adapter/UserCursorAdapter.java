/*
 * Binds rows of the saved sign-in table to a row view holding a user name, a role label and a
 * clean icon. newView builds each row and its click listener only once. bindView then tags the
 * icon with the current row's user name, so a recycled row reports the user it shows now.
 */
package com.minolio.school.activity.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minolio.school.R;

/**
 * Lists the saved sign-ins (columns _id, login_username, login_password, login_userrole,
 * login_savedate); each row's clean icon reports its user name to the OnItemCleanListener.
 */
public class UserCursorAdapter extends CursorAdapter {
	private LayoutInflater mInflater;
	/**
	 * Optional; clean clicks do nothing while it is null.
	 */
	private OnItemCleanListener mListener;
	
	public interface OnItemCleanListener {
		void onItemClean(String userId);
	}
	
	public UserCursorAdapter(Context context, Cursor c) {
		// Flags 0 means no content observer and no automatic requery, so the owner must swap in a
		// fresh cursor after the table changes.
		super(context, c, 0);
		this.mInflater = LayoutInflater.from(context);
	}
	
	public void setOnItemCleanListener(OnItemCleanListener listener){
		mListener = listener;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = mInflater.inflate(R.layout.listview_item_user,null);
		ViewHolder vh = new ViewHolder();
		vh.text1 = (TextView) v.findViewById(R.id.text1);
		vh.text2 = (TextView) v.findViewById(R.id.text2);
		vh.ivClean = (ImageView) v.findViewById(R.id.iv_clean);
		// Not focusable, so the ListView still gets the row's item clicks.
		vh.ivClean.setFocusable(false);
		vh.ivClean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mListener!=null)mListener.onItemClean((String) view.getTag());
			}
		});
		v.setTag(vh);
		return v;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder vh = (ViewHolder) view.getTag();
		// Throws IllegalArgumentException if the cursor lacks either column.
		String name = cursor.getString(cursor.getColumnIndexOrThrow("login_username"));
		String role = cursor.getString(cursor.getColumnIndexOrThrow("login_userrole"));
		vh.text1.setText(name);
		// Role "1" shows 家长 and role "5" shows 教师; any other value, or null, gives an empty label.
		vh.text2.setText("1".equals(role)?"家长":"5".equals(role)?"教师":"");
		vh.ivClean.setTag(name);
	}
	static class ViewHolder{
		public TextView text1,text2;
		public ImageView ivClean;
	}

}
