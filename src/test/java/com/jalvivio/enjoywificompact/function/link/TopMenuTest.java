/*
 * Checks the link screen's top-menu popup and the rate-us dialog. menu() opens the popup, clicks
 * one row, asserts that the popup closed and returns the intent the click started. rateDialog()
 * advances the main looper two seconds and then picks the dialog holding a rate button out of
 * every dialog shown so far.
 */
package com.jalvivio.enjoywificompact.function.link;

import static com.jalvivio.enjoywificompact.function.link.WifiScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.jalvivio.enjoywificompact.MainActivity;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.function.mine.FeedbackActivity;
import com.jalvivio.enjoywificompact.view.widget.DisclaimersActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TopMenuTest {

	private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.jalvivio.enjoywificompact";

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		activity = open(ap("Cafe", "00:00:00:00:00:01", "[ESS]", -50));
	}

	/** Opens the top menu and taps one of its rows; returns the screen the tap started. */
	private Intent menu(int row) {
		activity.findViewById(R.id.ib_link_menu).performClick();
		// Robolectric tracks popup windows on the application's shadow, not on the activity's.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(row).performClick();
		assertFalse(popup.isShowing());
		// getNextStartedActivity consumes the intent, so each menu() call in a row returns its own
		// click's intent.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void menuOpensFeedbackRatingAndFaq() {
		assertEquals(FeedbackActivity.class.getName(), menu(R.id.tv_menu_feedback).getComponent().getClassName());
		Intent faq = menu(R.id.ll_faq);
		assertEquals(DisclaimersActivity.class.getName(), faq.getComponent().getClassName());
		// The default of 0 makes a missing type extra fail the check.
		assertEquals(1, faq.getIntExtra("type", 0));
		Intent store = menu(R.id.tv_menu_rate_us);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(STORE_PAGE, store.getDataString());
	}

	/** The rate dialog if one was shown (the update offer may be shown too). */
	private Dialog rateDialog() {
		// Advancing the looper clock two seconds lets delayed posts, such as a dialog shown after
		// a delay, run before the search.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// getShownDialogs lists every dialog shown, possibly an update offer too, so the rate
			// dialog is recognised by its btn_rate_us button.
			if (dialog.findViewById(R.id.btn_rate_us) != null) {
				return dialog;
			}
		}
		return null;
	}

	@Test
	public void rateDialogComesOnTheFourthVisitOnly() {
		// setUp's open() was visit 1 on fresh preferences. Tracing the loop: at 2 it checks visit
		// 1 and builds visit 2, at 3 it checks 2 and builds 3, at 4 it checks 3 and builds 4, so
		// only the fourth visit is left to show the dialog.
		for (int visit = 2; visit <= 4; visit++) {
			assertNull(rateDialog());
			activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		}
		Dialog rate = rateDialog();
		rate.findViewById(R.id.btn_rate_us).performClick();
		// The rate button opens the same store page as the menu's rate row and dismisses the
		// dialog.
		assertEquals(STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(rate.isShowing());
	}
}
