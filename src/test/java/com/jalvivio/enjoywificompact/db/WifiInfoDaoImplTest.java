/*
 * Takes one WifiInfoDaoImpl row, keyed by BSSID, through insert, read, update and delete. It also
 * checks that building a WifiInfoDBHelper after a UserDBHelper leaves the static
 * UserDBHelper.getName at USERID plus "user_data".
 */
package com.jalvivio.enjoywificompact.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalvivio.enjoywificompact.db.base.dao.impl.WifiInfoDaoImpl;
import com.jalvivio.enjoywificompact.db.bean.WifiConnInfo;
import com.jalvivio.enjoywificompact.db.helper.UserDBHelper;
import com.jalvivio.enjoywificompact.db.helper.WifiInfoDBHelper;
import com.jalvivio.enjoywificompact.gloable.GloableParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiInfoDaoImplTest {

	@Test
	public void connectionRecordIsWrittenUpdatedAndDeletedBySqlite() {
		WifiInfoDaoImpl dao = new WifiInfoDaoImpl();
		// The row starts at 1000 with the other counts at zero; the update below sets the end to
		// 1600 and the last count to 600, which is 1600 - 1000.
		dao.insert(new WifiConnInfo(0, "aa:bb:cc:dd:ee:ff", 1000, 0, 0));

		WifiConnInfo stored = dao.findWifiConnInfoByBssid("aa:bb:cc:dd:ee:ff");
		assertEquals(1000, stored.getStartConn());

		stored.setEndConn(1600);
		stored.setLastConnCount(600);
		dao.updateWifiInfo(stored);
		assertEquals(600, dao.findWifiConnInfoByBssid("aa:bb:cc:dd:ee:ff").getLastConnCount());

		// deleteWifiConn returns the number of rows removed, one here, and the lookup then finds
		// nothing.
		assertEquals(1, dao.deleteWifiConn("aa:bb:cc:dd:ee:ff"));
		assertNull(dao.findWifiConnInfoByBssid("aa:bb:cc:dd:ee:ff"));
	}

	/** Opening the Wi-Fi database leaves the user database's name as it was. */
	@Test
	public void eachHelperKeepsItsOwnName() {
		// The Wi-Fi helper is built second, so any change it made to the static name would show in
		// the assertion.
		new UserDBHelper(GloableParams.context);
		new WifiInfoDBHelper(GloableParams.context);
		assertEquals(GloableParams.USERID + "user_data", UserDBHelper.getName());
	}
}
