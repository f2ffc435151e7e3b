/*
 * Adapter contract for a pinned list header: report one of three states for a position, then
 * configure the header view.
 */
package com.jalvivio.enjoywificompact.listfilter;

import android.view.View;

public interface IPinnedHeader {
	public static int PINNED_HEADER_GONE = 0;
	public static int PINNED_HEADER_VISIBLE = 1;
	public static int PINNED_HEADER_PUSHED_UP = 2;

	public int getPinnedHeaderState(int pos);

	public void configurePinnedHeader(View v, int pos);
}
