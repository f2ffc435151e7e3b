/*
 * Drives the feedback screen's send button through three inputs in turn and checks what the user
 * sees. With the contact field still empty, no toast appears. A malformed address shows the email
 * error toast. A valid address makes the activity finish, and the success toast becomes the latest
 * one.
 */
package com.jalvivio.enjoywificompact.function.mine;

import static com.jalvivio.enjoywificompact.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.gloable.GloableParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@Before
	public void server() throws Exception {
		// StandInServer runs before the screen is built so the final, valid submission gets an
		// answer.
		StandInServer.start();
	}

	@Test
	public void emptyFieldDoesNothingBadEmailIsToldGoodOneIsStoredAndCloses() throws Exception {
		final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		GloableParams.mAcitvity = feedback; // the main screen sets it; toasts need it
		EditText contact = (EditText) feedback.findViewById(R.id.user_contact_feedback);
		EditText content = (EditText) feedback.findViewById(R.id.et_feedback_content);

		content.setText("The list is empty");
		feedback.findViewById(R.id.tv_right_text).performClick();
		// A null latest toast shows that, with content but no contact, the click gives no message
		// at all.
		assertNull(ShadowToast.getTextOfLatestToast());

		contact.setText("someone at example");
		feedback.findViewById(R.id.tv_right_text).performClick();
		assertEquals(feedback.getString(R.string.email_is_error), ShadowToast.getTextOfLatestToast());

		// The mixed-case address is expected to pass the email check, so the letters' case must
		// not cause a refusal.
		contact.setText("Someone@Example.com");
		feedback.findViewById(R.id.tv_right_text).performClick();
		// The valid submission is answered asynchronously, so the test polls until the activity
		// finishes before it reads the toast.
		until(() -> feedback.isFinishing());
		assertEquals(feedback.getString(R.string.feedbackok), ShadowToast.getTextOfLatestToast());
	}
}
