/*
 * Lists a student's alarms page by page and opens the detail screen for a tapped alarm. A
 * background task fetches the current page for the student's card id. Pull-to-refresh resets to
 * page one and replaces the list, while tapping the footer advances the page and appends to it.
 * The handlers and the task share page and isRefresh.
 */
package com.minolio.school.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ecifos.lib.pulltorefresh.PullToRefreshBase;
import cn.ecifos.lib.pulltorefresh.PullToRefreshListView;

import com.minolio.school.BaseActivity;
import com.minolio.school.R;
import com.minolio.school.activity.adapter.AlarmListAdapter;
import com.minolio.school.webservice.pojo.AlarmBean;
import com.minolio.school.webservice.WebServiceConfig;

import java.util.List;

public class AlarmListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView ptrListView;
	private ListView mListView;
	private AlarmListAdapter adapter;

	private int page = 1;
	/**
	 * When true, the next result replaces the adapter's contents; when false, it is appended.
	 */
	private boolean isRefresh = true;

	@Override
	protected void initLayout() {
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		setContentView(R.layout.activity_notice_list);
		mLoadingDialog.show();
	}

	@Override
	protected void initViews() {
		ptrListView = (PullToRefreshListView) findViewById(R.id.ptr_listview);
		mListView = ptrListView.getRefreshableView();
		mFooterView = getFooterView(mListView);
	}

	@Override
	protected void setup() {
		adapter = new AlarmListAdapter(this, null);
		mListView.setAdapter(adapter);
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
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long arg3) {
		if (view == mFooterView) {
			updateFooterView(true);
			isRefresh = false;
			page++;
			loadData();
		} else {
			Bundle data = new Bundle();
			// The tapped position is reduced by one before the adapter is indexed, so row
			// positions are taken to be one ahead of adapter positions.
			data.putSerializable("_pojo", adapter.getItem(index - 1));
			startActivity(AlarmInfoActivity.class, data);
		}
	}

	private class LoadDataTask extends AsyncTask<Void, Void, List<AlarmBean>> {

		@Override
		protected List<AlarmBean> doInBackground(Void... arg0) {
			return mDao.getAlarmList(student.getCardId(), String.valueOf(page),
					"");
		}

		@Override
		protected void onPostExecute(List<AlarmBean> result) {
			ptrListView.onRefreshComplete();
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			// A missing or empty page removes the footer and leaves the existing rows as they are,
			// even after a refresh.
			if (result == null || result.size() == 0) {
				mListView.removeFooterView(mFooterView);
				return;
			} else {
				mListView.removeFooterView(mFooterView);
				updateFooterView(false);
				// The footer is added back only for a full page of PAGE_SIZE rows; a shorter page
				// is treated as the last one, so no more pages are offered.
				if (result.size() == WebServiceConfig.PAGE_SIZE)
					mListView.addFooterView(mFooterView);
				if (isRefresh) {
					adapter.cleanData();
				}
				adapter.addData(result);
				adapter.notifyDataSetChanged();
			}
		}
	}

}
