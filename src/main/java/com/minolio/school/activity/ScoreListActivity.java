/*
 * Shows a score list for one student, identified by the "_id" and "_name" intent extras. The
 * loading dialog opens in initLayout, and LoadDataTask fetches the scores through mDao off the
 * main thread, then dismisses the dialog and appends the result to the adapter.
 */
package com.minolio.school.activity;

import android.os.AsyncTask;
import android.widget.ListView;

import com.minolio.school.BaseActivity;
import com.minolio.school.R;
import com.minolio.school.activity.adapter.ScoreListAdapter;
import com.minolio.school.webservice.pojo.ScoreBean;

import java.util.List;

public class ScoreListActivity extends BaseActivity {
	private ListView mListView;
	private ScoreListAdapter adapter;
	private String eId, uId;
	
	protected void initLayout() {
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		
		setContentView(R.layout.activity_score_list);
		
		mLoadingDialog.show();
	}

	protected void initViews() {
		mListView = (ListView) findViewById(R.id.listview);
		mFooterView = getFooterView(mListView);
	}

	protected void setup() {
		adapter = new ScoreListAdapter(this, null);
		mListView.setAdapter(adapter);
		
		eId = getIntent().getStringExtra("_id");
		// uId is taken from the "_name" extra and passed as the second argument of getScoreList.
		uId = getIntent().getStringExtra("_name");
		
		new LoadDataTask().execute();
	}

	protected void initEvents() {}
	
	private class LoadDataTask extends AsyncTask<Void, Void, List<ScoreBean>> {

		@Override
		protected List<ScoreBean> doInBackground(Void... arg0) {
			return mDao.getScoreList(eId, uId);
		}

		@Override
		protected void onPostExecute(List<ScoreBean> result) {
			mLoadingDialog.dismiss();
			// The adapter starts with no data, so the fetched list is its only content.
			adapter.addData(result);
			adapter.notifyDataSetChanged();
		}
	}

}
