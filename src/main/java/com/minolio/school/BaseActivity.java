/*
 * Base for the app's screens. onCreate records the screen size in pixels, builds the shared
 * helpers, then calls four subclass hooks in a fixed order. The logged-in user lives in static
 * fields shared by every activity, and each setter clears the other field, so at most one of
 * student and teacher is non-null. On restart, a screen with neither set opens LoginActivity and
 * closes itself. The class also offers a footer view built once per screen, toast helpers at
 * several positions, a log helper and shortcuts for starting activities by class.
 */
package com.minolio.school;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.minolio.school.activity.LoginActivity;
import com.minolio.school.activity.view.LoadingDialog;
import com.minolio.school.webservice.dao.DAOS;
import com.minolio.school.webservice.pojo.StudentBean;
import com.minolio.school.webservice.pojo.TeacherBean;

public abstract class BaseActivity extends ActionBarActivity {
	public static final String PREFS_SIM = "prefs_sim";
	
	public static final int SUCCESS_CODE = 99;
	public static final int REQUEST_TIMEOUT = 100;
	public static final int READ_TIMEOUT = 101;
	public static final int REQUEST_CODE = 101;
	
	public static final String EXTRAS_ID = "_id";
	public static final String EXTRAS_NAME = "_name";
	public static final String EXTRAS_BOX = "_box";
	public static final String EXTRAS_POJO = "_pojo";
	
	/**
	 * Static, so the values outlive any single activity; set them through setStudent or setTeacher
	 * so the other one is cleared.
	 */
	public static StudentBean student = null;
	public static TeacherBean teacher = null;
	
	public void setStudent(StudentBean bean){
		student = bean;
		teacher = null;
	}
	
	public void setTeacher(TeacherBean bean){
		teacher = bean;
		student = null;
	}
	
	/**
     * 屏幕的宽度
     */
    public int mScreenW;
    /**
     * 屏幕的高度
     */
    public int mScreenH;
    /**
     * ActionBar
     */
    protected ActionBar mActionBar;
    
    public DAOS mDao;
    
    protected SharedPreferences mPrefs;
    
    public LoadingDialog mLoadingDialog;
    
    @SuppressLint("HandlerLeak")
	private final Handler baseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_TIMEOUT:
				longToast("登录超时.请检查你的网络状态.");
				break;
			}
		}
    };
    
    @Override
    protected void onRestart(){
    	super.onRestart();
    	// With no signed-in student or teacher, this screen is not shown again: login opens and
    	// this activity finishes.
    	if(student == null && teacher == null){
    		startActivity(LoginActivity.class);
    		finish();
    	}
    }
    
    // override the following methods in the subclass
    /**
     * 实例化layout、style、main content view等操作
     */
    protected abstract void initLayout();

    /**
     * 初始化Widget，或者从getIntent()中获取信息
     */
    protected abstract void initViews();

    /**
     * 设置Widget的属性或者其他逻辑业务操作
     */
    protected abstract void setup();

    /**
     * 初始化事件
     */
    protected abstract void initEvents();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// 获取屏幕的宽度和高度，单位为px
	DisplayMetrics dm = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(dm);
	mScreenW = dm.widthPixels;
	mScreenH = dm.heightPixels;
	// The helpers are created before init, so every hook can already use mDao, mActionBar,
	// mLoadingDialog and mPrefs.
	mDao = new DAOS(baseHandler);
	mActionBar = getSupportActionBar();
	mLoadingDialog = new LoadingDialog(this);
	mPrefs = PreferenceManager.getDefaultSharedPreferences(	SchoolApp.getInstance());
	init();
    }
    
    private void init() {
    	// The hooks always run in this order, so subclasses may rely on initLayout having run
    	// before initViews, setup and initEvents.
    	initLayout();
    	initViews();
    	setup();
    	initEvents();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
			case android.R.id.home:
			    // The action bar's home button closes the screen; the event is still passed on to
			    // super.
			    finish();
			break;
    	}
	return super.onOptionsItemSelected(item);
    }
  
    /**
     * 获取Footer view
     */
    public View getFooterView(ViewGroup parent) {
    	// The footer is inflated once per screen. Later calls from the same activity return the
    	// same view and ignore parent.
    	if (mFooterView == null) {
    		// Inflated with attachToRoot false, so parent only supplies layout params and the
    		// caller must add the view itself.
    		mFooterView = getLayoutInflater().inflate(R.layout.common_footer, parent, false);
    		mFooterView.setId(R.layout.common_footer);
    		final FooterViewHolder fvh = new FooterViewHolder();
    		fvh.text = (TextView) mFooterView.findViewById(R.id.text);
    		fvh.progress = (ProgressBar) mFooterView.findViewById(R.id.progress);
    		mFooterView.setTag(fvh);
    	}
    	return mFooterView;
    }
    protected View mFooterView = null;

    public void updateFooterView(boolean isProgress) {
    	// Does nothing until getFooterView has built the footer. With isProgress true the progress
    	// bar shows and the text hides; false does the reverse.
    	if (mFooterView != null) {
    		final FooterViewHolder fvh = (FooterViewHolder) mFooterView.getTag();
    		if (isProgress) {
    			fvh.text.setVisibility(View.GONE);
    			fvh.progress.setVisibility(View.VISIBLE);
    		} else {
    			fvh.text.setVisibility(View.VISIBLE);
    			fvh.progress.setVisibility(View.GONE);
    		}
    	}
    }
    
    /**
     * Stored as the footer's tag so updates reach its widgets without findViewById.
     */
    static class FooterViewHolder {
    	public TextView text;
    	public ProgressBar progress;
    }
    
    public void shortToast(int id){
    	Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }
    
    public void shortToast(String str){
    	Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }
    
    public void longToast(int id){
    	Toast.makeText(this, id, Toast.LENGTH_LONG).show();
    }
    
    public void longToast(String str){
    	Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }
    
    public void topToast(String str){
    	Toast mToast;
    	mToast = Toast.makeText(this, str, Toast.LENGTH_LONG);
    	// Placed at the top, centred horizontally, 100 pixels down.
    	mToast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 100);
    	mToast.show();
    }
    
    public void topToast(int id){
    	Toast mToast;
    	mToast = Toast.makeText(this, id, Toast.LENGTH_LONG);
    	mToast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 100);
    	mToast.show();
    }
    
    public void centerToast(int id){
    	Toast mToast;
    	mToast = Toast.makeText(this, id, Toast.LENGTH_LONG);
    	mToast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
    	mToast.show();
    }
    
    public void i(String msg){
    	// Every message goes to this one tag at info level.
    	Log.i("ssg_oalarm", msg);
    }
    
    public void startActivity(Class<?> to){
    	Intent i = new Intent(this,to);
    	startActivity(i);
    }
    
    public void startActivity(Class<?> to,Bundle b){
    	Intent i = new Intent(this,to);
    	i.putExtras(b);
    	startActivity(i);
    }
    
    public void startActivityFor(Class<?> to){
    	Intent i = new Intent(this,to);
    	// Results come back to onActivityResult with request code REQUEST_CODE.
    	startActivityForResult(i,REQUEST_CODE);
    }
}
