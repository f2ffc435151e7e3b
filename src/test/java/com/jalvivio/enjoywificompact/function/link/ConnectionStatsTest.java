package com.jalvivio.enjoywificompact.function.link;

import static com.jalvivio.enjoywificompact.function.link.WifiScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.jalvivio.enjoywificompact.db.base.dao.impl.WifiInfoDaoImpl;
import com.jalvivio.enjoywificompact.db.base.user.impl.UserActionDaoImpl;
import com.jalvivio.enjoywificompact.db.bean.UserAction;
import com.jalvivio.enjoywificompact.db.bean.WifiConnInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectionStatsTest {

	private static final String CAFE = "00:00:00:00:00:01";
	private static final String PARK = "00:00:00:00:00:03";

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		StandInServer.stop();
		StandInServer.start();
		new WifiInfoDaoImpl().deleteAll();
		new UserActionDaoImpl().deleteUpdateSuccess(new UserActionDaoImpl().getAllUserActions());
		activity = open(ap("Cafe", CAFE, "[ESS]", -50),
				ap("Park", PARK, "[ESS]", -70));
	}

	/** How many records of this kind (action, conn) the server holds. */
	private int onServer(String kind) throws Exception {
		return JSON.parseObject(server("statistics/" + kind, "data=%5B%5D")).getJSONObject("result").getIntValue("total");
	}

	/**
	 * Cafe has no internet (the server is away), then Park is online: each connection is stored
	 * as an action and as a connection-time record; on Park the closed record of Cafe and the
	 * stored actions go to the server, which drops them from the phone.
	 */
	@Test
	public void connectionsAreRecordedUploadedAndTheUploadedRowsDeleted() throws Exception {
		StandInServer.stop();
		tap("Cafe");
		joined("Cafe", CAFE);
		waitUntil(() -> headerState(activity).equals("Connected, but no internet"));
		waitUntil(() -> actions(CAFE) == 1);

		StandInServer.start();
		tap("Park");
		joined("Park", PARK);
		waitUntil(() -> actions(CAFE) == 0);
		assertTrue(onServer("action") >= 1);
		assertEquals(1, onServer("conn"));
		List<WifiConnInfo> records = new WifiInfoDaoImpl().findAll();
		assertEquals(1, records.size());
		assertEquals(PARK, records.get(0).getBSSID());
		assertEquals(0, records.get(0).getEndConn());
	}

	/** Actions stored on the phone for this network. */
	private int actions(String bssid) {
		int n = 0;
		for (UserAction action : new UserActionDaoImpl().getAllUserActions()) {
			n += action.getBssid().equals(bssid) ? 1 : 0;
		}
		return n;
	}
}
