package com.jalvivio.enjoywificompact.view.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Description:the Wi-Fi screen's drawer (id_drawerlayout) that holds the settings page. A plain
 * support-library DrawerLayout; LinkFragment opens and closes it and listens to its slides.
 * LinkFragment inflates it without a parent, so its container measures it to the content; the
 * DrawerLayout only accepts exact sizes, so it takes the size it is offered.
 */
public class MyDrawerLayout extends DrawerLayout {

	public MyDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec), View.MeasureSpec.EXACTLY));
	}
}
