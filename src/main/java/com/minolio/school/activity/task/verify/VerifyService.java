/*
 * Downloads an update package in the background and drives a status-bar notification through the
 * download. onStartCommand reads the _url extra and calls startDownload, which registers the id in
 * the shared static download map, posts a starting notification and launches a DownloadThread. The
 * thread streams the response into a file in the app directory and sends the handler progress
 * (what 3), completion (what 2) or failure (what 4) messages, tagged with the id in arg1. The
 * handler updates or cancels the notification, clears the map entry and, on completion, opens the
 * package installer.
 */
package com.minolio.school.activity.task.verify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.minolio.school.R;
import com.minolio.school.activity.MainActivity;
import com.minolio.school.utils.SSGUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 软件升级下载服务, 开线程下载做软件升级
 */
public class VerifyService extends Service {

	private MyHandler mHandler;

	Notification notification;
	NotificationManager notificationManager;

	/**
	 * Maps notification id to the last reported percent; a present key marks a running download
	 * for that id, so repeat starts are ignored until the handler removes the key.
	 */
	private static Map<Integer, Integer> download = new HashMap<Integer, Integer>();
	/**
	 * When true, the copy loop stops early and the partial file is deleted instead of reporting
	 * completion.
	 */
	private boolean cancelUpdate = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// MyHandler's constructor ignores both arguments; its implicit super() binds the handler
		// to the looper of the thread running onCreate, so messages from download threads are
		// handled there.
		mHandler = new MyHandler(Looper.myLooper(), this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A sticky restart passes no intent, and so no download.
		if (intent != null)
			startDownload(intent.getStringExtra("_url"), R.layout.activity_main);

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * nId serves as notification id, PendingIntent request code and map key; onStartCommand always
	 * passes the same layout id, so only one download runs at a time.
	 */
	public void startDownload(String url, int nId) {

		if (!download.containsKey(nId)) {

			// 设置状态栏中的消息提示
			notification = new Notification();

			notification.icon = android.R.drawable.stat_sys_download;

			notification.when = System.currentTimeMillis();

			notification.tickerText = "开始下载软件包...";

			notification.defaults = Notification.DEFAULT_LIGHTS;

			// 设置通知栏显示内容
			PendingIntent contentIntent = PendingIntent.getActivity(this, nId,
					new Intent(this, MainActivity.class),
					PendingIntent.FLAG_UPDATE_CURRENT);
			// Rebuilds from the notification set up above, keeping its icon, time and ticker, and
			// adds a tap action that opens MainActivity.
			notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle("平安家校通").setContentText("0%").setContentIntent(contentIntent).build();
			// 发出通知
			notificationManager.notify(nId, notification);

			// Seeds 0% before the thread starts, because the progress check reads this entry on
			// every chunk.
			download.put(nId, 0);
			DownloadThread thead = new DownloadThread(url, nId);
			thead.start();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 开线程 进行文件下载
	 */
	public class DownloadThread extends Thread {

		private int nId;

		private String url;

		public DownloadThread(String url, int nId) {
			this.url = url;
			this.nId = nId;
		}

		@Override
		public void run() {
			File file = null;
			try {
				HttpClient client = new DefaultHttpClient();

				HttpGet get = new HttpGet(url);

				HttpResponse response = client.execute(get);

				HttpEntity entity = response.getEntity();

				long length = entity.getContentLength();

				InputStream is = entity.getContent();

				if (is != null) {
					File rootFile = SSGUtils.getAppDir();
					if (!rootFile.exists())
						rootFile.mkdirs();
					// The file name is the text after the URL's last slash, e.g. a URL ending in
					// /app.apk gives app.apk; any existing file of that name is replaced.
					file = new File(rootFile,
							url.substring(url.lastIndexOf("/") + 1));
					if (file.exists())
						file.delete();
					BufferedInputStream bis = new BufferedInputStream(is);
					FileOutputStream fos = new FileOutputStream(file);
					BufferedOutputStream bos = new BufferedOutputStream(fos);

					long current = 0;

					byte[] buf = new byte[1024]; // 缓冲区
					int temp = -1;
					// Stops at end of stream or once cancelUpdate is set, writing up to 1024 bytes
					// per pass.
					while ((temp = bis.read(buf)) != -1 && !cancelUpdate) {
						bos.write(buf, 0, temp); // 写入缓冲区

						current += temp;

						// E.g. 51200 bytes received of a 1024000 byte length gives 5.
						int precent = (int) (((double) current / length) * 100);

						// Reports only when the percentage has risen by at least one point since
						// the stored value; e.g. stored 4 with 5 now sends, stored 5 with 5 again
						// does not.
						if (precent - download.get(nId) >= 1) {
							download.put(nId, precent);

							Message msg = mHandler.obtainMessage(3, precent);
							msg.arg1 = nId;
							mHandler.sendMessage(msg);
						}
					}

					// 将缓冲区中的数据全部写出
					bos.flush();

					bos.close(); // 关闭输出流
					fos.flush();
					fos.close(); // 关闭输出流
					bis.close(); // 关闭输入流
					is.close();
				}

				// On a normal finish, completion goes to the handler with the saved file; after a
				// cancel, the partial file is removed.
				if (!cancelUpdate) {
					Message msg = mHandler.obtainMessage(2, file);
					msg.arg1 = nId;
					mHandler.sendMessage(msg);
				} else {
					file.delete();
				}

			} catch (ClientProtocolException e) {
				// Each failure path removes any partial file and sends what 4 with a text the
				// handler shows as a toast.
				if (file != null && file.exists())
					file.delete();
				Message msg = mHandler.obtainMessage(4, "网络异常, 下载失败!");
				msg.arg1 = nId;
				mHandler.sendMessage(msg);
			} catch (IOException e) {
				if (file != null && file.exists())
					file.delete();
				Message msg = mHandler.obtainMessage(4, "文件传输异常, 下载失败!");
				msg.arg1 = nId;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				if (file != null && file.exists())
					file.delete();
				Message msg = mHandler.obtainMessage(4,
						"文件下载失败: " + e.getMessage());
				msg.arg1 = nId;
				mHandler.sendMessage(msg);
			}
		}

	}

	/**
	 * 安装APK
	 */
	private void instanll(File file) {

		// FLAG_ACTIVITY_NEW_TASK is needed because a Service, not an Activity, starts this
		// activity.
		Intent intent = new Intent(Intent.ACTION_VIEW); // 实例化Intent

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// The package archive MIME type on a file Uri makes ACTION_VIEW open the system installer.
		intent.setDataAndType(
				// 地址
				Uri.fromFile(file),
				// 类型
				"application/vnd.android.package-archive");
		// 执行动作
		startActivity(intent); // 执行安装

	}

	/**
	 * 
	 * 更新界面
	 * 
	 * 
	 */
	class MyHandler extends Handler {

		/**
		 * Both arguments are ignored; the implicit super() uses the current thread's looper.
		 */
		public MyHandler(Looper myLooper, Context mContext) {

		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			PendingIntent contentIntent = null;
			switch (msg.what) {
			case 0:
				Toast.makeText(VerifyService.this.getApplicationContext(),
						msg.obj.toString(), Toast.LENGTH_LONG).show();

				// Removing the id lets a later startDownload with the same id begin again.
				download.remove(msg.arg1);
				break;
			case 3:

				// The text reads the percent back from the map rather than from msg.obj, and
				// contentIntent is still null here, so no tap action is set.
				notification = Notification.Builder.recoverBuilder(VerifyService.this, notification).setContentTitle("正在下载")
						.setContentText(download.get(msg.arg1) + "%").setContentIntent(contentIntent).build();
				// 更新状态栏上消息文字
				notificationManager.notify(msg.arg1, notification);
				break;
			case 4:
				Toast.makeText(VerifyService.this.getApplicationContext(),
						msg.obj.toString(), Toast.LENGTH_LONG).show();

				// Failure frees the id and removes the notification entirely.
				download.remove(msg.arg1);
				notificationManager.cancel(msg.arg1);
				break;
			case 2:

				Intent intent = new Intent(Intent.ACTION_VIEW); // 实例化Intent

				intent.setDataAndType(
						// 地址
						Uri.fromFile((File) msg.obj),
						// 类型
						"application/vnd.android.package-archive");
				// The request code is the id, and FLAG_ONE_SHOT lets this installer intent be used
				// once.
				contentIntent = PendingIntent.getActivity(VerifyService.this,
						msg.arg1, intent, PendingIntent.FLAG_ONE_SHOT);
				// The icon is changed on the previous notification so that recoverBuilder carries
				// it into the rebuilt one.
				notification.icon = R.drawable.ic_launcher;
				notification = Notification.Builder.recoverBuilder(VerifyService.this, notification).setContentTitle("下载完成")
						.setContentText("100%").setContentIntent(contentIntent).build();
				notificationManager.notify(msg.arg1, notification);

				download.remove(msg.arg1);

				// Opens the installer at once as well as through the notification tap.
				instanll((File) msg.obj);

				break;
			default:
				break;
			}

		}

	}

}
