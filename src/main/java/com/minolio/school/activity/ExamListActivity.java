/*
 * Shows a paged, pull-to-refresh list of exams for one student's class, under a header with the
 * student's details. The details come from the inherited student object, or, when that is null,
 * from the "_id" and "_name" intent extras plus a background LoadStudentInfoTask. LoadDataTask
 * fetches the current page for classId, and isRefresh decides whether the results replace or
 * extend the list. A footer row is shown only after a full page, and clicking it loads the next
 * page.
 */
package com.minolio.school.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ecifos.lib.pulltorefresh.PullToRefreshBase;
import cn.ecifos.lib.pulltorefresh.PullToRefreshListView;

import com.minolio.school.BaseActivity;
import com.minolio.school.R;
import com.minolio.school.activity.adapter.ExamListAdapter;
import com.minolio.school.webservice.pojo.ExamBean;
import com.minolio.school.webservice.pojo.StudentBean;
import com.minolio.school.webservice.WebServiceConfig;

import java.util.List;

public class ExamListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView ptrListView;
	private ListView mListView;
	private ExamListAdapter adapter;
	
	/**
	 * Starts at 1, is reset to 1 by onRefresh and is incremented by each footer click.
	 */
	private int page = 1;
	/**
	 * When true, LoadDataTask clears the adapter before adding the new page; a footer click sets
	 * it false so the page is appended.
	 */
	private boolean isRefresh = true;
	
	private String classId = null;
	private String uId = null;
	private TextView tvName;
	private TextView tvSex;
	private TextView tvStuId;
	
	@Override
	protected void initLayout() {
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		setContentView(R.layout.activity_exam_list);
		
		// Shown before any data arrives and dismissed in LoadDataTask.onPostExecute.
		mLoadingDialog.show();
	}

	@Override
	protected void initViews() {
		ptrListView = (PullToRefreshListView) findViewById(R.id.ptr_listview);
		mListView = ptrListView.getRefreshableView();
		mFooterView = getFooterView(mListView);
		
		tvName = (TextView) findViewById(R.id.tv_name);
		tvSex = (TextView) findViewById(R.id.tv_sex);
		tvStuId = (TextView) findViewById(R.id.tv_stuid);
	}

	@Override
	protected void setup() {
		if(student != null) {
			classId = student.getClassId();
			uId = student.getUid();
			tvName.setText(student.getStuName());
			tvSex.setText(student.getSex());
			tvStuId.setText(student.getStuId());
		} else {
			uId = getIntent().getStringExtra("_id");
			tvName.setText(getIntent().getStringExtra("_name"));
			// 请求数据
			new LoadStudentInfoTask().execute(uId);
		}
		
		adapter = new ExamListAdapter(this, null);
		mListView.setAdapter(adapter);
		
		// When student was null, classId is still null here; LoadStudentInfoTask calls loadData
		// again once it has the class id.
		loadData();
	}
	
	private void loadData() {
		new LoadDataTask().execute();
	}

	@Override
	protected void initEvents() {
		mListView.setOnItemClickListener(this);
		ptrListView.setOnRefreshListener(this);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		page = 1;
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		// Other rows index the adapter at position-1, treating position 0 as a row ahead of the
		// adapter items.
		if(v == mFooterView) {
			updateFooterView(true);
			
			isRefresh = false;
			page++;
			loadData();
		} else {
			Bundle bd = new Bundle();
			bd.putString("_id", adapter.getItem(position-1).getId());
			bd.putString("_name", uId);
			startActivity(ScoreListActivity.class, bd);
		}
	}
	
	private class LoadDataTask extends AsyncTask<Void, Void, List<ExamBean>> {
		
		@Override
		protected List<ExamBean> doInBackground(Void... arg0) {
			// Passes the current page number as a string, with an empty string as the last
			// argument.
			return mDao.getExamList(classId, String.valueOf(page), "");
		}

		@Override
		protected void onPostExecute(List<ExamBean> result) {
			ptrListView.onRefreshComplete();
			if(mLoadingDialog != null)	mLoadingDialog.dismiss();
			
			// A null or empty page removes the footer and leaves the existing rows unchanged.
			if(result == null || result.size() == 0) {		// 没有了
				mListView.removeFooterView(mFooterView);
			} else {
				mListView.removeFooterView(mFooterView);
				updateFooterView(false);
				
				// A page shorter than PAGE_SIZE is treated as the last one. For example, 7 items
				// leave no footer, so no further page can be requested.
				if(result.size() == WebServiceConfig.PAGE_SIZE) {		//	完整10条数据
					mListView.addFooterView(mFooterView);
				}
				
				if(isRefresh)	adapter.cleanData();
				adapter.addData(result);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	// 请求学生信息
	private class LoadStudentInfoTask extends AsyncTask<String, Void, StudentBean> {

		@Override
		protected StudentBean doInBackground(String... param) {
			return mDao.getStudentInfo(param[0]);
		}

		@Override
		protected void onPostExecute(StudentBean result) {
			// A null result leaves the header fields and classId as they were, so the exam list is
			// not reloaded.
			if(result != null) {
				tvSex.setText(result.getSex());
				tvStuId.setText(result.getStuId());
				// 获取班级ID，请求考试列表
				classId = result.getClassId();
				loadData();
			}
		}
	}
}
