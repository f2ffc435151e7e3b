/*
 * Checks that the manifest's application class has done its start-up work by the time a test
 * begins. The event bus exists, the image loader is initialised with cache options, the global
 * context is the application itself, and the native key library answers.
 */
package com.jalvivio.enjoywificompact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.util.SecretUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnjoyWifiApplicationTest {

	@Test
	public void manifestApplicationStartsWithBusImageLoaderAndKeyLibrary() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof EnjoyWifiApplication);
		assertNotNull(Controller.eventBus);
		assertTrue(GloableParams.imageloader.isInited());
		assertNotNull(GloableParams.cacheoption);
		assertSame(RuntimeEnvironment.getApplication(), GloableParams.context);
		// the natives answer only once System.loadLibrary("secretkey") has run
		assertEquals(8, SecretUtil.getResultOfKey().length);
		// getResultOfKey is static while getIv needs an instance, and both return 8 elements.
		assertEquals(8, new SecretUtil().getIv().length);
	}
}
