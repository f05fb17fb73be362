/*
 * Lists clock records for a student page by page, with pull-to-refresh and a footer that loads the
 * next page. The card id comes from the logged-in student when one is present. Otherwise the
 * student is first fetched by the id passed in the intent, and only then is the first page loaded.
 * The handlers and both background tasks share page, isRefresh and cardId.
 */
package com.minolio.school.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ecifos.lib.pulltorefresh.PullToRefreshBase;
import cn.ecifos.lib.pulltorefresh.PullToRefreshListView;

import com.minolio.school.BaseActivity;
import com.minolio.school.R;
import com.minolio.school.activity.adapter.ClockListAdapter;
import com.minolio.school.webservice.pojo.ClockBean;
import com.minolio.school.webservice.pojo.StudentBean;
import com.minolio.school.webservice.WebServiceConfig;

import java.util.List;

public class ClockListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView ptrListView;
	private ListView mListView;
	private ClockListAdapter adapter;

	/**
	 * Pages are numbered from 1 and sent to the service as a string.
	 */
	private int page = 1;
	private boolean isRefresh = true;
	/**
	 * Stays null until setup or LoadStudentInfoTask sets it; LoadDataTask sends it as the card id.
	 */
	private String cardId = null;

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
		adapter = new ClockListAdapter(this, null);
		mListView.setAdapter(adapter);
		if (student != null) {
			cardId = student.getCardId();
			loadData();
		} else {
			new LoadStudentInfoTask().execute(getIntent().getStringExtra("_id"));
		}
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
		// Only the footer reacts to taps: it turns on append mode and fetches the next page.
		if (view == mFooterView) {
			updateFooterView(true);
			isRefresh = false;
			page++;
			loadData();
		}
	}

	private class LoadDataTask extends AsyncTask<Void, Void, List<ClockBean>> {

		@Override
		protected List<ClockBean> doInBackground(Void... params) {
			return mDao.getClockList(cardId, String.valueOf(page), "");
		}

		@Override
		protected void onPostExecute(List<ClockBean> result) {
			ptrListView.onRefreshComplete();
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			// The paging rule matches the alarm list: no rows removes the footer, a full page of
			// PAGE_SIZE rows puts it back, and isRefresh decides whether old rows are cleared
			// first.
			if (result == null || result.size() == 0) {
				mListView.removeFooterView(mFooterView);
				return;
			} else {
				mListView.removeFooterView(mFooterView);
				updateFooterView(false);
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

	private class LoadStudentInfoTask extends
			AsyncTask<String, Void, StudentBean> {

		@Override
		protected StudentBean doInBackground(String... params) {
			// params[0] is the "_id" intent extra that setup passes in.
			return mDao.getStudentInfo(params[0]);
		}

		@Override
		protected void onPostExecute(StudentBean result) {
			// The first page is requested only after cardId has been set. With no student there is
			// nothing to load.
			if (result == null) {
				mLoadingDialog.dismiss();
				return;
			}
			cardId = result.getCardId();
			loadData();
		}

	}

}
