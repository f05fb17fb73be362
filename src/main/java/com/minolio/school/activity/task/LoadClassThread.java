/*
 * Background thread that fetches the class list for one grade id through the DAO. It sends what 10
 * with the list to the handler, or an empty what 11 when the list is null or empty.
 */
package com.minolio.school.activity.task;

import android.os.Handler;
import android.os.Message;

import com.minolio.school.webservice.dao.DAOS;
import com.minolio.school.webservice.pojo.ClassBean;

import java.util.List;

public class LoadClassThread extends Thread {

	private String gradeId;
	
	private DAOS mDao;
	private Handler mHandler;

	public LoadClassThread(DAOS dao, Handler handler,String gradeId) {
		this.mDao = dao;
		this.mHandler = handler;
		this.gradeId = gradeId;
	}

	@Override
	public void run() {

		List<ClassBean> list = mDao.getClassList(gradeId);

		if (list == null || list.size() == 0) {
			mHandler.sendEmptyMessage(11);
		} else {
			Message msg = mHandler.obtainMessage(10, list);
			mHandler.sendMessage(msg);
		}
	}

}
