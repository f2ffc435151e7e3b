/*
 * Small stand-in for the outside pull-to-refresh list library, written for this project from the
 * calls the app makes. It is not that library's code.
 */
package pulltorefreshlistview.widget.extend;

import android.content.Context;
import android.util.AttributeSet;

import pulltorefreshlistview.widget.RefreshableListView;

/**
 * The pull-to-refresh list used in layouts. Pulling to refresh comes from RefreshableListView, the
 * pinned section header (setPinnedHeaderView) from PinnedHeaderListView.
 */
public class PullToRefreshListView extends RefreshableListView {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
