package com.jalvivio.enjoywificompact.util;

import android.util.Patterns;

public class CheckRegister {

	/**
	 * Wi-Fi密码不能为空(WEP密码可以少于8位, 长度不在这里限制)
	 */
	public static boolean checkPassWifi(String password) {
		return password != null && password.length() > 0;
	}

	/**
	 * 邮箱格式是否正确
	 */
	public static boolean checkEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
