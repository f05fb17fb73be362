package com.minolio.school;

import android.app.Application;

import com.baidu.mapapi.BMapManager;

/**
 * The application: keeps the instance for code without a Context, and the map manager that map
 * searches are bound to.
 */
public class SchoolApp extends Application {
	private static SchoolApp instance;

	public BMapManager mBMapManager = null;

	public static SchoolApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mBMapManager = new BMapManager(this);
	}
}
