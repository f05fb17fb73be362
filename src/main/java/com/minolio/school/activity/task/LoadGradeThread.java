/*
 * Background thread that fetches the grade list for one school id through the DAO. It sends what 0
 * with the list to the handler, or an empty what 1 when the list is null or empty.
 */
package com.minolio.school.activity.task;

import android.os.Handler;
import android.os.Message;

import com.minolio.school.webservice.dao.DAOS;
import com.minolio.school.webservice.pojo.GradeBean;

import java.util.List;

public class LoadGradeThread extends Thread {

	private DAOS mDao;
	private Handler mHandler;

	private String schId;
	
	public LoadGradeThread(DAOS dao, Handler handler,String schId) {
		this.mDao = dao;
		this.mHandler = handler;
		this.schId = schId;
	}

	@Override
	public void run() {

		List<GradeBean> list = mDao.getGradeList(schId);

		if (list == null || list.size() == 0) {
			mHandler.sendEmptyMessage(1);
		} else {
			Message msg = mHandler.obtainMessage(0, list);
			mHandler.sendMessage(msg);
		}
	}

}
