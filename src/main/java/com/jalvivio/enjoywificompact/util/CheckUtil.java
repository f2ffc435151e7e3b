/*
 * checkNull returns true and shows the s_isnotnull toast on MainActivity's instance for null or ""
 * input, and false otherwise; whitespace counts as content.
 */
package com.jalvivio.enjoywificompact.util;

import android.widget.Toast;

import com.jalvivio.enjoywificompact.MainActivity;
import com.jalvivio.enjoywificompact.R;

public class CheckUtil {
	private static Toast toast;
	public static boolean checkNull(String text) {
	   if (text == null || text.equals("")) {
		   PromptManager.showMyToast(R.string.s_isnotnull, MainActivity.getmInstance());
		   return true;
	   } else {
		   return false;
	   }
	}
}
