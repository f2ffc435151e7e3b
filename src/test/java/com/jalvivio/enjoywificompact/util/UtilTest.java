/*
 * Checks that Util.initLanguage switches the application's resources to Indonesian strings, and
 * that Util.gps2m measures metres between two coordinates.
 */
package com.jalvivio.enjoywificompact.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.jalvivio.enjoywificompact.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void indonesianLocaleAppliesValuesInStrings() {
		Context context = RuntimeEnvironment.getApplication();
		Util.initLanguage(context, new Locale("in", "ID"));
		assertEquals("Internet terhubung", context.getString(R.string.wifi_state_internet_connected));
	}

	@Test
	public void oneDegreeOfLatitudeAtTheEquatorIsAbout110574Metres() {
		// Going from latitude 0 to 1 at longitude 0 must give 110574 metres, within a tolerance of
		// 1.
		assertEquals(110574, Util.gps2m(0, 0, 1, 0), 1);
	}
}
