/*
 * Backs a grid with two parallel inputs read at the same position: a title array and a TypedArray
 * of drawable resources. Each cell is inflated once and then reused through a ViewHolder kept in
 * its tag.
 */
package com.minolio.school.activity.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minolio.school.R;

/**
 * The home grid: one cell per item, its icon above its title. The caller owns (and recycles) the
 * icons TypedArray.
 */
public class GridViewAdapter extends BaseAdapter {
	private String[] mItems;
	private TypedArray mIcons;
	private LayoutInflater mInflater;
	
	public GridViewAdapter(Context mContext,String[] items,TypedArray icons) {
		super();
		this.mInflater = LayoutInflater.from(mContext);
		this.mItems = items;
		this.mIcons = icons;
	}

	@Override
	public int getCount() {
		// The count comes from the titles only, and a null title array gives an empty grid. Every
		// title position is also looked up in the icons.
		return mItems!=null?mItems.length:0;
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
			// A new cell stores its views in a ViewHolder tag, so reused cells skip findViewById.
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.grid_item_home,null);
			vh.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			vh.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.tvTitle.setText( getItem(position) );
		// A null icons array, or an entry without a resource, gives 0. This clears the image of a
		// recycled cell instead of leaving its old icon.
		vh.ivIcon.setImageResource( mIcons!=null?mIcons.getResourceId(position, 0):0 );
		return convertView;
	}
	static class ViewHolder{
		public ImageView ivIcon;
		public TextView tvTitle;
	}

}
