package com.jalvivio.enjoywificompact.util;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Password cipher for Wi-Fi passwords: the ones shared to and read back from the server and the
 * ones kept in SharedPreferences. DES in CBC mode with PKCS5 padding; the key comes from
 * SecretUtil.getResultOfKey() and the IV from SecretUtil.getIv() (natives of libsecretkey, which
 * EnjoyWifiApplication loads). The cipher text is carried as Base64 without line breaks.
 * Both methods return null when the text cannot be processed.
 */
public class DesPlus {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	public String encrypt(String plain) {
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(UTF_8));
			return android.util.Base64.encodeToString(out, android.util.Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String decrypt(String encrypted) {
		try {
			byte[] in = android.util.Base64.decode(encrypted, android.util.Base64.NO_WRAP);
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private Cipher cipher(int mode) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, factory.generateSecret(new DESKeySpec(SecretUtil.getResultOfKey())),
				new IvParameterSpec(new SecretUtil().getIv()));
		return cipher;
	}
}
