/*
 * Plays back a student's recorded track on a Baidu map. The user picks a start time, an end time
 * and whether only GPS fixes count, and btn_play then loads the points in a background task and
 * starts a playback thread. The thread posts one message per point to mHandler, three seconds
 * apart. The handler runs on the main thread, stores the index in mTrackIndex and draws the
 * marker, the segment from the previous point, a popup and the list highlight. The toggle, the
 * stop button and onDestroy share the thread's isWait and isLoop flags and use wait/notify on the
 * thread object.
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
 * 
 * 轨迹回放
 * 
 */
public class TrackPlayActivity extends BaseMapActivity implements View.OnClickListener,
		SlidingDrawer.OnDrawerOpenListener, SlidingDrawer.OnDrawerCloseListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * 起始时间
	 */
	private static final int CHOICE_TYPE_START = 1;
	/**
	 * 终止时间
	 */
	private static final int CHOICE_TYPE_END = 2;
	// 抽屉
	private SlidingDrawer mSlidingDrawer;

	// 轨迹图层
	private TrackOverlay mTrackOverlay;

	// 画线图层
	private GraphicsOverlay mLineOverlay;

	/**
	 * Date pickers of whichever dialog was built last; initDateTimeView rebinds them and the
	 * confirm button reads them.
	 */
	private NumberPicker npYear, npMonth, npDay;

	private NumberPicker npHour, npMinute, npSecond;

	// 气泡
	private PopupOverlay mPopOverlay;

	/**
	 * Rendered to a bitmap for each popup, so text1 must be set before each render.
	 */
	private View popView;

	private TextView text1;

	// 轨迹数据
	private List<TrackBean> mTrackList;

	// 上下部分
	private LinearLayout layoutUp, layoutDown;

	// 线程
	private PlayThread mThread;

	// 轨迹顺序号
	private int mTrackIndex = 0;

	private ListView mListView;

	// 侧边栏
	private DrawerLayout mDrawerLayout;

	private TextView tvStartTime, tvEndTime, tvOnlyGps;

	private Button btnPlay, btnStop;

	private RelativeLayout layout1, layout2, layout3;

	private TrackListAdapter mAdapter;
	
	private ToggleButton btnControl;

	/**
	 * The action bar is configured before the content view is set.
	 */
	@Override
	protected void initLayout() {
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		setContentView(R.layout.activity_track_play);
	}

	@Override
	protected void initViews() {
		mMapView = (MapView) findViewById(R.id.mMapView);
		initMapViewConfig();
		// Tapping the popup only hides it.
		mPopOverlay = new PopupOverlay(mMapView, new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
				if (mPopOverlay != null)
					mPopOverlay.hidePop();
			}
		});
		popView = getLayoutInflater().inflate(R.layout.pop_1, null);
		text1 = (TextView) popView.findViewById(R.id.text1);
		// The green drawable is only the overlay default, because drawTrackPoint sets a red marker
		// on every item it adds.
		mTrackOverlay = new TrackOverlay(getResources().getDrawable(R.drawable.ic_mk_green), mMapView);
		mLineOverlay = new GraphicsOverlay(mMapView);
		mMapView.getOverlays().add(mTrackOverlay);
		mMapView.getOverlays().add(mLineOverlay);
		mSlidingDrawer = (SlidingDrawer) findViewById(R.id.sliding);
		layoutUp = (LinearLayout) findViewById(R.id.layout_up);
		layoutDown = (LinearLayout) findViewById(R.id.layout_down);
		btnControl = (ToggleButton) findViewById(R.id.btn_toogle);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.END);
		// Users cannot swipe the list drawer open; it opens only through openDrawer from the menu.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		mListView = (ListView) findViewById(R.id.listview);
		// The adapter starts without data and is filled in TrackListTask.onPostExecute.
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
		// 默认显示从三个小时前到现在为止
		long now = System.currentTimeMillis();
		String startTime = SSGUtils.formatDateTime(now - 10800000L);
		String endTime = SSGUtils.formatDateTime(now);
		tvStartTime.setText(startTime);
		tvEndTime.setText(endTime);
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

	/**
	 * 弹出时间选择框
	 * 
	 * @param type
	 */
	private void showDateDialog(final int type) {
		View v = getLayoutInflater().inflate(R.layout.common_date_choice, null);
		int titleId;
		// Any type other than CHOICE_TYPE_END is treated as the start time.
		if (type == CHOICE_TYPE_END) {
			titleId = R.string.end_time;
		} else {
			titleId = R.string.start_time;
		}
		// The pickers are prefilled from the current text of the field being edited.
		initDateTimeView(v, type == CHOICE_TYPE_END ? tvEndTime.getText().toString() : tvStartTime.getText().toString());
		new AlertDialog.Builder(this).setTitle(titleId).setView(v)
				.setPositiveButton(R.string.affirm, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						StringBuilder sb = new StringBuilder();
						// Values are appended without padding, e.g. month 3 and hour 9 give "/3/"
						// and " 9:".
						sb.append(npYear.getValue()).append('/').append(npMonth.getValue()).append('/')
								.append(npDay.getValue()).append(' ').append(npHour.getValue()).append(':')
								.append(npMinute.getValue()).append(':').append(npSecond.getValue());
						// Parsing and reformatting gives the field the same format that setup
						// wrote.
						String dtStr = SSGUtils.formatDateTime(SSGUtils.parseDateTime(sb.toString()));
						if (type == CHOICE_TYPE_END) {
							tvEndTime.setText(dtStr);
						} else {
							tvStartTime.setText(dtStr);
						}
					}

				}).setNegativeButton(R.string.cancel, null).show();
	}

	private void initDateTimeView(View v, String dtStr) {
		npYear = (NumberPicker) v.findViewById(R.id.np_year);
		npMonth = (NumberPicker) v.findViewById(R.id.np_month);
		npDay = (NumberPicker) v.findViewById(R.id.np_day);

		npHour = (NumberPicker) v.findViewById(R.id.np_hour);
		npMinute = (NumberPicker) v.findViewById(R.id.np_minute);
		npSecond = (NumberPicker) v.findViewById(R.id.np_second);

		npYear.setMinValue(1970);
		npYear.setMaxValue(2066);
		npYear.setValue(SSGUtils.getDtDesc(dtStr, SSGUtils.DateType.YEAR));

		npMonth.setMinValue(1);
		npMonth.setMaxValue(12);
		npMonth.setValue(SSGUtils.getDtDesc(dtStr, SSGUtils.DateType.MONTH));
		npMonth.setFormatter(NumberPicker.getTwoDigitFormatter());

		npDay.setMinValue(1);
		// The day maximum is set from the year and month before the day value is applied.
		npDay.setMaxValue(SSGUtils.getMaxDayOfMonth(npYear.getValue(), npMonth.getValue()));
		npDay.setValue(SSGUtils.getDtDesc(dtStr, SSGUtils.DateType.DAY));
		npDay.setFormatter(NumberPicker.getTwoDigitFormatter());

		npHour.setMinValue(0);
		npHour.setMaxValue(23);
		npHour.setValue(SSGUtils.getDtDesc(dtStr, SSGUtils.DateType.HOUR));
		npHour.setFormatter(NumberPicker.getTwoDigitFormatter());

		npMinute.setMinValue(0);
		npMinute.setMaxValue(59);
		npMinute.setValue(SSGUtils.getDtDesc(dtStr, SSGUtils.DateType.MINUTE));
		npMinute.setFormatter(NumberPicker.getTwoDigitFormatter());

		npSecond.setMinValue(0);
		npSecond.setMaxValue(59);
		npSecond.setValue(SSGUtils.getDtDesc(dtStr, SSGUtils.DateType.SECOND));
		npSecond.setFormatter(NumberPicker.getTwoDigitFormatter());

		// Only year and month changes can alter the number of days, so only they recompute the day
		// maximum.
		npYear.setOnValueChangedListener(maxDayChangeListener);
		npMonth.setOnValueChangedListener(maxDayChangeListener);
	}

	private NumberPicker.OnValueChangeListener maxDayChangeListener = new NumberPicker.OnValueChangeListener() {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			// Works on the picker fields, so it acts on the dialog that is currently open.
			npDay.setMaxValue(SSGUtils.getMaxDayOfMonth(npYear.getValue(), npMonth.getValue()));
		}
	};

	@Override
	public void onReceiveLocation(BDLocation location) {
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}

	@Override
	public void onDrawerClosed() {
		layoutUp.setVisibility(View.VISIBLE);
		layoutDown.setVisibility(View.GONE);
		// The toggle reappears only while a playback thread is running.
		if (mThread != null && mThread.isAlive()) {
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
		// Reads the toggle itself rather than isChecked. Checked pauses playback: setting isWait
		// makes the thread wait at its next loop check.
		if (btnControl.isChecked()) {
			if (mThread != null && mThread.isAlive()) {
				mThread.isWait = true;
			}
		} else {
			if (mThread != null && mThread.isAlive()) {
				// isWait is cleared and notify is called under the thread's monitor so that a
				// thread blocked in wait wakes and goes on.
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
			// With no loaded points, a toast is shown and the query drawer opens instead of the
			// list.
			if (mAdapter.isEmpty()) {
				centerToast(R.string.not_tracks);
				mSlidingDrawer.open();
			} else {
				mDrawerLayout.openDrawer(mListView);
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout1:
			showDateDialog(CHOICE_TYPE_START);
			break;
		case R.id.layout2:
			showDateDialog(CHOICE_TYPE_END);
			break;
		case R.id.layout3:
			new AlertDialog.Builder(this).setTitle(R.string.only_gps)
					.setItems(R.array.loc_types, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int index) {
							isGps = index == 0;
							tvOnlyGps.setText(isGps ? R.string.yes : R.string.no);
						}
					}).create().show();
			break;
		case R.id.btn_play:
			// A running playback must be stopped first. Otherwise the list is emptied before the
			// query, while the map is cleared only when results arrive.
			if (mThread != null && mThread.isAlive()) {
				mSlidingDrawer.close();
				centerToast(R.string.first_stop);
				return;
			} else {
				mAdapter.cleanData();
				mAdapter.notifyDataSetChanged();
			}
			String startTime = tvStartTime.getText().toString();
			String endTime = tvEndTime.getText().toString();
			// If isTimeAfter does not hold for the two field texts, a toast is shown and nothing
			// is loaded.
			if (!SSGUtils.isTimeAfter(startTime, endTime)) {
				centerToast(R.string.not_after_time);
				return;
			}
			mSlidingDrawer.close();
			mLoadingDialog.show();
			// 加载轨迹
			new TrackListTask().execute(startTime, endTime);
			break;
		case R.id.btn_stop:
			if (mThread != null && mThread.isAlive()) {
				// Clearing both flags and then notifying wakes a paused thread. The thread ends at
				// its next loop check without sending message 0, so the finish toast does not
				// show.
				mThread.isLoop = false;
				mThread.isWait = false;
				synchronized (mThread) {
					mThread.notify();
				}
			}
			break;
		}
	}

	/**
	 * True when the first loc_types entry is chosen; TrackListTask passes it to getTrackList.
	 */
	private boolean isGps = false;

	/**
	 * The last point drawn; when it is null, the next point gets a marker but no connecting line.
	 */
	private TrackBean beforeTrackBean = null;

	/**
	 * Converts both points with wgs2Bd, draws the segment, then the marker, and refreshes the map
	 * once.
	 */
	private void drawTrack(TrackBean trackBean) {
		if (beforeTrackBean != null) {
			GeoPoint point1 = SSGUtils.wgs2Bd(beforeTrackBean.getLng(), beforeTrackBean.getLat());
			GeoPoint point2 = SSGUtils.wgs2Bd(trackBean.getLng(), trackBean.getLat());
			drawTrackLine(point1, point2);
		}
		drawTrackPoint(trackBean);
		beforeTrackBean = trackBean;
		mMapView.refresh();
	}

	/**
	 * Called before a new PlayThread starts, so index and lines begin fresh for the new track.
	 */
	private void cleanMap() {
		if (mTrackOverlay != null) {
			mTrackOverlay.removeAll();
		}
		if (mLineOverlay != null) {
			mLineOverlay.removeAll();
		}
		beforeTrackBean = null;
		mTrackIndex = 0;
	}

	/**
	 * 绘制轨迹点
	 * 
	 * @param bean
	 */
	private void drawTrackPoint(TrackBean bean) {
		if (mTrackOverlay == null || bean == null)
			return;
		GeoPoint point = SSGUtils.wgs2Bd(bean.getLng(), bean.getLat());
		OverlayItem item = new OverlayItem(point, "", "");
		item.setMarker(getResources().getDrawable(R.drawable.pin_red_s));
		mTrackOverlay.addItem(item);

		// The label is one-based, e.g. mTrackIndex 4 of 10 points shows "5/10 : " followed by the
		// point's time.
		text1.setText((mTrackIndex + 1) + "/" + mTrackList.size() + " : " + bean.getTime());
		mPopOverlay.showPopup(SSGUtils.getBitmapFromView(popView), point, 30);
		mMapController.animateTo(point);

		mListView.requestFocusFromTouch();
		// Scrolls the list so the current row sits 480 pixels below the top, then highlights it.
		mListView.setSelectionFromTop(mTrackIndex, 480);
		mAdapter.setCurrentPosition(mTrackIndex);
	}

	/**
	 * 绘制轨迹线
	 * 
	 * @param p1
	 * @param p2
	 * 
	 */
	private void drawTrackLine(GeoPoint p1, GeoPoint p2) {
		if (mLineOverlay == null)
			return;
		// Each call builds a separate two-point polyline, opaque red with width 2, and passes it
		// to setData.
		Geometry geometry = new Geometry();
		GeoPoint[] points = new GeoPoint[2];
		points[0] = p1;
		points[1] = p2;
		geometry.setPolyLine(points);
		Symbol s = new Symbol();
		Symbol.Color c = s.new Color();
		c.red = 255;
		c.green = 0;
		c.blue = 0;
		c.alpha = 255;
		s.setLineSymbol(c, 2);
		Graphic g = new Graphic(geometry, s);
		mLineOverlay.setData(g);
	}

	@Override
	protected void onDestroy() {
		if (mThread != null) {
			// A paused thread is woken first; otherwise it would stay blocked in wait.
			if (mThread.isWait) { // 如果线程处于wait状态，则唤醒线程，然后停止线程。
				synchronized (mThread) {
					mThread.isWait = false;
					mThread.notify();
				}
			}
			mThread.isLoop = false; // 停止线程
			// The interrupt breaks the three-second sleep; run catches the exception and returns.
			mThread.interrupt();
		}
		super.onDestroy();
	}

	/**
	 * Runs on the main thread. what 0 means playback finished, and what 1 draws the point at index
	 * arg1.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Moves the highlight one past the last played index.
				mAdapter.setCurrentPosition(mTrackIndex + 1);
				btnControl.setVisibility(View.GONE);
				centerToast(R.string.play_finish);
				break;
			case 1:
				mTrackIndex = msg.arg1;
				drawTrack(mTrackList.get(mTrackIndex));
				break;
			}
		}
	};

	/**
	 * Emits point indexes from 0 to totalSize-1 through mHandler, then message 0.
	 */
	class PlayThread extends Thread {

		/**
		 * 步骤号
		 */
		private int playIndex = 0;

		/**
		 * Volatile because the UI thread writes these flags while this thread reads them.
		 */
		private volatile boolean isLoop = true;
		private volatile boolean isWait = false;
		private int totalSize;

		public PlayThread(int _size) {
			totalSize = _size;
		}

		@Override
		public void run() {
			try {
				while (isLoop) {
					// The end check runs before each post. With totalSize 3 it posts 0, sleeps,
					// posts 1, sleeps, posts 2, skips the sleep and then sends message 0.
					if (playIndex >= totalSize) {
						mHandler.sendEmptyMessage(0); // 发送消息
						isLoop = false;
						break;
					}
					if (isWait) { // 暂停
						// isWait is checked again under the lock, because a resume that clears it
						// and notifies first would otherwise leave the thread waiting with no
						// notify to come.
						synchronized (this) {
							if (isWait)
								wait();
						}
					}
					Message msg = mHandler.obtainMessage(1);
					msg.arg1 = playIndex;
					mHandler.sendMessage(msg);
					playIndex++;
					// No sleep follows the last point, so the finish message comes right after it.
					if (playIndex < totalSize) {
						sleep(3000);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 加载轨迹并开始回放
	 * 
	 */
	private class TrackListTask extends AsyncTask<String, Void, List<TrackBean>> {

		/**
		 * params[0] and params[1] are the start and end texts from btn_play; isGps is read when
		 * the query runs.
		 */
		@Override
		protected List<TrackBean> doInBackground(String... params) {
			return mDao.getTrackList(student.getCardId(), params[0], params[1], isGps);
		}

		@Override
		protected void onPostExecute(List<TrackBean> result) {
			mLoadingDialog.dismiss();
			// On a null or empty result only a toast is shown. The old map drawing and the points
			// its markers show stay, and the list was already emptied by btn_play.
			if (result == null || result.size() < 1) {
				centerToast(R.string.track_null);
				return;
			}
			mTrackList = result;
			mAdapter.addData(mTrackList);
			mAdapter.notifyDataSetChanged();
			btnControl.setVisibility(View.VISIBLE);
			// The old markers and lines are removed only once a non-empty result arrives, just
			// before the new thread starts.
			cleanMap();
			mThread = new PlayThread(mTrackList.size());
			mThread.start();
		}
	}

	/**
	 * 轨迹图层
	 * 
	 */
	private class TrackOverlay extends ItemizedOverlay<OverlayItem> {

		public TrackOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		/**
		 * The item index matches mTrackList because one marker is added per played point, in list
		 * order, after cleanMap. Returning false leaves the tap unconsumed.
		 */
		@Override
		protected boolean onTap(int index) {
			text1.setText((index + 1) + "/" + mTrackList.size() + " : " + mTrackList.get(index).getTime());
			GeoPoint point = SSGUtils.wgs2Bd(mTrackList.get(index).getLng(), mTrackList.get(index).getLat());
			mPopOverlay.showPopup(SSGUtils.getBitmapFromView(popView), point, 40);
			return false;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			return super.onTap(pt, mapView);
		}
	}

}
