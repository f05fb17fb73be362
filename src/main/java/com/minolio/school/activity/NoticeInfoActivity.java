/*
 * Displays one notice passed in as "_pojo", filling in title, time and scrollable content, and
 * loads its image on a separate thread. The handler receives the outcome on the main thread: what
 * 0 carries a local file path that is decoded into the image view, and any other value hides the
 * image.
 */
package com.minolio.school.activity;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.minolio.school.BaseActivity;
import com.minolio.school.R;
import com.minolio.school.utils.SSGUtils;
import com.minolio.school.webservice.pojo.NoticeBean;

/**
 * 公告详情界面
 * 
 */
public class NoticeInfoActivity extends BaseActivity {

	private TextView tvTitle;
	private TextView tvTime;
	private TextView tvContent;
	private ImageView ivImg;
	private WebView webView;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The bitmap is decoded from a file, so msg.obj must hold a path string; decodeFile
			// returns null for an unreadable file, which clears the image.
			if (msg.what == 0) {
				ivImg.setImageBitmap(BitmapFactory.decodeFile(msg.obj
						.toString()));
			} else {
				ivImg.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void initLayout() {
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		setContentView(R.layout.activity_notice_info);
	}

	@Override
	protected void initViews() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvContent = (TextView) findViewById(R.id.tv_content);
		ivImg = (ImageView) findViewById(R.id.iv_img);
		tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	@Override
	protected void setup() {
		NoticeBean bean = (NoticeBean) getIntent().getSerializableExtra("_pojo");

		tvTitle.setText(bean.getTitle());
		tvTime.setText(bean.getTime());
		tvContent.setText(bean.getContent());

		String imgUrl = bean.getImage();

		// A null path or one of length 0 or 1 is skipped, so no thread starts and the image view
		// keeps its laid-out state.
		if (imgUrl != null && imgUrl.length() > 1) {
			final String path = "http://www.school-server.example:5567" + imgUrl;
			new Thread() {
				@Override
				public void run() {
					SSGUtils.getBitmap4Net(mHandler, path);
				}
			}.start();
		}
	}

	@Override
	protected void initEvents() {
	}
}
