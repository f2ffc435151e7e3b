package com.jalvivio.enjoywificompact.function.link;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Drawer that hangs from the top of its place, shown open with its handle at the bottom. Closing
 * slides it up until only the handle is left showing.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {
	private static final int DURATION = 300;
	private boolean mOpened = true;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isOpened() {
		return mOpened;
	}

	/**
	 * Slides the drawer up by its height less the handle's.
	 */
	public void animateClose(View handle) {
		mOpened = false;
		animate().translationY(-(getHeight() - handle.getHeight())).setDuration(DURATION);
	}
}
