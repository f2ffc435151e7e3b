/*
 * Opens MainActivity with its drawer through TestHost.mainWithDrawer and works its settings rows.
 * The tests choose a language through UserInfoEidtActivity and flip the auto-connect and
 * always-show toggles. They also open the FAQ, feedback, about and rate-us targets and run the
 * version check. Results are read from SpUtil's preferences, from view state and from the intents
 * main started, taken in order with getNextStartedActivity. restore() resets preferences, language
 * and default locale after each test. If a test pointed StandInServer at another data file, it
 * also stops the server and clears that property.
 */
package com.jalvivio.enjoywificompact.function.mine;

import static com.jalvivio.enjoywificompact.TestHost.mainWithDrawer;
import static com.jalvivio.enjoywificompact.TestHost.subscriberErrors;
import static com.jalvivio.enjoywificompact.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.EnjoyWifiService;
import com.jalvivio.enjoywificompact.MainActivity;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.util.Config;
import com.jalvivio.enjoywificompact.util.SpUtil;
import com.jalvivio.enjoywificompact.view.widget.DisclaimersActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsDrawerTest {

	/**
	 * Read when the test instance is built, before any test body runs, so restore() can put back
	 * the JVM default locale the language test changes.
	 */
	private final Locale locale = Locale.getDefault();

	@Before
	public void server() throws Exception {
		StandInServer.start();
	}

	@After
	public void restore() {
		// the preferences (SpUtil's), the language and the JVM's default locale outlive a test
		SpUtil.clear();
		GloableParams.language = "";
		Locale.setDefault(locale);
		// Only the version-check test sets standin.data. Stopping the server and clearing the
		// property keeps its equal-version data out of later tests.
		if (System.getProperty("standin.data") != null) {
			StandInServer.stop();
			System.clearProperty("standin.data");
		}
	}

	@Test
	public void languageChoiceIsSavedAppliedAndMainRestarts() throws Exception {
		MainActivity main = mainWithDrawer();
		// Taken before the clicks, so any exception thrown in an event subscriber during the
		// language change is collected and printed by the assertion below.
		List<Throwable> errors = subscriberErrors();
		main.findViewById(R.id.rl_check_language).performClick();
		// The language row starts an activity instead of acting in place, and that intent is used
		// to build the editor.
		Intent edit = shadowOf(main).getNextStartedActivity();
		UserInfoEidtActivity editor = Robolectric.buildActivity(UserInfoEidtActivity.class, edit).setup().get();
		editor.findViewById(R.id.rl_country_india).performClick();
		// Running the main looper's pending work lets the save and the restart that follow the
		// click happen before the assertions.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(errors.toString(), errors.isEmpty());
		assertEquals("Indonesia", SpUtil.getSp().getString("language", ""));
		assertEquals("Indonesia", ((TextView) main.findViewById(R.id.tv_check_language)).getText().toString());
		assertTrue(editor.isFinishing());
		// The main activity both finishes and starts a new MainActivity, which is how the chosen
		// language reaches the whole screen.
		assertTrue(main.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// A string now resolving in Indonesian shows the locale was applied to the resources, not
		// only saved.
		assertEquals("Anda sudah memakai versi terbaru", main.getString(R.string.no_new_version_toast));
	}

	@Test
	public void autoConnectAndAlwaysShowTogglesTurnOffAndOnFromTheirDefaults() throws Exception {
		MainActivity main = mainWithDrawer();
		// MainActivity starts EnjoyWifiService while it is created. The test builds that service
		// from the started intent so the toggles have it running, and destroys it at the end.
		ServiceController<EnjoyWifiService> service = Robolectric.buildService(EnjoyWifiService.class,
				shadowOf(main).getNextStartedService()).create();
		View autoConnect = main.findViewById(R.id.iv_setting_togger);
		autoConnect.performClick();
		// Each read uses the opposite of the expected value as its default, so a missing key can't
		// pass the assertion. For example, toogle_state starts on, and the first click stores
		// false.
		assertFalse(SpUtil.getSp().getBoolean("toogle_state", true));
		autoConnect.performClick();
		assertTrue(SpUtil.getSp().getBoolean("toogle_state", false));

		View alwaysShow = main.findViewById(R.id.tb_window_show);
		alwaysShow.performClick();
		assertTrue(SpUtil.getSp().getBoolean("link_always_show", false));
		// Turning always-show on also swaps the view's background to the wifi_setting_on drawable.
		assertEquals(R.drawable.wifi_setting_on, shadowOf(alwaysShow.getBackground()).getCreatedFromResId());
		alwaysShow.performClick();
		assertFalse(SpUtil.getSp().getBoolean("link_always_show", true));
		service.destroy();
	}

	@Test
	public void rowsOpenTheirPagesAndTheVersionCheckFindsNothingNewer() throws Exception {
		StandInServer.stop(); // a server whose latest version is the app's own
		// The property must be set between stop and start so the new server loads the
		// equal-version file.
		System.setProperty("standin.data", getClass().getResource("/standin/equal-version.json").getPath());
		StandInServer.start();
		MainActivity main = mainWithDrawer();

		main.findViewById(R.id.rl_commen_problem).performClick();
		// The FAQ row opens DisclaimersActivity, built here from the started intent. In that mode
		// it shows tv_problem and hides tv_disclaimer.
		DisclaimersActivity faq = Robolectric.buildActivity(DisclaimersActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("FAQ", ((TextView) faq.findViewById(R.id.enjoy_title)).getText().toString());
		assertEquals(View.VISIBLE, faq.findViewById(R.id.tv_problem).getVisibility());
		assertEquals(View.GONE, faq.findViewById(R.id.tv_disclaimer).getVisibility());
		faq.findViewById(R.id.iv_back).performClick();
		assertTrue(faq.isFinishing());

		main.findViewById(R.id.rl_opinion_feedback).performClick();
		assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.rl_mine_about_wifi).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.rl_rate_us).performClick();
		// Rate-us starts a view intent whose data is exactly Config.ENJOY_GOOGLE_PLAY_URL.
		assertEquals(Config.ENJOY_GOOGLE_PLAY_URL, shadowOf(main).getNextStartedActivity().getDataString());

		main.findViewById(R.id.rl_check_version).performClick();
		// The version check answers asynchronously, so the test polls until the "no new version"
		// toast is the latest one.
		until(() -> main.getString(R.string.no_new_version_toast).equals(ShadowToast.getTextOfLatestToast()));
	}
}
