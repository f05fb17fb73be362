/*
 * Walks the notice list through paging by its footer, a pull-to-refresh back to the first page,
 * and into notice details with and without a picture. Counts include the header and, while more
 * pages remain, the footer.
 */
package com.minolio.school.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ecifos.lib.pulltorefresh.PullToRefreshListView;

import com.minolio.school.AppTestBase;
import com.minolio.school.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NoticeTest extends AppTestBase {
	@Test
	public void pagesRefreshesAndOpensNotices() throws Exception {
		signIn("10001", "1");
		NoticeListActivity a = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.ptr_listview);
		ListView list = ptr.getRefreshableView();
		// header + 10 rows + footer
		waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals(1, list.getFooterViewsCount());
		// Clicking the footer at position 11 loads the next page. The 14 rows are the header and
		// 13 notices, and the footer goes because nothing is left to load.
		list.performItemClick(list.getAdapter().getView(11, null, list), 11, 11);
		waitFor(() -> list.getAdapter().getCount() == 14);
		assertEquals(0, list.getFooterViewsCount());

		// Down at y 10, a move to y 200 and up at y 200, all at x 10, form a downward pull. The
		// refresh it triggers reloads only the first page.
		int[][] pull = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}};
		for (int[] e : pull) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		}
		waitFor(() -> list.getAdapter().getCount() == 12);

		// the list opened again has a footer of its own
		ListView again = ((PullToRefreshListView) Robolectric.buildActivity(NoticeListActivity.class).setup().get()
				.findViewById(R.id.ptr_listview)).getRefreshableView();
		waitFor(() -> again.getAdapter().getCount() == 12);
		// The second list's footer is a different view instance, so the footer is not shared
		// between screens.
		assertNotSame(list.getAdapter().getView(11, null, list), again.getAdapter().getView(11, null, again));

		// row 2 is notice 12 (with a picture), row 1 notice 13 (none)
		NoticeInfoActivity info = open(a, list, 2);
		assertEquals("冬季作息时间调整", text(info, R.id.tv_title));
		assertEquals("2025/11/20 10:00:00", text(info, R.id.tv_time));
		assertTrue(text(info, R.id.tv_content).startsWith("自11月24日起实行冬季作息"));
		ImageView iv = (ImageView) info.findViewById(R.id.iv_img);
		// The picture arrives asynchronously and ends up as a BitmapDrawable.
		waitFor(() -> iv.getDrawable() instanceof BitmapDrawable);

		NoticeInfoActivity plain = open(a, list, 1);
		assertEquals("元旦文艺汇演征集节目", text(plain, R.id.tv_title));
		// A notice without a picture leaves the ImageView empty.
		assertNull(((ImageView) plain.findViewById(R.id.iv_img)).getDrawable());
	}

	private static NoticeInfoActivity open(NoticeListActivity a, ListView list, int pos) {
		// The position doubles as the id, and the started intent is consumed from the list
		// screen's shadow.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NoticeInfoActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(NoticeInfoActivity.class, next).setup().get();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
