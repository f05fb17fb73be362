/*
 * Collects a work title and content. When the next button is pressed and both fields are
 * non-empty, it passes them as the "_title" and "_content" extras to FixupWorkInfoActivity. The
 * most recent instance is kept in a static field that other screens can reach through getInstance.
 */
package com.minolio.school.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.minolio.school.BaseActivity;
import com.minolio.school.R;

public class FixupWorkActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Set in initViews and not cleared by the code here; getInstance returns null until the first
	 * instance has run initViews.
	 */
	private static FixupWorkActivity instance;
	
	private EditText etTitle;
	private EditText etContent;
	private Button btnNext;
	
	public static FixupWorkActivity getInstance() {
		return instance;
	}
	
	@Override
	protected void initLayout() {
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		setContentView(R.layout.activity_fixupwork);
	}

	@Override
	protected void initViews() {
		instance = this;
		
		etTitle = (EditText) findViewById(R.id.et_title);
		etContent = (EditText) findViewById(R.id.et_content);
		btnNext = (Button) findViewById(R.id.btn_next);
	}

	@Override
	protected void setup() {
		
	}

	@Override
	protected void initEvents() {
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		String title = etTitle.getText().toString();
		String content = etContent.getText().toString();
		// TextUtils.isEmpty treats only null or zero-length text as empty, so whitespace-only
		// input passes.
		if(TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
			longToast(R.string.input_work);
		} else {
			Bundle bd = new Bundle();
			bd.putString("_title", title);
			bd.putString("_content", content);
			startActivity(FixupWorkInfoActivity.class, bd);
		}
	}
}
