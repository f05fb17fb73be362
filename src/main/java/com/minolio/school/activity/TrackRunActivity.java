/*
 * Shows a student's recorded track on a map for a chosen time window. The user sets the start
 * time, end time and GPS-only option in a sliding drawer. Play runs TrackListTask to load the
 * points off the main thread. A PlayThread then steps through them, and for each one it posts the
 * index to mHandler, which draws it on the main thread. Pause, resume and stop work through the
 * thread's volatile isLoop and isWait flags plus wait/notify on the thread object, and
 * beforeTrackBean and mTrackIndex carry drawing state from one point to the next.
 */
package com.minolio.school.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.ecifos.lib.numberpicker.NumberPicker;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.minolio.school.BaseMapActivity;
import com.minolio.school.R;
import com.minolio.school.activity.adapter.TrackListAdapter;
import com.minolio.school.utils.SSGUtils;
import com.minolio.school.webservice.pojo.TrackBean;

import java.util.List;

/**
 * 查询轨迹
 *
 */
public class TrackRunActivity extends BaseMapActivity implements View.OnClickListener, SlidingDrawer.OnDrawerOpenListener,
SlidingDrawer.OnDrawerCloseListener, CompoundButton.OnCheckedChangeListener{
	
	
	private View popView;
	private DrawerLayout mDrawerLayout;
	private ListView mListView;
	private TrackListAdapter mAdapter;
	/**
	 * Holds the red segments between consecutive points; only cleanMap empties it.
	 */
	private GraphicsOverlay mLineOverlay;
	private TrackOverlay mTrackOverlay;
	private PopupOverlay   mPopOverlay;  //弹出泡泡图层
	private SlidingDrawer mSlidingDrawer;
	private LinearLayout layoutUp,layoutDown;
	private TextView tvStartTime,tvEndTime,tvOnlyGps,text1;
	private Button btnPlay,btnStop;
	private RelativeLayout layout1,layout2,layout3;
	/**
	 * Set from the location-type dialog (choice 0 means yes) and passed to the track query.
	 */
	private boolean isGps = false;
	private ToggleButton btnControl;
	private NumberPicker npYear,npMonth,npDay,npHour,npMinute,npSecond;
	private static final int CHOICE_TYPE_START = 0X01;
	private static final int CHOICE_TYPE_END = 0X02;
	
	/**
	 * Previously drawn point, so each new point can be joined to it by a segment; null means the
	 * next point starts a new path.
	 */
	private TrackBean beforeTrackBean = null;
	
	/**
	 * Result of the last successful query; PlayThread, mHandler and TrackOverlay.onTap all index
	 * into it.
	 */
	private List<TrackBean> mTrackList;

	/**
	 * Index of the point most recently drawn; cleanMap resets it to 0.
	 */
	private int mTrackIndex = 0;
	
	/**
	 *最大的天数监听
	 */
	private NumberPicker.OnValueChangeListener maxDayChangeListener = new NumberPicker.OnValueChangeListener() {
		
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			// Only year or month can change the month's length, so a change to either resets the
			// day picker's upper bound.
			npDay.setMaxValue(SSGUtils.getMaxDayOfMonth(npYear.getValue(), npMonth.getValue()));
		}
	};
	
	@Override
	protected void initLayout() {
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		setContentView(R.layout.activity_track_play);
	}

	@Override
	protected void initViews() {
		
		mMapView = (MapView)findViewById(R.id.mMapView);
		
		initMapViewConfig();
		
		// 初始化mPopOverlay  和地图泡泡
		mPopOverlay = new PopupOverlay(mMapView,new PopupClickListener() {
			
			@Override
			public void onClickedPopup(int arg0) {
				if(mPopOverlay != null){
					mPopOverlay.hidePop();
				}
			}
		});
		
		// 泡泡 View
		popView = getLayoutInflater().inflate(R.layout.pop_1, null);
		
		text1 = (TextView) popView.findViewById(R.id.text1);
		
		
		// The green drawable is only the overlay default; drawTrackPoint gives every added item
		// its own red pin.
		mTrackOverlay = new TrackOverlay(getResources().getDrawable(R.drawable.ic_mk_green),mMapView);
		
		mLineOverlay = new GraphicsOverlay(mMapView);
		
		mMapView.getOverlays().add(mTrackOverlay);
		mMapView.getOverlays().add(mLineOverlay);
		
		mSlidingDrawer = (SlidingDrawer) findViewById(R.id.sliding);
		
		layoutUp=(LinearLayout)findViewById(R.id.layout_up);
		
		layoutDown=(LinearLayout)findViewById(R.id.layout_down);
		
		btnControl = (ToggleButton) findViewById(R.id.btn_toogle);
		

		//list
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.END);
		// Locked closed so it can't be swiped open; onOptionsItemSelected still opens it in code
		// once the adapter holds tracks.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		
		mListView = (ListView) findViewById(R.id.listview);
		// Starts with no data; TrackListTask fills it after a successful query.
		mAdapter = new TrackListAdapter(this, null);
		mListView.setAdapter(mAdapter);
		
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);
		layout3 = (RelativeLayout) findViewById(R.id.layout3);
		tvStartTime = (TextView) findViewById(R.id.tv_start_time);
		tvEndTime = (TextView) findViewById(R.id.tv_end_time);
		tvOnlyGps = (TextView) findViewById(R.id.tv_onlg_gps);
		btnPlay = (Button) findViewById(R.id.btn_play);
		btnStop = (Button) findViewById(R.id.btn_stop);
	
	}

	@Override
	protected void setup() {
		
		long nowTime = System.currentTimeMillis();
		// Default window is the last three hours: 3 * 60 * 60 * 1000 = 10,800,000 ms before now,
		// which fits in an int.
		long beforeTime = nowTime - 3 *60 * 60 *1000;
		String start = SSGUtils.formatDateTime(beforeTime);
		String end = SSGUtils.formatDateTime(nowTime);
		
		tvStartTime.setText(start);
		tvEndTime.setText(end);
		
	}

	
	
	@Override
	protected void initEvents() {
		
		mSlidingDrawer.setOnDrawerOpenListener(this);
		mSlidingDrawer.setOnDrawerCloseListener(this);
		
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		btnPlay.setOnClickListener(this);
		btnStop.setOnClickListener(this);
		btnControl.setOnCheckedChangeListener(this);
		
		
	}
	
	private void showDateDialog(final int type){
		
		final View dateView = getLayoutInflater().inflate(R.layout.common_date_choice, null);

		int titleId;
		String dateStr;
		// Any type other than CHOICE_TYPE_END is treated as the start time.
		if(type == CHOICE_TYPE_END){
			titleId = R.string.end_time;
			dateStr = tvEndTime.getText().toString();
		}else{
			titleId = R.string.start_time;
			dateStr = tvStartTime.getText().toString();
		}
		
		// Reassigns the picker fields to this dialog's view, so the positive button below reads
		// the pickers of the dialog most recently opened.
		initDateTimeView(dateView, dateStr);
		
		new AlertDialog.Builder(this).setTitle(titleId).
		setView(dateView).setPositiveButton(R.string.affirm, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// Values are appended without zero padding, e.g. month 5 gives "5", not "05".
				StringBuilder sb = new StringBuilder();
				sb.append(npYear.getValue()).append('/');
				sb.append(npMonth.getValue()).append('/');
				sb.append(npDay.getValue()).append(' ');
				sb.append(npHour.getValue()).append(':');
				sb.append(npMinute.getValue()).append(':');
				sb.append(npSecond.getValue());
				
				String dateStr1 = sb.toString();
				
				// Parsing and then formatting turns the unpadded string into the same format setup
				// writes into the text views.
				String dateStr2 = SSGUtils.formatDateTime(SSGUtils.parseDateTime(dateStr1));
				
				if(type == CHOICE_TYPE_END){
					tvEndTime.setText(dateStr2);
				}else{
					tvStartTime.setText(dateStr2);
				}
			}
		}).setNegativeButton(R.string.cancel, null).show();
		
	}
	
	private void initDateTimeView(View v,String dateStr){
		npYear = (NumberPicker) v.findViewById(R.id.np_year);
		npMonth = (NumberPicker) v.findViewById(R.id.np_month);
		npDay = (NumberPicker) v.findViewById(R.id.np_day);
		npHour = (NumberPicker) v.findViewById(R.id.np_hour);
		npMinute = (NumberPicker) v.findViewById(R.id.np_minute);
		npSecond = (NumberPicker) v.findViewById(R.id.np_second);
		
		// The fixed year range bounds both dialogs.
		npYear.setMinValue(1970);
		npYear.setMaxValue(2066);
		npYear.setValue(SSGUtils.getDtDesc(dateStr, SSGUtils.DateType.YEAR));
		
		npMonth.setMinValue(1);
		npMonth.setMaxValue(12);
		npMonth.setValue(SSGUtils.getDtDesc(dateStr, SSGUtils.DateType.MONTH));
		npMonth.setFormatter(NumberPicker.getTwoDigitFormatter());
		
		npDay.setMinValue(1);
		// The day's upper bound is set before its value, so the parsed day falls inside the
		// month's real length rather than an earlier bound.
		npDay.setMaxValue(SSGUtils.getMaxDayOfMonth(npYear.getValue(), npMonth.getValue()));
		npDay.setValue(SSGUtils.getDtDesc(dateStr, SSGUtils.DateType.DAY));
		npDay.setFormatter(NumberPicker.getTwoDigitFormatter());
		
		npHour.setMinValue(0);
		npHour.setMaxValue(23);
		npHour.setValue(SSGUtils.getDtDesc(dateStr, SSGUtils.DateType.HOUR));
		npHour.setFormatter(NumberPicker.getTwoDigitFormatter());
		
		npMinute.setMinValue(0);
		npMinute.setMaxValue(59);
		npMinute.setValue(SSGUtils.getDtDesc(dateStr, SSGUtils.DateType.MINUTE));
		npMinute.setFormatter(NumberPicker.getTwoDigitFormatter());

		
		npSecond.setMinValue(0);
		npSecond.setMaxValue(59);
		npSecond.setValue(SSGUtils.getDtDesc(dateStr, SSGUtils.DateType.SECOND));
		npSecond.setFormatter(NumberPicker.getTwoDigitFormatter());
		
		// Hour, minute and second don't affect the day range, so only year and month get the
		// listener.
		npYear.setOnValueChangedListener(maxDayChangeListener);
		npMonth.setOnValueChangedListener(maxDayChangeListener);
		
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
	}

	@Override
	public void onReceivePoi(BDLocation location) { }

	@Override
	public void onDrawerClosed() {
		layoutUp.setVisibility(View.VISIBLE);
		layoutDown.setVisibility(View.GONE);
		// The pause toggle is shown again only while playback is still running.
		if(mThread != null && mThread.isAlive()){
			btnControl.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDrawerOpened() {
		layoutUp.setVisibility(View.GONE);
		layoutDown.setVisibility(View.VISIBLE);
		btnControl.setVisibility(View.GONE);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Checked means pause: the thread sees isWait at its next loop check and waits, so a point
		// already in progress finishes first.
		if(btnControl.isChecked()){
			if(mThread != null && mThread.isAlive()){
				//暂停播放
				mThread.isWait = true;
			}
		}else{
			// Resume clears the flag and notifies inside the same monitor the thread waits on; the
			// thread rechecks isWait under that lock, so a notify sent before it waits is not
			// lost.
			if(mThread != null && mThread.isAlive()){
				//继续播放
				synchronized (mThread) {
					mThread.isWait = false;
					mThread.notify();
				}
			}
		}
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_list, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.list:
			// With no loaded tracks, the query drawer opens in place of the empty list.
			if(mAdapter.isEmpty()){
				centerToast(R.string.not_tracks);
				mSlidingDrawer.open();
				break;
			}
			mDrawerLayout.openDrawer(mListView);
			break;
		default:
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.layout1://选择开始时间
			
			showDateDialog(CHOICE_TYPE_START);
			
			break;
		case R.id.layout2://选择结束时间

			showDateDialog(CHOICE_TYPE_END);
			
			break;
		case R.id.layout3://选择定位类型
			
			new AlertDialog.Builder(this).setTitle(R.string.only_gps).
			setItems(R.array.loc_types, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int which) {
					isGps = (which == 0);
					tvOnlyGps.setText(isGps ? R.string.yes : R.string.no);
				}
			}).create().show();
			
			
			break;
		case R.id.btn_play://点击播放
				
			// Only one playback at a time; the user must press stop before a new query runs.
			if(mThread != null && mThread.isAlive()){
				mSlidingDrawer.close();
				centerToast(R.string.first_stop);
				break;
			}
			
			//清理数据
			mAdapter.cleanData();
			// The list is cleared before the time check, so an invalid window also leaves the list
			// empty.
			mAdapter.notifyDataSetChanged();
			
			//获取数据
			String startTime = tvStartTime.getText().toString();
			String endTime = tvEndTime.getText().toString();
			
			// The query runs only when isTimeAfter accepts the start and end strings in that
			// order; otherwise a toast is shown.
			if(!SSGUtils.isTimeAfter(startTime, endTime)){
				centerToast(R.string.not_after_time);
				break;
			}
			
			mSlidingDrawer.close();
			// Dismissed in TrackListTask.onPostExecute, whether or not points come back.
			mLoadingDialog.show();
			
			new TrackListTask().execute(startTime,endTime);
			
			break;
		case R.id.btn_stop://点击停止
			
			if(mThread != null && mThread.isAlive()){
				// Clearing isLoop ends the loop, and clearing isWait plus notify wakes a paused
				// thread so it can see that. A thread in its 5-second sleep finishes that sleep
				// before exiting, and no finish message is sent.
				mThread.isLoop = false;
				mThread.isWait = false;
				synchronized (mThread) {
					mThread.notify();
				}
			}
			
			break;
		default:
			break;
		}
		
		
	}
	
	/**
	 *  画轨迹
	 * @param trackBean
	 */
	private void drawTrack(TrackBean trackBean){
		
		// The first point after cleanMap has no predecessor, so it gets a marker and no segment.
		if(beforeTrackBean != null){

			GeoPoint beforePoint = SSGUtils.wgs2Bd(beforeTrackBean.getLng(), beforeTrackBean.getLat());
			GeoPoint currentPoint = SSGUtils.wgs2Bd(trackBean.getLng(), trackBean.getLat());
			drawTrackLine(beforePoint, currentPoint);
		}
		drawTrackPoint(trackBean);
		beforeTrackBean = trackBean;
		mMapView.refresh();
	}
	
	/**
	 * Resets the overlays and the drawing state so a new playback starts from index 0 without a
	 * stray segment.
	 */
	private void cleanMap(){
		if(mTrackOverlay != null)
			mTrackOverlay.removeAll();
		if(mLineOverlay != null)
			mLineOverlay.removeAll();
		beforeTrackBean = null;
		mTrackIndex = 0;
	}
	
	private void drawTrackPoint(TrackBean bean){
		if(mTrackOverlay != null && bean != null){
			GeoPoint g1 = SSGUtils.wgs2Bd(bean.getLng(), bean.getLat());
			
			OverlayItem item = new OverlayItem(g1, "", "");
			item.setMarker(getResources().getDrawable(R.drawable.pin_red_s));
			
			mTrackOverlay.addItem(item);
			
			// Label is "position/total : time", e.g. index 0 of 12 points gives "1/12 : " followed
			// by the point's time.
			text1.setText((mTrackIndex + 1) + "/" + mTrackList.size() + " : " + bean.getTime());
			// The popup is drawn from a bitmap rendered from popView, so the text must be set
			// before this call.
			mPopOverlay.showPopup(SSGUtils.getBitmapFromView(popView),g1, 30);
			
			
			mMapController.setCenter(g1);
			mListView.requestFocusFromTouch();
			// Scrolls the list so the current point's row sits 480 pixels from the top, and the
			// adapter highlights it.
			mListView.setSelectionFromTop(mTrackIndex, 480);
			mAdapter.setCurrentPosition(mTrackIndex);
		}
	}
	
	private void drawTrackLine(GeoPoint g1,GeoPoint g2){
		
		// Each call builds one two-point red polyline, width 2, and passes it to mLineOverlay with
		// setData.
		if(mLineOverlay != null){
			Geometry geometry = new Geometry();
			GeoPoint[] points = new GeoPoint[2];
			points[0] = g1;
			points[1] = g2;
			geometry.setPolyLine(points);
			
			//设定样式
			Symbol s = new Symbol();
			Symbol.Color color = s.new Color();
			color.red = 255;
			color.green = 0;
			color.blue = 0;
			color.alpha = 255;
			s.setLineSymbol(color, 2);
			
			//生成Graphic对象
			Graphic g = new Graphic(geometry,s);
			
			//添加至图层
			mLineOverlay.setData(g);
		}
		
	}
	
	/**
	 * Runs playback off the main thread. It never touches views directly: drawing goes through
	 * mHandler, and centering and zoom go through runOnUiThread.
	 */
	class PlayThread extends Thread{
		
		/**
		 * Next point to play; totalSize is fixed from the list size when the thread is created.
		 */
		private int playIndex = 0;
		private int totalSize;
		/**
		 * Both flags are volatile because the main thread writes them and this thread reads them.
		 */
		private volatile boolean isLoop = true;
		private volatile boolean isWait = false;
		
		public PlayThread(int _size) {
			this.totalSize = _size;
		}
		
		@Override
		public void run() {

			// Any exception, including the InterruptedException caused by onDestroy's interrupt
			// during a sleep or wait, ends the thread without a message.
			try {
				
				while(isLoop){
					
					// Past the last point, message 0 tells the main thread that playback finished.
					if(playIndex >= totalSize){
						
						mHandler.sendEmptyMessage(0);
						
						isLoop = false;
						
						return;
					}
					
					if(isWait){
						synchronized (this) {
							// The flag is rechecked inside the monitor, so a resume that happens
							// between the two checks doesn't leave the thread waiting.
							if(isWait) wait();
						}
					}
					
					// arg1 carries the index; mHandler sets mTrackIndex from it and draws that
					// point.
					Message msg = mHandler.obtainMessage(1);
					msg.arg1 = playIndex;
					mHandler.sendMessage(msg);
					TrackBean bean = mTrackList.get(playIndex);
					// The map and its markers are BD-09, so the centre is the point's BD-09 position.
					final GeoPoint center = SSGUtils.wgs2Bd(bean.getLng(), bean.getLat());
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							 mMapController.setCenter(center);
						}
					});
					
					
					// zoomIndex alternates per point. From 0 it climbs to 10 in nine 150 ms steps;
					// otherwise it is capped at 9 and falls to 0, giving a zoom-in, zoom-out pulse
					// on every point.
					if(zoomIndex == 0){
						zoomIndex ++;
						while(zoomIndex % 10 != 0){
							Thread.sleep(150);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									 mMapController.setZoom(zoomAry[zoomIndex]);
								}
							});
							zoomIndex ++;
						}
					}else{
						if(zoomIndex >= 10){
							zoomIndex = 9;
						}
						while(zoomIndex % 10 != 0 ){
							Thread.sleep(150);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									 mMapController.setZoom(zoomAry[zoomIndex]);
								}
							});
							zoomIndex--;
						}
					}
					Log.i("sscchh", zoomIndex + "  =  " + zoomAry[zoomIndex]);
					
					playIndex ++;
					// Sleeps 5 seconds between points but not after the last, so the finish
					// message follows without delay.
					if(playIndex < totalSize){
						sleep(5 * 1000);
					}
					
				}
				
			} catch (Exception e) {
			}
			
		}
		
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and may update views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 0:
				// Moves the adapter's current position one past the last played index and hides
				// the pause toggle.
				mAdapter.setCurrentPosition(mTrackIndex + 1);
				btnControl.setVisibility(View.GONE);
				centerToast(R.string.play_finish);
				break;
			case 1:
				mTrackIndex = msg.arg1;
				drawTrack(mTrackList.get(mTrackIndex));
				break;
			default:
				break;
			}
			
		};
		
	};
	
	private PlayThread mThread;
	/**
	 * Eleven zoom levels, so indices 0 to 10 that the zoom loops reach are all valid.
	 */
	private float[] zoomAry = {16.5f,16.6f,16.7f,16.8f,16.9f,17.0f,17.1f,17.2f,17.3f,17.4f,17.5f};
			
	/**
	 * Shared with PlayThread; its value between points (0 or 10) decides the direction of the next
	 * zoom pulse.
	 */
	private int zoomIndex = 0;
	
	private class TrackListTask extends AsyncTask<String, Void, List<TrackBean>>{

		@Override
		protected List<TrackBean> doInBackground(String... params) {
			// Runs on a background thread; the query uses the current student's card id, both time
			// strings and the GPS-only flag.
			return mDao.getTrackList(student.getCardId(), params[0],params[1],isGps);
		}

		@Override
		protected void onPostExecute(List<TrackBean> result) {
			mLoadingDialog.dismiss();
			mTrackList = result;
			// A null or empty result leaves the map from any earlier playback in place and starts
			// no thread.
			if(mTrackList == null || mTrackList.size() < 1){
				centerToast(R.string.track_null);
				return;
			}
			mAdapter.addData(mTrackList);
			mAdapter.notifyDataSetChanged();
			
			btnControl.setVisibility(View.VISIBLE);
			// Clearing the map before starting the thread makes marker indices match mTrackList
			// indices, which onTap relies on.
			cleanMap();
			mThread = new PlayThread(mTrackList.size());
			mThread.start();
			
		}

	}

	
	/**
	 *自定义OverLay
	 */
	private class TrackOverlay extends ItemizedOverlay<OverlayItem>{

		public TrackOverlay(Drawable marker, MapView mapView) {
			super(marker, mapView);
		}
		
		@Override
		protected boolean onTap(int index) {
			// Tapping a marker shows the same "position/total : time" popup as playback, at offset
			// 40, and returns false.
			GeoPoint geoPoint ;
			text1.setText((index + 1) + "/" + 
			mTrackList.size() + " : " + mTrackList.get(index).getTime());
			geoPoint = SSGUtils.wgs2Bd(mTrackList.get(index).getLng(), mTrackList.get(index).getLat());
			mPopOverlay.showPopup(SSGUtils.getBitmapFromView(popView),geoPoint, 40);
			return false;
		}
		
		
		@Override
		public boolean onTap(GeoPoint arg0, MapView arg1) {
			return super.onTap(arg0, arg1);
		}
		
	}
	
	

	@Override
	protected void onDestroy() {
		
		// A paused thread is woken first so that ending the loop and interrupting can end it.
		if(mThread != null){
			if(mThread.isWait){
				synchronized (mThread) {
					mThread.isWait = false;
					mThread.notify();
				}
			}
			mThread.isLoop = false;
			// The interrupt breaks a 5-second sleep or zoom-step sleep at once; the thread then
			// exits through its catch.
			mThread.interrupt();
		}
		super.onDestroy();
	}
	
}
