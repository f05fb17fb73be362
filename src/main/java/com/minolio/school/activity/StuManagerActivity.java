/*
 * Lets the user pick a grade and then a class from dialogs, then lists that class's students.
 * Grade and class lists come from worker threads that post to mHandler, while the student list
 * comes from LoadStudentListTask. Tapping a student either returns that student to the calling
 * activity (when started with a "_box" extra) or opens a menu that starts one of the activities in
 * classes. gradeId and classId hold the current selections and gate each next step.
 */
package com.minolio.school.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minolio.school.BaseActivity;
import com.minolio.school.R;
import com.minolio.school.activity.adapter.StuListAdapter;
import com.minolio.school.activity.task.LoadClassThread;
import com.minolio.school.activity.task.LoadGradeThread;
import com.minolio.school.utils.SSGUtils;
import com.minolio.school.webservice.pojo.ClassBean;
import com.minolio.school.webservice.pojo.GradeBean;
import com.minolio.school.webservice.pojo.StudentBean;

import java.util.List;

public class StuManagerActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	private RelativeLayout layout1, layout2;
	private TextView tvGrade, tvClass;
	private ListView mListView;
	private StuListAdapter adapter;
	/**
	 * Both stay null until the user picks from the matching dialog; a null gradeId blocks loading
	 * classes.
	 */
	private String gradeId = null, classId = null;
	private boolean isMessage = false;
	// 学生信息管理列表
	private Class<?>[] classes = {
			LocationActivity.class,
			ClockListActivity.class,
			ExamListActivity.class
	};
	
	protected void initLayout() {
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		
		setContentView(R.layout.activity_stumanager);
	}

	protected void initViews() {
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);
		tvGrade = (TextView) findViewById(R.id.tv_grade);
		tvClass = (TextView) findViewById(R.id.tv_class);
		mListView = (ListView) findViewById(R.id.listview);
	}

	protected void setup() {
		// Only the presence of "_box" matters; its value is never read.
		isMessage = getIntent().hasExtra("_box");
		adapter = new StuListAdapter(this, null);
		mListView.setAdapter(adapter);
	}

	protected void initEvents() {
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout1:
			mLoadingDialog.show();
			// 获取年级数据操作
			new LoadGradeThread(mDao, mHandler, teacher.getSchId()).start();
			break;
		case R.id.layout2:
			if (gradeId == null) {
				longToast(R.string.input_grade);
			} else {
				mLoadingDialog.show();
				// 获取班级数据操作
				new LoadClassThread(mDao, mHandler, gradeId).start();
			}
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message, including codes the switch does not
			// handle.
			if (mLoadingDialog != null) mLoadingDialog.dismiss();
			// Code 0 carries a grade list, 10 a class list, and 1 means no grades; any other code
			// only dismisses the loading dialog.
			switch (msg.what) {
			case 0:
				gradeDialog((List<GradeBean>) msg.obj);
				break;
			case 10:
				classDialog((List<ClassBean>) msg.obj);
				break;
			case 1:
				longToast("暂无年级.");
				break;
			}
		};
	};
	
	private void gradeDialog(final List<GradeBean> datas) {
		String[] items = new String[datas.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = datas.get(i).getGradeName();
		}
		
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.ic_dialog_alert_holo_light)
		.setTitle(R.string.input_grade)
		.setItems(items, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface arg0, int arg1) {
				// Picking the same grade again does nothing; a different grade clears the class
				// label and the student list and then records the new grade.
				if (gradeId == null || !gradeId.equals(datas.get(arg1).getGradeId())) {
					tvClass.setText("");
					adapter.cleanData();
					adapter.notifyDataSetChanged();
					SSGUtils.setListViewHeight(mListView);
					tvGrade.setText(datas.get(arg1).getGradeName());
					gradeId = datas.get(arg1).getGradeId();
				}
			}
		}).create().show();
	}
	
	private void classDialog(final List<ClassBean> datas) {
		String[] items = new String[datas.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = datas.get(i).getName();
		}
		
		new AlertDialog.Builder(this) 
		.setIcon(R.drawable.ic_dialog_alert_holo_light)
		.setTitle(R.string.input_class)
		.setItems(items, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface arg0, int arg1) {
				// A different class clears the list and starts a student load; picking the current
				// class again leaves the list as it is.
				if (classId == null || !classId.equals(datas.get(arg1).getId())) {
					adapter.cleanData();
					adapter.notifyDataSetChanged();
					SSGUtils.setListViewHeight(mListView);
					tvClass.setText(datas.get(arg1).getName());
					classId = datas.get(arg1).getId();
					mLoadingDialog.show();
					// The task reads classId when it runs, so classId must be set before execute.
					new LoadStudentListTask().execute();
				}
			}
		}).create().show();
	}

	public void onItemClick(AdapterView<?> l, View v, final int position, long id) {
		
		if (isMessage) {
			Intent data = new Intent();
			data.putExtra("_id", adapter.getItem(position).getUid());
			data.putExtra("_name", adapter.getItem(position).getStuName());
			// The caller receives result code SUCCESS_CODE with the student uid in "_id" and the name in
			// "_name".
			setResult(SUCCESS_CODE, data);
			finish();
		} else {
			new AlertDialog.Builder(this)
			.setTitle(R.string.main_manager)
			.setItems(R.array.StuManager, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface arg0, int arg1) {
					Bundle extras = new Bundle();
					extras.putString("_id", adapter.getItem(position).getUid());
					extras.putString("_name", adapter.getItem(position).getStuName());
					// The chosen menu position indexes classes directly, so item 0 opens
					// LocationActivity, item 1 ClockListActivity and item 2 ExamListActivity.
					startActivity(classes[arg1], extras);
				}
			}).create().show();
		}
	}
	
	private class LoadStudentListTask extends AsyncTask<Void, Void, List<StudentBean>> {

		@Override
		protected List<StudentBean> doInBackground(Void... arg0) {
			// classId is read in the background, so it holds the class selected most recently
			// before the task ran.
			return mDao.getStudentList(classId);
		}

		@Override
		protected void onPostExecute(List<StudentBean> result) {
			mLoadingDialog.dismiss();
			
			// Clearing before adding makes the result replace the list, not append to it.
			adapter.cleanData();
			adapter.addData(result);
			// The list height is recomputed from the new rows before the adapter is notified.
			SSGUtils.setListViewHeight(mListView);
			adapter.notifyDataSetChanged();
		}
	}
}
