/*
 * Pages through notices in a pull-to-refresh list. A pull resets to page 1 and replaces the list,
 * while clicking the footer loads the next page and appends it. The shared page and isRefresh
 * fields tell LoadDataTask which of the two to do. The footer is shown only after a full page, and
 * tapping any other row opens NoticeInfoActivity with that notice.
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
import com.minolio.school.activity.adapter.NoticeListAdapter;
import com.minolio.school.webservice.pojo.NoticeBean;
import com.minolio.school.webservice.WebServiceConfig;

import java.util.List;

/**
 * 公告列表界面
 * 
 */
public class NoticeListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private ListView mListView;
	private PullToRefreshListView ptrListView;

	private NoticeListAdapter adapter;
	/**
	 * Page numbers start at 1 and are sent to getNoticeList as a string.
	 */
	private int page = 1;
	/**
	 * When true, the next result replaces the adapter contents; when false, it is appended.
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
		adapter = new NoticeListAdapter(this, null);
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer is matched by view identity before the position is used.
		if (view == mFooterView) {
			updateFooterView(true);

			isRefresh = false;
			page++;
			loadData();
		} else {
			Bundle data = new Bundle();
			// List positions are one ahead of adapter indices, so the row at position 3 opens
			// adapter item 2.
			data.putSerializable("_pojo", adapter.getItem(position - 1));
			startActivity(NoticeInfoActivity.class, data);
		}
	}

	private class LoadDataTask extends
			AsyncTask<Void, Void, List<NoticeBean>> {

		@Override
		protected List<NoticeBean> doInBackground(Void... params) {
			return mDao.getNoticeList("0", String.valueOf(page), "");
		}

		@Override
		protected void onPostExecute(List<NoticeBean> result) {
			ptrListView.onRefreshComplete();
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}

			if (result == null || result.size() == 0) {
				// An empty or failed load leaves the existing rows untouched and drops the footer,
				// which ends paging until the next pull.
				mListView.removeFooterView(mFooterView);
				return;
			}

			// Removing first keeps at most one footer attached when it is added back below.
			// Example: with a page size of 10, a result of 10 rows re-adds the footer, while 7
			// rows leaves it off.
			mListView.removeFooterView(mFooterView);
			updateFooterView(false);
			// a full page means more items may follow
			if (result.size() == WebServiceConfig.PAGE_SIZE) {
				mListView.addFooterView(mFooterView);
			}

			if (isRefresh) {
				adapter.cleanData();
			}
			adapter.addData(result);
			adapter.notifyDataSetChanged();
		}
	}
}
