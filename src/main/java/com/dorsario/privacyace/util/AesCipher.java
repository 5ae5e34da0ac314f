/*
 * Encrypts a string with AES under a key derived from a password string and returns the ciphertext
 * as uppercase hex. One Cipher is created lazily and kept in a static field, and encrypt is
 * synchronized so that concurrent calls never init and use it at the same time.
 */
package com.dorsario.privacyace.util;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

	private static final String tag = AesCipher.class.getSimpleName();	

	private static Cipher cipher = null;

	/**
	 * Callers must hold the class lock, as encrypt does, because the cached instance is created
	 * and then reused without other guarding.
	 */
	private static Cipher getCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
		if(cipher == null) {
			cipher = Cipher.getInstance("AES");
		}
		return cipher;
	}
	
	public static synchronized String encrypt(String content, String password){
		String hexStr = content;
		try {
			// A null, empty or whitespace-only input is returned unchanged, and so is the input
			// when any step below throws, because hexStr still holds it.
			if (content == null || content.trim().length() == 0) {
				return hexStr;
			}
			byte[] clear = Base64Util.toKeyBytes(password.getBytes());
			SecretKeySpec skeySpec = new SecretKeySpec(clear, "AES");
			Cipher cipher = getCipher(); 
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			byte[] encrypted = cipher.doFinal(content.getBytes("utf-8"));
			hexStr = bytesToHex(encrypted);
		} catch (Exception e) {
		}
		
		return hexStr;
	}

	/**
	 * Every byte becomes exactly two hex digits: -5 is raised to 251 and gives "FB", and 10 gives
	 * "A" with a leading "0", so "0A".
	 */
	private static String bytesToHex(byte[] bytes) {
		StringBuffer buffer = new StringBuffer();
		int intTmp;
		for (int i = 0; i < bytes.length; i++) {
			intTmp = bytes[i];
			while (intTmp < 0) {
				intTmp = intTmp + 256;
			}
			if (intTmp < 16) {
				buffer.append("0");
			}
			buffer.append(Integer.toHexString(intTmp).toUpperCase());
		}
		return buffer.toString();
	}
}
