/*
 * Exercises the user database DAOs on Robolectric's SQLite. Users written through
 * UserInfoDaoImpl.insertList and through LUserInfoDaoImpl's insertList and insert are all read
 * back with UserInfoDaoImpl.getUserInfoPhoneNumber. A UserAction update is run with SDK_INT forced
 * to 10 and then read back through selectItem.
 */
package com.jalvivio.enjoywificompact.db;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.jalvivio.enjoywificompact.db.base.dao.impl.UserInfoDaoImpl;
import com.jalvivio.enjoywificompact.db.base.user.impl.LUserInfoDaoImpl;
import com.jalvivio.enjoywificompact.db.base.user.impl.UserActionDaoImpl;
import com.jalvivio.enjoywificompact.db.bean.UserAction;
import com.jalvivio.enjoywificompact.db.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UserDbTest {

	/** Each way of writing users puts them in the UserInfo columns, where lookup by phone finds them. */
	@Test
	public void usersAreStoredInTheirColumns() {
		UserInfoDaoImpl users = new UserInfoDaoImpl();
		// Writes one user per write path, each with its own id and phone, so each lookup below
		// shows whether that path stored its row.
		users.insertList(Arrays.asList(user(7, "811111", "Ani")));
		new LUserInfoDaoImpl().insertList(Arrays.asList(user(8, "822222", "Budi")));
		new LUserInfoDaoImpl().insert(user(9, "833333", "Citra"));

		// Checking the id of one user and the names of the other two confirms each row landed in
		// the columns the lookup reads.
		assertEquals(7, users.getUserInfoPhoneNumber("811111").getId());
		assertEquals("Budi", users.getUserInfoPhoneNumber("822222").getUser_name());
		assertEquals("Citra", users.getUserInfoPhoneNumber("833333").getUser_name());
	}

	/** Below API 11 the update goes through ContentValues and must still set UserId. */
	@Test
	public void oldDevicesUpdateTheUserOfAnAction() {
		UserActionDaoImpl dao = new UserActionDaoImpl();
		UserAction action = new UserAction();
		action.setBssid("00:00:00:00:00:09");
		action.setConnectDate("2024-01-01");
		action.setConnectEvent(101);
		action.setConnectorUid("0");
		action.setConnectorImei("imei");
		dao.addItem(action);

		// Only the connector uid changes, so the select below shows whether the update wrote it.
		action.setConnectorUid("42");
		// SDK_INT is a static field shared by the whole JVM, so it is restored in finally; later
		// tests then see the real level even if updateItem throws.
		int sdk = Build.VERSION.SDK_INT;
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 10);
		try {
			dao.updateItem(action);
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		assertEquals("42", dao.selectItem(action).getConnectorUid());
	}

	private static UserInfo user(long id, String phone, String name) {
		UserInfo user = new UserInfo();
		user.setId(id);
		user.setPhone_number(phone);
		user.setUser_name(name);
		user.setSex("F");
		return user;
	}
}
