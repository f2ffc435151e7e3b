/*
 * Declares two static native methods and one instance native method, implemented outside Java
 * through JNI.
 */
package com.jalvivio.enjoywificompact.util;

public class SecretUtil {

	public native static String encodeWifiPassword();

	public static native byte[] getResultOfKey();

	public native byte[] getIv();

}
