/*
 * Lists online study links in a pull-to-refresh list and opens a tapped link in whatever app
 * handles ACTION_VIEW for its URL. There is no paging: the first load and each pull fetch the
 * whole list through getStudyList and replace the adapter contents.
 */
package com.minolio.school.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ecifos.lib.pulltorefresh.PullToRefreshBase;
import cn.ecifos.lib.pulltorefresh.PullToRefreshListView;

import com.minolio.school.BaseActivity;
import com.minolio.school.R;
import com.minolio.school.activity.adapter.OnlineStudyAdapter;
import com.minolio.school.webservice.pojo.OnlineStudyBean;

import java.util.List;

/**
 * 在线学习界面
 * 
 */
public class OnlineStudyActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private ListView mListView;
	private PullToRefreshListView ptrListView;

	private OnlineStudyAdapter adapter;

	@Override
	protected void initLayout() {
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		setContentView(R.layout.activity_online_study);
		mLoadingDialog.show();
	}

	@Override
	protected void initViews() {
		ptrListView = (PullToRefreshListView) findViewById(R.id.ptr_listview);
		mListView = ptrListView.getRefreshableView();
	}

	@Override
	protected void setup() {
		adapter = new OnlineStudyAdapter(this, null);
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
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is not an adapter row; every other position maps to adapter index position -
		// 1.
		if (position != 0) {
			// Uri.parse does not check the string; if no installed app handles the resulting URI,
			// startActivity throws ActivityNotFoundException.
			Uri uri = Uri.parse(adapter.getItem(position - 1).getUrl());
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}

	private class LoadDataTask extends
			AsyncTask<Void, Void, List<OnlineStudyBean>> {

		@Override
		protected List<OnlineStudyBean> doInBackground(Void... params) {
			return mDao.getStudyList();
		}

		@Override
		protected void onPostExecute(List<OnlineStudyBean> result) {
			// Called first so the pull indicator stops even when the result is empty.
			ptrListView.onRefreshComplete();
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}

			// A null or empty result keeps the previously shown rows.
			if (result == null || result.size() == 0) {
				return;
			}

			// Clearing before adding makes each successful load replace the list instead of
			// duplicating rows.
			adapter.cleanData();
			adapter.addData(result);
			adapter.notifyDataSetChanged();
		}
	}
}
