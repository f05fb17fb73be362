/*
 * Backs a BaseAdapter with a list of beans: count, item and id all come from the list, and a
 * subclass supplies getView using the shared inflater.
 */
package com.minolio.school.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the lists of beans: keeps the beans the way TrackListAdapter does; a subclass draws the
 * rows.
 */
public abstract class BeanListAdapter<T> extends BaseAdapter {
	/**
	 * Never null after construction, because setData replaces null with an empty list. A non-null
	 * list is kept itself, not copied, so addData and cleanData change the caller's list too.
	 */
	private List<T> mData;
	protected LayoutInflater mInflater;
	
	public BeanListAdapter(Context mContext,List<T> data) {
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

}
