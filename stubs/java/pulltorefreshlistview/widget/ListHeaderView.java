/*
 * Small stand-in for the outside pull-to-refresh list library, written for this project from the
 * calls the app makes. It is not that library's code.
 */
package pulltorefreshlistview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The header row of a RefreshableListView: a spinner whose visible height follows the pull. It
 * has no height while nothing is pulled. The spinner is faint until the pull is far enough to
 * refresh on release.
 */
public class ListHeaderView extends LinearLayout {
	/** Idle, or pulled less than the refresh height. */
	public static final int STATE_NORMAL = 0;
	/** Pulled far enough: releasing refreshes. */
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;
	/** Pulling does nothing until the header is closed with STATE_NORMAL. */
	public static final int STATE_OFF = 3;

	private static final int DURATION = 200;

	private final FrameLayout content;
	private final ProgressBar progress;
	private int state = STATE_NORMAL;
	private ValueAnimator animator;

	public ListHeaderView(Context context) {
		super(context);
		int spinner = (int) (40 * getResources().getDisplayMetrics().density);
		content = new FrameLayout(context);
		progress = new ProgressBar(context);
		content.addView(progress, new FrameLayout.LayoutParams(spinner, spinner,
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
		addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setState(STATE_NORMAL);
	}

	/**
	 * Slides the header back to no height; from now on its state is the given one
	 * (STATE_NORMAL: pulling refreshes again, STATE_OFF: pulling does nothing).
	 */
	public void close(int state) {
		setState(state);
		smoothTo(0);
	}

	int getState() {
		return state;
	}

	void setState(int state) {
		this.state = state;
		progress.setAlpha(state == STATE_NORMAL ? 0.4f : 1f);
	}

	int getVisibleHeight() {
		return content.getLayoutParams().height;
	}

	void setVisibleHeight(int height) {
		stopAnimation();
		applyHeight(height);
	}

	/**
	 * Animates the visible height from where it is to the given one.
	 */
	void smoothTo(int height) {
		stopAnimation();
		animator = ValueAnimator.ofInt(getVisibleHeight(), height);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				applyHeight((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void stopAnimation() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}

	private void applyHeight(int height) {
		content.getLayoutParams().height = height;
		content.requestLayout();
	}
}
