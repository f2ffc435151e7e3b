package com.jalvivio.enjoywificompact.listfilter;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that draws a section header over its top edge. The adapter (an IPinnedHeader) says for
 * each first visible row whether the header is gone, shown, or being pushed up by the next
 * section, and fills the header for that row. The adapter calls configureHeaderView from onScroll.
 */
public class PinnedHeaderListView extends ListView {
	private IPinnedHeader mAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The view drawn as the pinned header, inflated with this list as its parent.
	 */
	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		mAdapter = adapter instanceof IPinnedHeader ? (IPinnedHeader) adapter : null;
	}

	/**
	 * Places the header for the given first visible list position. The adapter is asked with that
	 * list position as it is (header views added to the list included), the form the Wi-Fi
	 * adapter counts its sections in.
	 */
	public void configureHeaderView(int position) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		int state = mAdapter.getPinnedHeaderState(position);
		if (state == IPinnedHeader.PINNED_HEADER_GONE) {
			mHeaderViewVisible = false;
			invalidate();
			return;
		}
		mAdapter.configurePinnedHeader(mHeaderView, position);
		int y = 0;
		if (state == IPinnedHeader.PINNED_HEADER_PUSHED_UP) {
			// The header's bottom follows the first row's bottom once that is above the
			// header's height, so the header slides up as the row leaves.
			View first = getChildAt(0);
			int headerHeight = mHeaderView.getHeight();
			if (first != null && first.getBottom() < headerHeight) {
				y = first.getBottom() - headerHeight;
			}
		}
		if (mHeaderView.getTop() != y || mHeaderView.isLayoutRequested()) {
			layoutHeader(y);
		}
		mHeaderViewVisible = true;
		invalidate();
	}

	private void layoutHeader(int y) {
		mHeaderView.measure(
				MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderView.layout(0, y, getWidth(), y + mHeaderView.getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			layoutHeader(mHeaderView.getTop());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
