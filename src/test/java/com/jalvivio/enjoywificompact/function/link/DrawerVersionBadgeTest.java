/*
 * Checks that the menu button opens and closes the settings drawer, and that the new-version badge
 * inside it becomes visible once the drawer is open. setUp starts StandInServer and opens the
 * screen with a single network. slidUntil polls the static LinkFragment.isShowingDraw flag,
 * advancing the drawer with computeScroll on each poll.
 */
package com.jalvivio.enjoywificompact.function.link;

import static com.jalvivio.enjoywificompact.function.link.WifiScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.jalvivio.enjoywificompact.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DrawerVersionBadgeTest {

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		activity = open(ap("Cafe", "00:00:00:00:00:01", "[ESS]", -50));
	}

	/** Lets the drawer slide until it is open (or closed); Robolectric draws no frames, which move it. */
	private void slidUntil(final boolean open) throws Exception {
		waitUntil(() -> {
			LinkFragment.id_drawerlayout.computeScroll();
			return LinkFragment.isShowingDraw == open;
		});
	}

	@Test
	public void menuIconOpensTheSettingsWhichShowTheNewVersionBadge() throws Exception {
		View badge = activity.findViewById(R.id.tv_new_version);
		// The badge starts hidden, so its later VISIBLE state comes from opening the drawer.
		assertEquals(View.GONE, badge.getVisibility());

		activity.findViewById(R.id.material_menu_button).performClick();
		slidUntil(true);
		assertTrue(LinkFragment.id_drawerlayout.isDrawerOpen(Gravity.START));
		// The badge is polled because it turns visible after the drawer opens, not at the same
		// moment.
		waitUntil(() -> badge.getVisibility() == View.VISIBLE);

		activity.findViewById(R.id.material_menu_button).performClick();
		slidUntil(false);
		assertFalse(LinkFragment.id_drawerlayout.isDrawerOpen(Gravity.START));
	}
}
