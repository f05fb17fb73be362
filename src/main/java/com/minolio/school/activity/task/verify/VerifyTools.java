/*
 * Checks for an app update as soon as it is constructed. A VerifyThread fetches a VerifyBean
 * through the DAO and posts it as WHAT_VERIFY to the handler. The handler calls the listener's
 * verifyFaild when the bean is null or its state is null, empty or "0". Whenever a bean arrived,
 * it then compares versions, and a differing version shows a dialog whose update button starts
 * VerifyService with the download URL.
 */
package com.minolio.school.activity.task.verify;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.minolio.school.utils.SSGUtils;
import com.minolio.school.webservice.dao.DAOS;
import com.minolio.school.webservice.pojo.VerifyBean;

public class VerifyTools {

	public static final int WHAT_NO_UPDATE = 67;
	public static final int WHAT_VERIFY = 66;

	private Context mContext;

	public VerifyListener mListener;
	private DAOS mDao;

	/**
	 * new Handler() binds to the looper of the thread creating VerifyTools, so that thread needs
	 * one, and the dialog is shown from it.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case WHAT_VERIFY:

				if (msg.obj == null) {
					if (mListener != null)
						mListener.verifyFaild();
				} else {
					VerifyBean info = (VerifyBean) msg.obj;
					if (info.getState() == null || "0".equals(info.getState())
							|| "".equals(info.getState())) {
						if (mListener != null)
							mListener.verifyFaild();
					}
					checkVersion(info);
				}

				break;

			default:
				break;
			}
		}

	};

	public VerifyTools(Context context, DAOS dao) {
		this.mContext = context;
		this.mDao = dao;

		// The check starts in the constructor, so a listener from setListener is seen only if it
		// is set before the handler processes the result.
		new VerifyThread().start();
	}

	/**
	 * 检查版本，判断是否要进行升级
	 * 
	 * @param info
	 */
	private void checkVersion(VerifyBean info) {

		String oldVersion = SSGUtils.getAppVersion();
		String newVersion = info.getVersion();
		String url = info.getDownload();
		// Any difference, not only a higher version, triggers the dialog; e.g. old 1.2 and new 1.1
		// still prompts.
		if (!newVersion.equals(oldVersion))
			hintUpdateDialog(oldVersion, newVersion, url);

	}

	/**
	 * 提示更新版本的对话框
	 * 
	 * @param oldVersion
	 * @param newVersion
	 * @param url
	 */
	private void hintUpdateDialog(String oldVersion, String newVersion,
			final String url) {

		String message = "程序发布新版本了, 请及时更新!" + "\n当前版本："
				+ oldVersion + "\n新版本：" + newVersion;

		new AlertDialog.Builder(mContext)
				.setTitle("软件更新")
				.setIcon(android.R.drawable.ic_menu_help)
				.setMessage(message)
				.setPositiveButton("更新",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								downloadApk(url);
							}

						}).setNegativeButton("取消", null).show();

	}

	/**
	 * 下载Apk
	 * 
	 * @param url
	 */
	private void downloadApk(String url) {
		Intent service = new Intent(mContext, VerifyService.class);
		// _url is the extra key that VerifyService.onStartCommand reads to get the download
		// address.
		service.putExtra("_url", url);
		mContext.startService(service);
	}

	/**
	 * 联网验证
	 * 
	 * 
	 */
	public class VerifyThread extends Thread {

		@Override
		public void run() {
			// Runs off the main thread; a null result is passed on and treated as a failed check.
			VerifyBean info = mDao.getVerifyInfo();

			Message msg = mHandler.obtainMessage(WHAT_VERIFY, info);

			mHandler.sendMessage(msg);

		}

	}

	/**
	 * 设置联网验证结果 监听器
	 * 
	 * 
	 * 
	 */
	public void setListener(VerifyListener listener) {
		this.mListener = listener;
	}

	/**
	 * 验证结果监听器
	 * 
	 * 
	 */
	public interface VerifyListener {

		public void verifyFaild();

	}

}
