/* Stand-in for the cn.ecifos view library's PullToRefreshBase: a vertical container whose pull down at the top of its view asks for a refresh. */
package cn.ecifos.lib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Distance in pixels a pull must cover before it starts a refresh. */
	private static final int PULL_THRESHOLD = 60;

	private final T refreshableView;
	private final int touchSlop;
	private OnRefreshListener<T> listener;
	private boolean refreshing;
	private boolean tracking;
	private float downY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the view shows its very beginning, so a pull down means refresh rather than scroll. */
	protected abstract boolean isReadyForPull();

	protected abstract void onRefreshStateChanged(boolean refreshing);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		onRefreshStateChanged(false);
	}

	private void startTracking(MotionEvent ev) {
		tracking = !refreshing && isReadyForPull();
		downY = ev.getY();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startTracking(ev);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// Taken over before the child starts scrolling, which it does past the same slop.
			return tracking && ev.getY() - downY > touchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTracking(ev);
			return tracking;
		case MotionEvent.ACTION_UP:
			if (tracking && ev.getY() - downY > PULL_THRESHOLD) {
				refreshing = true;
				onRefreshStateChanged(true);
				if (listener != null) {
					listener.onRefresh(this);
				}
			}
			tracking = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			return true;
		default:
			return tracking;
		}
	}
}
