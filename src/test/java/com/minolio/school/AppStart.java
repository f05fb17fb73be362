package com.minolio.school;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minolio.school.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (mvn test -Dtest=AppStart): launches the manifest's launcher activity
 * with the school server stand-in running and prints what the screen shows.
 */
public class AppStart extends AppTestBase {
	@Test
	public void start() throws Exception {
		Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> true);
		System.out.println("== " + a.getClass().getSimpleName() + " ==");
		print(a.getWindow().getDecorView(), "");
	}

	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		String hint = v instanceof TextView && ((TextView) v).getHint() != null ? " hint=" + ((TextView) v).getHint() : "";
		System.out.println(indent + v.getClass().getSimpleName() + text + hint);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
