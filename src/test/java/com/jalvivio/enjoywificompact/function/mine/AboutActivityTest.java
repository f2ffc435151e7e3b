/*
 * Opens the About screen and walks its rows. It reads the version text, and checks that the guide
 * row starts GuideActivity with guide set and is_tui_song cleared. The agreement row's intent is
 * run as a DisclaimersActivity to check its title and which text it shows, and the email row
 * copies the address and toasts.
 */
package com.jalvivio.enjoywificompact.function.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.GuideActivity;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.view.widget.DisclaimersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsVersionOpensGuideAndAgreementAndCopiesTheEmail() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		GloableParams.mAcitvity = about; // the main screen sets it; toasts need it
		assertEquals("1.0.1", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

		about.findViewById(R.id.rl_guide).performClick();
		Intent guide = shadowOf(about).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		// Each default is the opposite of the expected value, so a missing extra fails the check.
		assertTrue(guide.getBooleanExtra("guide", false));
		assertFalse(guide.getBooleanExtra("is_tui_song", true));

		about.findViewById(R.id.rl_agreement).performClick();
		// The intent the agreement row started is replayed into a real DisclaimersActivity so its
		// content can be inspected.
		DisclaimersActivity agreement = Robolectric.buildActivity(DisclaimersActivity.class,
				shadowOf(about).getNextStartedActivity()).setup().get();
		assertEquals("User Agreement", ((TextView) agreement.findViewById(R.id.enjoy_title)).getText().toString());
		// This agreement mode shows the disclaimer text and hides the problem text, unlike the FAQ
		// that TopMenuTest opens with type 1.
		assertEquals(View.VISIBLE, agreement.findViewById(R.id.tv_disclaimer).getVisibility());
		assertEquals(View.GONE, agreement.findViewById(R.id.tv_problem).getVisibility());

		about.findViewById(R.id.rl_email).performClick();
		ClipboardManager clip = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
		// The address lands on the clipboard as plain text, followed by a confirming toast.
		assertEquals("support@vendor.example", clip.getText().toString());
		assertEquals("Email address copied", ShadowToast.getTextOfLatestToast());
	}
}
