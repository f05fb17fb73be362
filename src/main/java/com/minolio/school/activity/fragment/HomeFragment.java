/*
 * Builds the home grid for the signed-in user. initViews picks the item labels, icons and target
 * activity classes for a student or a teacher, hands them to the grid adapter and then signals the
 * activity's handler. A click opens the class at the same index as the tapped cell. This means the
 * string array, the icon array and the class array must list their entries in the same order; the
 * student list has nine classes and the teacher list three.
 */
package com.minolio.school.activity.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.minolio.school.BaseActivity;
import com.minolio.school.BaseFragment;
import com.minolio.school.R;
import com.minolio.school.activity.AlarmListActivity;
import com.minolio.school.activity.ClockListActivity;
import com.minolio.school.activity.DeviceControlActivity;
import com.minolio.school.activity.ExamListActivity;
import com.minolio.school.activity.FixupWorkActivity;
import com.minolio.school.activity.HomeListActivity;
import com.minolio.school.activity.LocationActivity;
import com.minolio.school.activity.NoticeListActivity;
import com.minolio.school.activity.OnlineStudyActivity;
import com.minolio.school.activity.StuManagerActivity;
import com.minolio.school.activity.TrackPlayActivity;
import com.minolio.school.activity.adapter.GridViewAdapter;

/**
 * 首页 - 9宫格
 */
@SuppressWarnings("rawtypes")
public class HomeFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private GridView mGridView;
	private GridViewAdapter mAdapter;
	/**
	 * Kept as a field so destroyViews can release it.
	 */
	private TypedArray icons;
	//学生与家长
	private static final Class[] stuClasses={NoticeListActivity.class,ExamListActivity.class,HomeListActivity.class,ClockListActivity.class,AlarmListActivity.class,LocationActivity.class,TrackPlayActivity.class,DeviceControlActivity.class,OnlineStudyActivity.class};
	//教师
	private static final Class[] teaClasses={NoticeListActivity.class,FixupWorkActivity.class,StuManagerActivity.class};
	/**
	 * Chosen in initViews and indexed by grid position in onItemClick.
	 */
	private Class[] mClasses;

	@Override
	public View initLayout(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, null);
	}
	
	@Override
	public void initViews(View v) {
		mGridView = (GridView) v.findViewById(R.id.gridview);
		String[] items=null;
		// The student is checked first, so if both users are set the student grid is shown.
		if(BaseActivity.student!=null){
			//学生
			items = getResources().getStringArray(R.array.Main_Student_Items);
			icons = getResources().obtainTypedArray(R.array.Main_Student_Icons);
			mClasses = stuClasses;
		}else if(BaseActivity.teacher!=null){
			//教师
			items = getResources().getStringArray(R.array.Main_Teacher_Items);
			icons = getResources().obtainTypedArray(R.array.Main_Teacher_Icons);
			mClasses = teaClasses;
		}else{
			// With neither user set, the activity's recycle method is called, and items and icons
			// stay null when they reach the adapter.
			mActivity.recycle();
		}
		
		mAdapter = new GridViewAdapter(mActivity,items,icons);
		mGridView.setAdapter(mAdapter);
		// Sends an empty message with what 0 to the activity's releHandler once the adapter is in
		// place.
		mActivity.releHandler.sendEmptyMessage(0);
	}

	@Override
	protected void initEvents() {
		mGridView.setOnItemClickListener(this);
	}

	@Override
	protected void destroyViews() {
		// The TypedArray from obtainTypedArray must be recycled once it is no longer used; with no
		// user signed in there is none.
		if (icons != null) icons.recycle();
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		// The position maps straight to a class: position 2 opens HomeListActivity for a student
		// but StuManagerActivity for a teacher.
		mActivity.startActivity(mClasses[position]);
	}

}
