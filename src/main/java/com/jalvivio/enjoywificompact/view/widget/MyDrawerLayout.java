package com.jalvivio.enjoywificompact.view.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * Description:the Wi-Fi screen's drawer (id_drawerlayout) that holds the settings page. A plain
 * support-library DrawerLayout; LinkFragment opens and closes it and listens to its slides.
 */
public class MyDrawerLayout extends DrawerLayout {

	public MyDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
