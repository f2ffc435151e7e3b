package com.jalvivio.enjoywificompact.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SpUtilTest {

	/** With the card mounted and writable, the user's password still stays in the app's own storage. */
	@Test
	public void proUserInfoStaysOffTheCard() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		assertTrue(SpUtil.putProUserInfo(app, "ana", "secret"));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "EnjoyWifi/Cache/info.properties").exists());
		assertEquals("secret", SpUtil.getProInfo(app).getProperty("password"));
	}

	/** Saved without a context, the user goes to the app's own files, where getTxtFileInfo reads it. */
	@Test
	public void userInfoSavedWithoutContextIsReadBack() {
		assertTrue(SpUtil.saveUserInfo("ana", "secret"));
		assertEquals("secret", SpUtil.getTxtFileInfo(RuntimeEnvironment.getApplication()).get("password"));
	}
}
