/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters; null or
 * empty input, or a missing MD5 algorithm, gives an empty string.
 */
package com.example.aituzhuang.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    // 计算 MD5 值（小写十六进制）
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			byte[] bytes = md5.digest(string.getBytes());
			StringBuilder result = new StringBuilder();
			for (byte b : bytes) {
				// Bytes come from the platform default charset; & 0xff turns a signed byte such as
				// -16 into 240 ("f0"), and 10 gives "a", padded to "0a".
				String temp = Integer.toHexString(b & 0xff);
				if (temp.length() == 1) {
					temp = "0" + temp;
				}
				result.append(temp);
			}
			return result.toString();
			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
        }
        return "";
	}
}
