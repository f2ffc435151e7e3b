/*
 * Robolectric tests of the app's start-up path. They cover the splash screen choosing between the
 * guide and the main screen, the stored language, and a pushed page saved on one start and shown
 * on the next. They also cover the launcher shortcut, the guide's agreement box, the main screen's
 * drawer and back key, and the update offer and download. Tests that depend on background requests
 * poll with waitFor. Started activities and services are read back from the shadow application's
 * queues, and reading consumes them, so the order of the checks matters.
 */
package com.jalvivio.enjoywificompact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.function.link.LinkFragment;
import com.jalvivio.enjoywificompact.function.mine.SplashWebViewContainer;
import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;
import com.jalvivio.enjoywificompact.util.DownLoadNotify;
import com.jalvivio.enjoywificompact.util.HtmlStorageHelper;
import com.jalvivio.enjoywificompact.util.SpUtil;
import com.jalvivio.enjoywificompact.view.widget.DisclaimersActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.NumberFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * Each test gets a fresh Robolectric application, which is why SpUtil's static preferences are
	 * pointed at it again in setUp.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		app = RuntimeEnvironment.getApplication();
		// SpUtil keeps the preferences of the first test's application: this test's, as in a new process
		ReflectionHelpers.setStaticField(SpUtil.class, "sp", app.getSharedPreferences(GloableParams.SP_NAME, 0));
	}

	@After
	public void tearDown() {
		// is_force_update is static, so resetting it keeps one test's forced-update state from
		// reaching the next test run in the same process.
		ReflectionHelpers.setStaticField(MainActivity.class, "is_force_update", false);
	}

	/** Idles the main looper in 50 ms steps, giving the background requests time, until done. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds of 50 ms, about 10 seconds. The method then returns quietly even if
		// done never turned true, so the check after the call is what fails on a timeout.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// The real sleep gives other threads time to work, since idleFor only advances the
			// main looper's clock.
			Thread.sleep(50);
		}
	}

	private Intent nextStarted(String classOrAction) {
		// Drains the queue of started activities until one matches. Intents skipped on the way are
		// consumed, so a later call cannot see them. Returns null once the queue is empty.
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
			// Matches either an action, as for ACTION_MAIN or ACTION_VIEW, or a full component
			// class name.
			if (classOrAction.equals(intent.getAction())
					|| intent.getComponent() != null && classOrAction.equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		return null;
	}

	@Test
	public void firstRunOpensTheGuideLaterRunsTheMainScreenInTheSavedLanguage() throws Exception {
		// setup() runs create through resume. The 1500 ms idle then lets the splash's delayed
		// start of the next screen fire.
		Activity splash = Robolectric.buildActivity(SplashActiviy.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent guide = nextStarted(GuideActivity.class.getName());
		// The default of true means the extra must be present and false; a missing extra fails the
		// check.
		assertFalse(guide.getBooleanExtra("is_tui_song", true));
		assertTrue(splash.isFinishing());
		assertEquals("English", SpUtil.getSp().getString("language", "")); // from the device locale

		// Marks the guide as seen in the separate wifi_pref file, so the second start goes to the
		// main screen.
		app.getSharedPreferences("wifi_pref", 0).edit().putString("guide_activity", "false").commit();
		SpUtil.putString("language", "Indonesia");
		splash = Robolectric.buildActivity(SplashActiviy.class).setup().get();
		// The stored value Indonesia must become language code in with country ID before setup
		// returns.
		assertEquals(new Locale("in", "ID"), splash.getResources().getConfiguration().locale);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNotNull(nextStarted(MainActivity.class.getName()));
		assertNull(nextStarted(GuideActivity.class.getName()));
		assertEquals("Indonesia", SpUtil.getSp().getString("language", ""));
	}

	@Test
	public void firstRunOnAnIndonesianPhoneStoresIndonesiaAndTheMainScreenFollows() throws Exception {
		Locale device = Locale.getDefault();
		// The default locale is changed only around building the splash and is restored in
		// finally, so it cannot leak into later tests even if setup throws.
		Locale.setDefault(new Locale("in", "ID"));
		try {
			Robolectric.buildActivity(SplashActiviy.class).setup();
		} finally {
			Locale.setDefault(device);
		}
		assertEquals("Indonesia", SpUtil.getSp().getString("language", ""));
		// The main screen is built after the default locale is restored, yet it shows the
		// Indonesian string, so its language comes from the stored preference.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Pengaturan", main.getString(R.string.drawer_title));
	}

	@Test
	public void laterStartsSaveThePushedPageThenShowItOnce() throws Exception {
		app.getSharedPreferences("wifi_pref", 0).edit().putString("guide_activity", "false").commit();
		// Counting from the list's size before each start lets each round wait only for its own
		// pushed-page reply.
		List<HContext> replies = TestHost.replies();
		// The file the pushed page is expected to be saved as, named by the page's stamp.
		File saved = new HtmlStorageHelper(app).getHtmlFile("1735689600000");
		Intent[] opened = new Intent[3];
		ActivityController<SplashActiviy> splash = null;
		// Three starts in a row. The first only saves the page, the second shows it, and the third
		// goes back to the main screen, as the checks below confirm.
		for (int start = 0; start < 3; start++) {
			int before = replies.size();
			splash = Robolectric.buildActivity(SplashActiviy.class).setup();
			waitFor(() -> replies.subList(before, replies.size()).stream().anyMatch(r -> r.rquest_tag == ReqEnum.TUI_SONG_PAGE));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
			// Keeps only the last activity started in this round.
			for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
				opened[start] = intent;
			}
			// Waits for the page to be on disk before the next start, so that start can find it.
			waitFor(saved::exists);
		}
		assertEquals(MainActivity.class.getName(), opened[0].getComponent().getClassName());
		assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("Double points week"));
		assertEquals(SplashWebViewContainer.class.getName(), opened[1].getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), opened[2].getComponent().getClassName());
		// Destroying the last splash must also unregister it from the event bus.
		splash.destroy();
		assertFalse(Controller.eventBus.isRegistered(splash.get()));

		// Opens the page with the same intent the second start sent.
		SplashWebViewContainer page = Robolectric.buildActivity(SplashWebViewContainer.class, opened[1]).setup().get();
		WebView view = page.findViewById(R.id.enjoy_wifi_find_webview);
		assertEquals("file://" + saved, shadowOf(view).getLastLoadedUrl()); // its countdown: SplashWebViewContainerTest
	}

	@Test
	public void aNewPushedPageIsSavedThoughThePreviousOneNeverWas() throws Exception {
		app.getSharedPreferences("wifi_pref", 0).edit().putString("guide_activity", "false").commit();
		// last_update holds a different stamp, and no file was ever saved for it. The new page
		// must still be written.
		SpUtil.putString("last_update", "1704067200000");
		List<HContext> replies = TestHost.replies();
		Robolectric.buildActivity(SplashActiviy.class).setup();
		waitFor(() -> replies.stream().anyMatch(r -> r.rquest_tag == ReqEnum.TUI_SONG_PAGE));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		File saved = new HtmlStorageHelper(app).getHtmlFile("1735689600000");
		waitFor(saved::exists);
		assertTrue(saved.exists());
	}

	@Test
	public void pushedImagePagerDropsThePagesItDestroys() {
		ArrayList<String> images = new ArrayList<String>();
		// Four image entries as JSON strings, the form this test passes to GuideActivity in
		// splash_list.
		for (int i = 1; i <= 4; i++) {
			images.add("{\"url\":\"http://wifi.vendor.example/images/notify-" + i + ".png\"}");
		}
		Intent intent = new Intent(app, GuideActivity.class).putExtra("is_tui_song", true).putStringArrayListExtra("splash_list", images);
		ViewPager pager = Robolectric.buildActivity(GuideActivity.class, intent).setup().get().findViewById(R.id.guidePages);
		// Jumping to the last page and back without smooth scrolling, with the pager's default
		// offscreen limit of one, should leave only pages 0 and 1 as children.
		pager.setCurrentItem(3, false);
		pager.setCurrentItem(0, false);
		assertEquals(2, pager.getChildCount());
	}

	@Test
	public void firstRunAsksTheLauncherForAShortcutUnlessTheBrandIsNamed() throws Exception {
		Robolectric.buildActivity(SplashActiviy.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// The first broadcast of the run must be the launcher's install-shortcut request, naming
		// the app and pointing back at the splash.
		Intent shortcut = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(app.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals(SplashActiviy.class.getName(),
				((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());

		shadowOf(app).clearBroadcastIntents();
		// With this brand set, no shortcut broadcast is sent, while the guide still opens.
		ShadowBuild.setBrand("Xiaomi");
		Robolectric.buildActivity(SplashActiviy.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNotNull(nextStarted(GuideActivity.class.getName()));
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
	}

	@Test
	public void splashCachesTheOperatorsSplashImage() throws Exception {
		// an earlier test's splash may still be fetching the same image: it lands first, then is forgotten
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		// Clearing every preference makes the splash fetch the image as if nothing were cached.
		SpUtil.getSp().edit().clear().commit();
		Robolectric.buildActivity(SplashActiviy.class).setup();
		File image = new File(app.getCacheDir(), "splash_image.png");
		// The test needs both the file and the stored URL, so it waits for both.
		waitFor(() -> image.length() > 0 && SpUtil.getSp().getString("splash_url", null) != null);
		assertEquals("http://wifi.vendor.example/images/splash-10.png", SpUtil.getSp().getString("splash_url", null));
		assertTrue(image.length() > 0);
	}

	@Test
	public void guideAgreesOnlyWithTheBoxTickedAndOpensTheDisclaimer() throws Exception {
		Activity guide = Robolectric.buildActivity(GuideActivity.class,
				new Intent(app, GuideActivity.class).putExtra("is_tui_song", false)).setup().get();
		// The first click unticks the box, which starts ticked, so the agree button must do
		// nothing.
		guide.findViewById(R.id.agree_checkBox).performClick();
		guide.findViewById(R.id.agree_button).performClick();
		assertFalse(guide.isFinishing());
		assertNull(nextStarted(MainActivity.class.getName()));

		guide.findViewById(R.id.disclaimers).performClick();
		// A default of -1 makes a missing type extra fail; the disclaimer must be opened with type
		// 0.
		assertEquals(0, nextStarted(DisclaimersActivity.class.getName()).getIntExtra("type", -1));

		guide.findViewById(R.id.agree_checkBox).performClick();
		guide.findViewById(R.id.agree_button).performClick();
		assertNotNull(nextStarted(MainActivity.class.getName()));
		assertTrue(guide.isFinishing());
		// Agreeing stores guide_activity as the string false, the value the first test writes to
		// make the splash skip the guide.
		assertEquals("false", app.getSharedPreferences("wifi_pref", 0).getString("guide_activity", null));
	}

	@Test
	public void mainScreenHostsTheWifiScreenStartsTheServiceAndBackClosesTheDrawerThenGoesHome() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.ll_main) instanceof LinkFragment);
		assertNotNull(main.findViewById(R.id.enjoy_wifi_link_listview));
		// Creating the main screen also starts EnjoyWifiService.
		assertEquals(EnjoyWifiService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		main.findViewById(R.id.material_menu_button).performClick();
		// computeScroll: the step of the drawer's slide that each drawn frame runs
		waitFor(() -> { LinkFragment.id_drawerlayout.computeScroll(); return LinkFragment.isShowingDraw; });
		// While the drawer is open, the first back press only closes it, and no home intent is
		// sent.
		main.onBackPressed();
		waitFor(() -> { LinkFragment.id_drawerlayout.computeScroll(); return !LinkFragment.isShowingDraw; });
		assertFalse(LinkFragment.id_drawerlayout.isDrawerOpen(Gravity.START));
		assertNull(nextStarted(Intent.ACTION_MAIN));

		// With the drawer closed, back sends the user to the home screen instead of finishing the
		// activity.
		main.onBackPressed();
		assertTrue(nextStarted(Intent.ACTION_MAIN).hasCategory(Intent.CATEGORY_HOME));
		assertFalse(main.isFinishing());
	}

	@Test
	public void newerVersionOffersTheUpdateDownloadsItWithProgressAndAsksToInstall() throws Exception {
		ReflectionHelpers.setStaticField(DownLoadNotify.class, "isFirst", true); // static: once per process
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog offer = ShadowDialog.getLatestDialog();
		// A non-forced offer shows its cancel area.
		assertEquals(View.VISIBLE, offer.findViewById(R.id.ll_cancel).getVisibility());
		// Clicking bt_cancle closes the offer, shows the download dialog and starts
		// DownLoadNotify, as the lines below check.
		offer.findViewById(R.id.bt_cancle).performClick();
		assertFalse(offer.isShowing());
		assertTrue(MainActivity.down_load_dialog.isShowing());

		// Skips other started services, such as EnjoyWifiService, until it reaches the download
		// service's intent.
		Intent download = shadowOf(app).getNextStartedService();
		while (!DownLoadNotify.class.getName().equals(download.getComponent().getClassName())) {
			download = shadowOf(app).getNextStartedService();
		}
		// Creating the service with that intent runs the download. The test then waits for an
		// ACTION_VIEW intent of the same form that VersonUtil.installApk builds.
		Robolectric.buildService(DownLoadNotify.class, download).create();
		Intent[] install = new Intent[1];
		waitFor(() -> (install[0] = nextStarted(Intent.ACTION_VIEW)) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The downloaded file's length must equal the bar's maximum, so the maximum is the size in
		// bytes.
		long size = new File(install[0].getData().getPath()).length();
		ProgressBar bar = MainActivity.down_load_dialog.findViewById(R.id.pb_container_load);
		assertEquals(size, bar.getMax());
		assertTrue(bar.getProgress() > 0);
		// the progress writes the percentage in bold over the layout's plain "0%"
		TextView percent = MainActivity.down_load_dialog.findViewById(R.id.tv_progress);
		// For example, a progress of 512 out of 1024 gives 50% in the default locale's percent
		// format.
		assertEquals(NumberFormat.getPercentInstance().format((double) bar.getProgress() / size), percent.getText().toString());
		assertEquals(1, ((Spanned) percent.getText()).getSpans(0, percent.length(), StyleSpan.class).length);
		// The progress dialog must be closed once the download has finished.
		assertFalse(MainActivity.down_load_dialog.isShowing());
	}

	@Test
	public void forcedUpdateCannotBeDismissed() throws Exception {
		// With the installed versionCode set to 100, the offer must be the forced kind, with no
		// cancel area and the to_update title.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 100;
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, offer.findViewById(R.id.ll_cancel).getVisibility());
		assertEquals(app.getString(R.string.to_update), ((TextView) offer.findViewById(R.id.title_show_message)).getText().toString());
		// Back must not dismiss a forced offer.
		offer.onBackPressed();
		assertTrue(offer.isShowing());
	}

	@Test
	public void firstRunUploadsTheInstallStatisticsOnce() throws Exception {
		Robolectric.buildActivity(SplashActiviy.class).setup();
		// IS_FIRST_UPLOAD becomes true once the first run's statistics upload has finished.
		waitFor(() -> SpUtil.getSp().getBoolean("IS_FIRST_UPLOAD", false));
		assertTrue(SpUtil.getSp().getBoolean("IS_FIRST_UPLOAD", false));
	}
}
