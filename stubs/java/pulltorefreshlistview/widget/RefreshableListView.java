/*
 * Small stand-in for the outside pull-to-refresh list library, written for this project from the
 * calls the app makes. It is not that library's code.
 */
package pulltorefreshlistview.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jalvivio.enjoywificompact.listfilter.PinnedHeaderListView;

/**
 * List that refreshes when pulled down from its top. A ListHeaderView is added as the first row
 * (so the adapter's rows start at list position 1) and grows with the pull, at half the finger's
 * distance. Released past the refresh height, the header stays at that height while the
 * OnUpdateTask runs: onUpdateStart and updateUI on the main thread, updateBackground on a thread
 * of its own between them; then the header closes.
 */
public class RefreshableListView extends PinnedHeaderListView {

	public static interface OnUpdateTask {
		void onUpdateStart();

		void updateBackground();

		void updateUI();
	}

	private static final float PULL_RATIO = 2f;

	private final ListHeaderView mHeader;
	private final int mRefreshHeight;
	private OnUpdateTask mTask;
	private float mLastY = -1;
	private boolean mPulling;

	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = new ListHeaderView(context);
		addHeaderView(mHeader, null, false);
		mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
	}

	public void setOnUpdateTask(OnUpdateTask task) {
		mTask = task;
	}

	public ListHeaderView getListHeaderView() {
		return mHeader;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// The down event may have gone to a row, so the first move starts the measure.
			float dy = mLastY == -1 ? 0 : ev.getY() - mLastY;
			mLastY = ev.getY();
			int state = mHeader.getState();
			if (mTask != null && (state == ListHeaderView.STATE_NORMAL || state == ListHeaderView.STATE_READY)
					&& isAtTop() && (dy > 0 || mPulling)) {
				if (!mPulling) {
					// From here the gesture is the pull's: the list forgets its press on a row.
					mPulling = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				int height = Math.max(0, mHeader.getVisibleHeight() + (int) (dy / PULL_RATIO));
				mHeader.setVisibleHeight(height);
				mHeader.setState(height >= mRefreshHeight
						? ListHeaderView.STATE_READY : ListHeaderView.STATE_NORMAL);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mPulling) {
				mPulling = false;
				if (mHeader.getState() == ListHeaderView.STATE_READY) {
					startUpdate();
				} else if (mHeader.getState() == ListHeaderView.STATE_NORMAL) {
					mHeader.close(ListHeaderView.STATE_NORMAL);
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0 && getChildCount() > 0
				&& getChildAt(0).getTop() >= getPaddingTop();
	}

	private void startUpdate() {
		final OnUpdateTask task = mTask;
		final Handler main = new Handler(Looper.getMainLooper());
		mHeader.setState(ListHeaderView.STATE_REFRESHING);
		mHeader.smoothTo(mRefreshHeight);
		task.onUpdateStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				task.updateBackground();
				main.post(new Runnable() {
					@Override
					public void run() {
						task.updateUI();
						// A close() while refreshing has already set the header's state.
						if (mHeader.getState() == ListHeaderView.STATE_REFRESHING) {
							mHeader.close(ListHeaderView.STATE_NORMAL);
						}
					}
				});
			}
		}).start();
	}
}
