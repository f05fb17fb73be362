/*
 * Lists the homework of the student's class page by page. A pull to refresh reloads page 1 and
 * replaces the rows, while tapping the footer row fetches the next page and appends it. page and
 * isRefresh are set before each load and read by LoadDataTask. A tapped item opens
 * HomeInfoActivity with its bean.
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
import com.minolio.school.activity.adapter.HomeListAdapter;
import com.minolio.school.webservice.pojo.HomeWorkBean;
import com.minolio.school.webservice.WebServiceConfig;

import java.util.List;

public class HomeListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {
    
    private ListView mListView;
    
    private PullToRefreshListView ptrListView;
    
    private HomeListAdapter adapter;
    
    /**
     * One-based page number sent to getHomeWorkList; reset to 1 on refresh and raised by one for
     * each footer tap.
     */
    private int page = 1;
    
    /**
     * Starts true so the first load behaves like a refresh and replaces rather than appends.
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
        ptrListView = (PullToRefreshListView)findViewById(R.id.ptr_listview);
        mListView = ptrListView.getRefreshableView();
        mFooterView = getFooterView(mListView);
    }

    @Override
    protected void setup() {
        adapter = new HomeListAdapter(this, null);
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
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // The footer counts as a list item, so its tap arrives here like any row.
        if (v == mFooterView) {
            updateFooterView(true);
            isRefresh = false;
            page++;
            loadData();
        } else {
            Bundle extras = new Bundle();
            // Adapter indexes run one behind list positions here, hence position - 1.
            extras.putSerializable("_pojo", adapter.getItem(position - 1));
            startActivity(HomeInfoActivity.class, extras);
        }
    }
    
    private class LoadDataTask extends AsyncTask<Void, Void, List<HomeWorkBean>> {

        @Override
        protected List<HomeWorkBean> doInBackground(Void... arg0) {
            return mDao.getHomeWorkList(student.getClassId(), String.valueOf(page), "");
        }

        @Override
        protected void onPostExecute(List<HomeWorkBean> result) {
            ptrListView.onRefreshComplete();
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            if (result != null && result.size() != 0) {
                // The footer is removed first and added back only for a full page, so it is never
                // attached twice.
                mListView.removeFooterView(mFooterView);
                updateFooterView(false);
                // a full page means more may follow
                if (result.size() == WebServiceConfig.PAGE_SIZE) {
                    mListView.addFooterView(mFooterView);
                }
                if (isRefresh) {
                    adapter.cleanData();
                }
                adapter.addData(result);
                adapter.notifyDataSetChanged();
            } else {
                // A null or empty page only removes the footer; rows already shown are kept, on a
                // refresh as well.
                mListView.removeFooterView(mFooterView);
            }
        }
    }

}
