package com.jalvivio.enjoywificompact.util;

import android.util.Patterns;

public class CheckRegister {

	/**
	 * Wi-Fi密码至少8位: the password dialogs turn their connect button blue from 8 characters
	 * (PhoneStateUtil.checkInputLength(..., 8)); an empty or shorter password is refused.
	 */
	public static boolean checkPassWifi(String password) {
		return password != null && password.length() >= 8;
	}

	/**
	 * 邮箱格式是否正确
	 */
	public static boolean checkEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
