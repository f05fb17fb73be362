/*
 * Message screen that switches between inbox and outbox. boxIndex selects the mailbox: it is kept
 * across recreation under "_box", drives the tab styling, and picks the type code sent to the DAO.
 * Each load runs an AsyncTask that shows the loading dialog, fetches the list in the background,
 * and replaces the adapter's rows. Tapping a message opens its detail screen, and the write button
 * opens the send screen. A success result from either screen reloads the current box.
 */
package com.minolio.school.activity.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.minolio.school.BaseActivity;
import com.minolio.school.BaseFragment;
import com.minolio.school.R;
import com.minolio.school.activity.MessageInfoActivity;
import com.minolio.school.activity.MessageSendActivity;
import com.minolio.school.activity.adapter.MessageListAdapter;
import com.minolio.school.utils.SSGUtils;
import com.minolio.school.webservice.pojo.MessageBean;

import java.util.List;

/**
 * 消息主页
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener {
	private TextView tvInbox,tvOutbox;
	private Button btnWrite;
	private ListView mListView;
	private MessageListAdapter adapter;
	
	/**
	 * boxIndex indexes this array, so only 0 ("T") and 1 ("S") are valid.
	 */
	private String[] boxTypes={"T","S"};//与收件类型保持一致,[T:收件箱,S:发件箱]
	private int boxIndex = 0;// 0:收件箱,1:发件箱

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the box comes back from the key that onSaveInstanceState writes.
		if (savedInstanceState == null)
			boxIndex=0;
		else
			boxIndex = savedInstanceState.getInt("_box");
	}

	@Override
	protected View initLayout(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_message, null);
	}

	@Override
	protected void initViews(View v) {
		tvInbox = (TextView) v.findViewById(R.id.tv_inbox);
		tvOutbox = (TextView) v.findViewById(R.id.tv_outbox);
		btnWrite = (Button) v.findViewById(R.id.btn_write);
		// Tabs are restyled only for the outbox; at index 0 they keep the styling the layout
		// inflates with.
		if(boxIndex==1){//发件箱
			tvInbox.setBackgroundResource(R.drawable.box_left_nor);
			tvInbox.setTextColor(getResources().getColor(R.color.box_blue_color));
			tvOutbox.setBackgroundResource(R.drawable.box_right_sel);
			tvOutbox.setTextColor(getResources().getColor(R.color.white));
		}
		mListView = (ListView) v.findViewById(R.id.listview);
		// Starts with no rows and the current box index; loadData fills it.
		adapter = new MessageListAdapter(mActivity, null,boxIndex);
		mListView.setAdapter(adapter);
		
		loadData();
	}

	@Override
	protected void initEvents() {
		tvInbox.setOnClickListener(this);
		tvOutbox.setOnClickListener(this);
		btnWrite.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void destroyViews() {}
	
	// 加载数据
	private void loadData(){
		new LoadDataTask().execute();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("_box", boxIndex);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
		Intent i = new Intent(mActivity,MessageInfoActivity.class);
		// The detail screen receives the box index under "_box" and the tapped message under
		// "_pojo".
		i.putExtra("_box", boxIndex);
		i.putExtra("_pojo", adapter.getItem(arg2));
		startActivityForResult(i, BaseActivity.REQUEST_CODE);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_inbox:
			// Tapping the tab that is already selected does nothing, so no reload happens.
			if(boxIndex!=0){
				boxIndex=0;
				//收件箱
				tvInbox.setBackgroundResource(R.drawable.box_left_sel);
				tvInbox.setTextColor(getResources().getColor(R.color.white));
				//发件箱
				tvOutbox.setBackgroundResource(R.drawable.box_right_nor);
				tvOutbox.setTextColor(getResources().getColor(R.color.box_blue_color));
				loadData();// 重新读取数据
			}
			break;
		case R.id.tv_outbox:
			if(boxIndex!=1){
				boxIndex=1;
				//收件箱
				tvInbox.setBackgroundResource(R.drawable.box_left_nor);
				tvInbox.setTextColor(getResources().getColor(R.color.box_blue_color));
				//发件箱
				tvOutbox.setBackgroundResource(R.drawable.box_right_sel);
				tvOutbox.setTextColor(getResources().getColor(R.color.white));
				loadData();// 重新读取数据
			}
			break;
		case R.id.btn_write:
			startActivityForResult(new Intent(mActivity,MessageSendActivity.class),BaseActivity.REQUEST_CODE);
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so a success result from either the detail screen or
		// the send screen reloads the list.
		if(resultCode==BaseActivity.SUCCESS_CODE){
			loadData();
		}
	}
	
	private class LoadDataTask extends AsyncTask<Void, Void, List<MessageBean>>{
		@Override
		protected void onPreExecute() {
			mActivity.mLoadingDialog.show();
		}
		@Override
		protected List<MessageBean> doInBackground(Void... arg0) {
			String type = boxTypes[boxIndex];
			// The current time, formatted, goes to getMessageList along with the box type code and
			// true.
			String time = SSGUtils.formatDateTime(System.currentTimeMillis());
			return mActivity.mDao.getMessageList(type, time, true);
		}
		@Override
		protected void onPostExecute(List<MessageBean> result) {
			// The dialog is dismissed before the result is checked, so it also closes when the
			// fetch returns null.
			if(mActivity.mLoadingDialog!=null)mActivity.mLoadingDialog.dismiss();
			// A null result leaves the list as it was. Otherwise the adapter's type is updated
			// before its rows are replaced, so the new rows render for the box they came from.
			if(result!=null){
				adapter.setType(boxIndex);
				adapter.cleanData();
				adapter.addData(result);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
