/*
 * Runs a Timer task every ten seconds from start until destory cancels the timer, raising a
 * counter and logging it each time. pause blocks the calling thread on a private lock until resume
 * notifies it.
 */
package com.minolio.school.activity.task;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class HintThread {

	private int count = 0;
	
	private Object locked = new Object();
	
	Timer mTimer = new Timer();
	TimerTask mTask = new TimerTask() {
		
		@Override
		public void run() {
			count++;
			Log.i("hintthread", "消息:"+count);
		}
	};

	public void start(){
		// Zero delay runs the first tick at once, then once every 10000 ms.
		mTimer.schedule(mTask, 0, 10000);
	}
	
	public void pause(){
		try {
			synchronized (locked) {
				
				locked.wait();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	public void resume(){
		synchronized (locked) {
			
			locked.notify();
		}
	}
	public void destory(){
		mTimer.cancel();
	}
}
