/* Stand-in for the cn.ecifos view library's PullToRefreshListView: a ListView with one status header row, refreshed by pulling down. */
package cn.ecifos.lib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A pull is allowed only when the first row shows unscrolled, or no rows are laid out; the
 * header's text swaps as refreshing starts and ends.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	private static final String PULL_TEXT = "下拉刷新";
	private static final String REFRESHING_TEXT = "正在刷新...";

	private final TextView headerView;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		headerView.setPadding(0, pad, 0, pad);
		headerView.setText(PULL_TEXT);
		// The one header row shifts every item position by 1.
		getRefreshableView().addHeaderView(headerView, null, false);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		ListView list = getRefreshableView();
		return list.getFirstVisiblePosition() == 0
				&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= 0);
	}

	@Override
	protected void onRefreshStateChanged(boolean refreshing) {
		headerView.setText(refreshing ? REFRESHING_TEXT : PULL_TEXT);
	}
}
