/*
 * Profile page filled from whichever signed-in user MainActivity holds, checking the student first
 * and then the teacher. A teacher reuses the student id and card rows by relabelling text1 and
 * text2, and also sees two extra rows for job and department. If an avatar path is present, a
 * background thread fetches the image through SSGUtils.getBitmap4Net, which reports back through
 * mHandler. The handler decodes the local file named in the message and shows it in the round
 * photo view.
 */
package com.minolio.school.activity.fragment;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ecifos.lib.circleimageview.CircleImageView;

import com.minolio.school.BaseFragment;
import com.minolio.school.R;
import com.minolio.school.activity.MainActivity;
import com.minolio.school.utils.SSGUtils;

/**
 * 我的
 */
public class MyFragment extends BaseFragment {
	private TextView tvName,tvSex,tvRole,tvUser,tvSid,tvCid;
	private CircleImageView civPhoto;
	/**
	 * These two rows are shown only in the teacher branch.
	 */
	private RelativeLayout layout1,layout2;//教师比学生多的2行:职务,部门
	private TextView tvJob,tvDept,text1,text2;

	@Override
	protected View initLayout(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my, null);
	}
	
	@Override
	protected void initViews(View v) {
		tvName = (TextView) v.findViewById(R.id.tv_name);
		tvSex = (TextView) v.findViewById(R.id.tv_sex);
		tvRole = (TextView) v.findViewById(R.id.tv_role);
		tvUser = (TextView) v.findViewById(R.id.tv_user);
		tvSid = (TextView) v.findViewById(R.id.tv_sid);
		tvCid = (TextView) v.findViewById(R.id.tv_cid);
		//头像
		civPhoto = (CircleImageView) v.findViewById(R.id.civ_photo);
		//教师
		layout1 = (RelativeLayout) v.findViewById(R.id.layout1);
		layout2 = (RelativeLayout) v.findViewById(R.id.layout2);
		tvJob = (TextView) v.findViewById(R.id.tv_job);
		tvDept = (TextView) v.findViewById(R.id.tv_dept);
		text1 = (TextView) v.findViewById(R.id.text1);
		text2 = (TextView) v.findViewById(R.id.text2);
		
		// Starts empty, so the length check below skips the download when neither user is set.
		String avatarUrl="";
		if(MainActivity.student!=null){
			avatarUrl = MainActivity.student.getAvatar();
			tvName.setText(MainActivity.student.getStuName());
			tvSex.setText(MainActivity.student.getSex());
			// The student account is labelled with the parent role.
			tvRole.setText("家长");
			tvUser.setText(MainActivity.student.getUid());
			tvSid.setText(MainActivity.student.getStuId());
			tvCid.setText(MainActivity.student.getCardId());
		}else if(MainActivity.teacher!=null){
			avatarUrl = MainActivity.teacher.getAvatar();
			tvName.setText(MainActivity.teacher.getTeaName());
			tvSex.setText(MainActivity.teacher.getSex());
			tvRole.setText("教师");
			tvUser.setText(MainActivity.teacher.getUid());
			// The id and card rows are relabelled, then filled with the teacher id and education.
			text1.setText(R.string.tea_uid);
			text2.setText(R.string.tea_culture);
			tvSid.setText(MainActivity.teacher.getTeaId());
			tvCid.setText(MainActivity.teacher.getEducation());
			layout1.setVisibility(View.VISIBLE);
			layout2.setVisibility(View.VISIBLE);
			tvJob.setText(MainActivity.teacher.getJob());
			tvDept.setText(MainActivity.teacher.getDept());
		}else{
			mActivity.recycle();
		}
		// A null path, or one of fewer than two characters, skips the download; otherwise the path
		// is appended to a fixed server base.
		if(avatarUrl!=null&&avatarUrl.length()>1){
			final String path = "http://school.example:5567"+avatarUrl;
			// The network fetch runs off the main thread; mHandler, created with the fragment,
			// hands the result back to that thread's looper so the view can be updated.
			new Thread(){public void run() {
				SSGUtils.getBitmap4Net(mHandler, path);
			};}.start();
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			// Only what 0 is handled; its obj holds the local path of the downloaded image.
			if(msg.what==0){//获取头像路径并显示
				civPhoto.setImageBitmap(BitmapFactory.decodeFile(msg.obj.toString()));//本地读取并显示
			}
		};
	};	

	@Override
	protected void initEvents() {}

	@Override
	protected void destroyViews() {}

}
