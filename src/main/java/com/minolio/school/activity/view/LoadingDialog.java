/*
 * Builds the spinner and its label in code, so no layout resource is needed.
 */
package com.minolio.school.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minolio.school.R;

/**
 * Modal dialog with a spinner, shown while a screen waits for the server.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(32, 32, 32, 32);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(R.string.loading);
		text.setPadding(24, 0, 0, 0);
		layout.addView(text);
		setContentView(layout);
		// Back cannot dismiss it, so the screen that shows it must call dismiss, as MainActivity's
		// handler does on message 0.
		setCancelable(false);
	}
}
