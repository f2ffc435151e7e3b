/*
 * Wraps text for transport. getEncodeStr Base64-encodes the platform-default bytes, URL-encodes
 * the result as UTF-8 and appends key; getDecodeStr undoes those steps in reverse order. Both
 * return null for null or empty input, and also when UTF-8 is reported as unsupported.
 */
package com.jalvivio.enjoywificompact.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class Base64 {

	/**
	 * Appended as-is after URL encoding, so the decoder removes it by its length alone.
	 */
	public static String key="MTEyMzU4%0A";

    public static String getEncodeStr(String str) {
        String sc = null;
        try {
            if (str != null && str.length() > 0) {
                // DEFAULT flags add a line break, so "hi" becomes "aGk=\n" here and "aGk%3D%0A"
                // after the next line, and then key is appended.
                sc = new String(android.util.Base64.encode(str.getBytes(), android.util.Base64.DEFAULT));
                sc = URLEncoder.encode(sc, "utf-8");
                sc = sc + key;
            }            
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sc;
    }


    public static String getDecodeStr(String str) {
        String sc = null;
        try {
            if (str != null && str.length() > 0) {
                // Assumes the input ends with key: only key.length() characters are cut and their
                // content is not compared, and input shorter than key throws
                // StringIndexOutOfBoundsException.
                sc = str.substring(0, str.length()-key.length());
                sc = URLDecoder.decode(sc, "utf-8");
                // Base64 decoding skips the line break kept from encoding; the bytes become text
                // in the platform default charset, matching getBytes() in getEncodeStr.
                sc = new String(android.util.Base64.decode(sc.getBytes(), android.util.Base64.DEFAULT));      
            }           
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sc;
    }
    
    
}
