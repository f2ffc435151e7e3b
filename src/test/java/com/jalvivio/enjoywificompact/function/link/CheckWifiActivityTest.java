/*
 * Tests the speed check of CheckWifiActivity and its CheckWifiFragment against StandInServer. A
 * check starts by itself when the screen opens, downloads into netWorkSpeedInfo and writes speed
 * and average into the static testMap, which the tests poll. One test runs ReadFile.getFileFromUrl
 * against a socket that sends headers and then no body. Another checks that a result already kept
 * in testMap for the connected BSSID is shown without a new download. Because testMap and
 * WifiInfoMgr.connectWifi are static, the tests clear testMap first, and @After sets connectWifi
 * to null.
 */
package com.jalvivio.enjoywificompact.function.link;

import static com.jalvivio.enjoywificompact.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.gloable.GloableParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CheckWifiActivityTest {

	@Before
	public void server() throws Exception {
		StandInServer.start();
	}

	@After
	public void noNetwork() {
		WifiInfoMgr.connectWifi = null;
	}

	@Test
	public void checkUpDownloadsTheSpeedFileShowsTheRateAndRefusesASecondStart() throws Exception {
		// A key left in testMap by another test would end the wait below at once.
		CheckWifiFragment.testMap.clear();
		final CheckWifiActivity activity = Robolectric.buildActivity(CheckWifiActivity.class).setup().get();
		GloableParams.mAcitvity = activity; // the main screen sets it; toasts need it
		final CheckWifiFragment check = CheckWifiFragment.getInstnace();

		until(() -> check.netWorkSpeedInfo != null); // the run starts by itself and reaches the download
		// A second start while the first run is still going is refused with the check_now toast.
		activity.findViewById(R.id.iv_bt_start_test).performClick();
		assertEquals(activity.getString(R.string.check_now), ShadowToast.getTextOfLatestToast());

		until(() -> CheckWifiFragment.testMap.containsKey("average"));
		// The speed file is 8 * 1024 * 1024 = 8,388,608 bytes.
		assertEquals(8 * 1024 * 1024, check.netWorkSpeedInfo.totalBytes);
		String speed = CheckWifiFragment.testMap.get("speed");
		// The speed is a positive whole number of KB/s with no leading zero.
		assertTrue(speed, speed.matches("[1-9][0-9]*KB/s"));
		TextView shown = (TextView) activity.findViewById(R.id.tv_progress_speed);
		assertEquals(speed, shown.getText().toString());
	}

	/** Starts a check with the start button, waits for its download and result, and gives the speed stored. */
	private static String check(CheckWifiActivity activity) throws Exception {
		final CheckWifiFragment check = CheckWifiFragment.getInstnace();
		// Each check creates a new netWorkSpeedInfo, so a change from this saved value marks this
		// run's download.
		final NetWorkSpeedInfo last = check.netWorkSpeedInfo;
		CheckWifiFragment.testMap.clear();
		activity.findViewById(R.id.iv_bt_start_test).performClick();
		until(() -> check.netWorkSpeedInfo != last); // past the safety and signal steps
		// average appears only when the run ends, and speed is stored alongside it.
		until(() -> CheckWifiFragment.testMap.containsKey("average"));
		return CheckWifiFragment.testMap.get("speed");
	}

	@Test
	public void eachCheckInTheSameScreenMeasuresItsOwnDownload() throws Exception {
		CheckWifiFragment.testMap.clear();
		CheckWifiActivity activity = Robolectric.buildActivity(CheckWifiActivity.class).setup().get();
		until(() -> CheckWifiFragment.testMap.containsKey("average")); // the first check runs by itself
		// Three more checks in the same activity must each measure a download of their own.
		for (int i = 0; i < 3; i++) {
			String speed = check(activity);
			assertTrue(speed, speed.matches("[1-9][0-9]*KB/s"));
		}
		StandInServer.stop(); // now a network without internet: nothing downloads
		// With nothing downloaded, the stored speed is 0KB/s.
		assertEquals("0KB/s", check(activity));
	}

	@Test
	public void aDownloadThatStallsEndsAtTheReadTimeout() throws Exception {
		// Port 0 lets the system pick a free port; the socket is bound to loopback with a backlog
		// of 50.
		final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		final List<Socket> held = new CopyOnWriteArrayList<Socket>();
		new Thread() {
			@Override
			public void run() {
				try {
					while (true) { // each request gets its headers, then no data
						Socket socket = server.accept();
						held.add(socket);
						// The headers promise 1000 body bytes, but none are sent, so the reader
						// blocks until its read timeout.
						socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n".getBytes("US-ASCII"));
					}
				} catch (IOException closed) {
				}
			}
		}.start();
		final NetWorkSpeedInfo info = new NetWorkSpeedInfo();
		// Runs the download on its own thread, so the test can stop waiting after 30 s and still
		// close the sockets.
		Thread speedTest = new Thread() {
			@Override
			public void run() {
				try {
					ReadFile.getFileFromUrl("http://127.0.0.1:" + server.getLocalPort() + "/speed", info, false);
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}
		};
		speedTest.start();
		speedTest.join(30000);
		// join returns after at most 30 s, so isAlive shows whether the read timeout ended the
		// download first.
		boolean stillReading = speedTest.isAlive();
		// Closing the server socket ends the accept loop through an IOException, and the held
		// sockets are closed as well.
		server.close();
		for (Socket socket : held) {
			socket.close();
		}
		assertFalse("still reading after 30 s", stillReading);
		// totalBytes is the Content-Length of 1000, even though no body byte arrived.
		assertEquals(1000, info.totalBytes);
	}

	@Test
	public void aResultKeptForTheNetworkIsShownWithoutANewRunAndLiveSpeedsAreWrittenShort() throws Exception {
		// A connected Cafe network whose BSSID is a key in testMap, with an average of 0, counts
		// as already checked.
		WifiInfoMgr.connectWifi = new WifiInfoMgr.EnjoyWifiInfo();
		WifiInfoMgr.connectWifi.ssid = "Cafe";
		WifiInfoMgr.connectWifi.bssid = "aa:bb:cc:dd:ee:01";
		CheckWifiFragment.testMap.clear();
		CheckWifiFragment.testMap.put("aa:bb:cc:dd:ee:01", "aa:bb:cc:dd:ee:01");
		CheckWifiFragment.testMap.put("average", "0");
		CheckWifiActivity activity = Robolectric.buildActivity(CheckWifiActivity.class).setup().get();
		// Five seconds of looper time give a new run the chance to start; netWorkSpeedInfo staying
		// null shows that none did.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		assertEquals("Cafe", ((TextView) activity.findViewById(R.id.tv_link_wifi_name)).getText().toString());
		// An average of 0 shows the text_check_speed_none message.
		assertEquals(activity.getString(R.string.text_check_speed_none),
				((TextView) activity.findViewById(R.id.tv_des_test)).getText().toString());
		CheckWifiFragment check = CheckWifiFragment.getInstnace();
		assertNull(check.netWorkSpeedInfo);
		// getSpeedShow takes KB/s. A negative value gives 0KB/s, and 999.9 is cut to 999KB/s. 2345
		// / 1024 ≈ 2.29 is shown as 2.3MB/s, and 5120 / 1024 = 5 is shown without a decimal.
		assertEquals("0KB/s", check.getSpeedShow(-1));
		assertEquals("999KB/s", check.getSpeedShow(999.9));
		assertEquals("2.3MB/s", check.getSpeedShow(2345));
		assertEquals("5MB/s", check.getSpeedShow(5120));
	}
}
