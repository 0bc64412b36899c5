/*
 * Encrypts and decrypts strings with single DES in ECB mode without padding, and carries the
 * ciphertext as Base64. Both directions build a fresh Cipher from the key's UTF-8 bytes.
 */
package com.android.metalforceZYYD360X.gamesendinfo;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DES {
	private static final String ALGORITHM = "DES/ECB/NoPadding";

	/**
	 * @param data - text whose length is already a multiple of 8
	 * @param key  - 8-byte key
	 * @return - the cipher bytes as Base64 text
	 */
	public static String encryptDES(String data, String key) throws Exception {
		// With NoPadding, doFinal throws unless the UTF-8 byte count is a multiple of 8.
		// "abcdefgh" is 8 bytes and works; two common Chinese characters are 6 bytes and fail.
		byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("utf-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	public static String decryptDES(String data, String key) throws Exception {
		byte[] decrypted = getCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.DEFAULT));
		return new String(decrypted, "utf-8");
	}

	private static Cipher getCipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(
				new DESKeySpec(key.getBytes("utf-8"))));
		return cipher;
	}
}
