/*
 * Checks the main screen's grid and bottom tabs for both roles, and that it sends a visitor with
 * no signed-in user back to LoginActivity.
 */
package com.minolio.school.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.minolio.school.AppTestBase;
import com.minolio.school.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainScreenTest extends AppTestBase {
	private static MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void parentGridOpensScreensAndTabsSwitch() throws Exception {
		signIn("10001", "1");
		MainActivity m = open();
		GridView g = (GridView) m.findViewById(R.id.gridview);
		// The parent grid has nine entries, and the first one opens the notice list.
		assertEquals(9, g.getAdapter().getCount());
		g.performItemClick(g.getAdapter().getView(0, null, g), 0, 0);
		assertEquals(NoticeListActivity.class.getName(),
				shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		// Each pair is a tab and a view found only on that tab's page. The loop checks that
		// clicking a tab selects it and shows its view, while every other page's view is absent or
		// hidden. Ending on home leaves the screen as it started.
		int[][] tabs = {{R.id.tab_message, R.id.tv_inbox}, {R.id.tab_my, R.id.tv_role},
				{R.id.tab_more, R.id.btn_exit}, {R.id.tab_home, R.id.gridview}};
		for (int[] t : tabs) {
			m.findViewById(t[0]).performClick();
			// A page may be created after the click returns, so its marker view is polled until
			// shown.
			waitFor(() -> m.findViewById(t[1]) != null && m.findViewById(t[1]).isShown());
			assertTrue(m.findViewById(t[0]).isSelected());
			for (int[] o : tabs) {
				// Rows are compared by reference, which works because each row is its own array.
				if (o != t) {
					assertFalse(m.findViewById(o[1]) != null && m.findViewById(o[1]).isShown());
				}
			}
		}
	}

	@Test
	public void teacherGridAndNoUserBackToSignIn() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity none = c.get();
		// With no user, setup already finishes the screen and starts LoginActivity.
		assertTrue(none.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(none).getNextStartedActivity().getComponent().getClassName());
		// The finished screen is taken through pause, stop and destroy before the teacher signs in
		// and a second MainActivity is built.
		c.pause().stop().destroy();
		signIn("50001", "5");
		GridView g = (GridView) open().findViewById(R.id.gridview);
		// The teacher grid has three entries.
		assertEquals(3, g.getAdapter().getCount());
	}
}
