package com.jalvivio.enjoywificompact.function.mine;

import static com.jalvivio.enjoywificompact.TestHost.mainWithDrawer;
import static com.jalvivio.enjoywificompact.TestHost.subscriberErrors;
import static com.jalvivio.enjoywificompact.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsDrawerTest {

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
		if (System.getProperty("standin.data") != null) {
			StandInServer.stop();
			System.clearProperty("standin.data");
		}
	}

	@Test
	public void languageChoiceIsSavedAppliedAndMainRestarts() throws Exception {
		MainActivity main = mainWithDrawer();
		List<Throwable> errors = subscriberErrors();
		main.findViewById(R.id.rl_check_language).performClick();
		Intent edit = shadowOf(main).getNextStartedActivity();
		UserInfoEidtActivity editor = Robolectric.buildActivity(UserInfoEidtActivity.class, edit).setup().get();
		editor.findViewById(R.id.rl_country_india).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(errors.toString(), errors.isEmpty());
		assertEquals("Indonesia", SpUtil.getSp().getString("language", ""));
		assertEquals("Indonesia", ((TextView) main.findViewById(R.id.tv_check_language)).getText().toString());
		assertTrue(editor.isFinishing());
		assertTrue(main.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Anda sudah memakai versi terbaru", main.getString(R.string.no_new_version_toast));
	}

	@Test
	public void rowsOpenTheirPagesAndTheVersionCheckFindsNothingNewer() throws Exception {
		StandInServer.stop(); // a server whose latest version is the app's own
		System.setProperty("standin.data", getClass().getResource("/standin/equal-version.json").getPath());
		StandInServer.start();
		MainActivity main = mainWithDrawer();

		main.findViewById(R.id.rl_commen_problem).performClick();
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
		assertEquals(Config.ENJOY_GOOGLE_PLAY_URL, shadowOf(main).getNextStartedActivity().getDataString());

		main.findViewById(R.id.rl_check_version).performClick();
		until(() -> main.getString(R.string.no_new_version_toast).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void connectedOverlayToggleMakesTheServiceShowItWhileInTheBackground() throws Exception {
		MainActivity main = mainWithDrawer();
		main.findViewById(R.id.tb_link_notify).performClick();
		assertTrue(SpUtil.getSp().getBoolean("top_link_view", false));
		assertEquals(R.drawable.wifi_setting_on,
				shadowOf(main.findViewById(R.id.tb_link_notify).getBackground()).getCreatedFromResId());

		Application app = RuntimeEnvironment.getApplication();
		ServiceController<EnjoyWifiService> service = Robolectric.buildService(EnjoyWifiService.class,
				shadowOf(app).getNextStartedService()).create();
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				app.getPackageName(), 1, null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
		WifiInfo cafe = ShadowWifiInfo.newInstance();
		shadowOf(cafe).setSSID("\"Cafe\"");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(cafe);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));

		final ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		until(() -> overlay(windows) != null);
		TextView name = (TextView) overlay(windows).findViewById(R.id.tv_wifi_name);
		assertEquals(app.getString(R.string.has_linkd_wifi) + "Cafe", name.getText().toString());
		service.destroy();
	}

	private static View overlay(ShadowWindowManagerImpl windows) {
		for (View view : windows.getViews()) {
			if (view.findViewById(R.id.bt_open_app) != null) {
				return view;
			}
		}
		return null;
	}
}
