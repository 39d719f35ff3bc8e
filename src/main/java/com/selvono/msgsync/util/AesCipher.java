/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using one fixed key and
 * IV for both directions, and carries the ciphertext as Base64 text.
 */
package com.selvono.msgsync.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * @describe 加解密.
 */
public final class AesCipher {

	private static String aesKey = "REPLACE_WITH_KEY";

	private static String aesIv = "0392039203920300";

	public static String encrypt(String value) throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

		byte[] raw = aesKey.getBytes();

		// The key's byte length must be 16, 24 or 32, and the IV's must be 16, or init throws.
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

		cipher.init(Cipher.ENCRYPT_MODE, skeySpec,
				new IvParameterSpec(aesIv.getBytes()));

		byte[] encrypted = cipher.doFinal(value.getBytes("utf-8"));
		// Flag 0 is Base64.DEFAULT, which wraps the output with line breaks, and decrypt decodes
		// with the same flag to read it back.
		String output = Base64.encodeToString(encrypted, 0);

		return output;

	}

	/**
	 * Any failure, such as bad Base64, wrong padding or a key error, is swallowed and returns null
	 * instead of throwing, unlike encrypt.
	 */
	public static String decrypt(String value) {
		try {
			byte[] raw = aesKey.getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			cipher.init(Cipher.DECRYPT_MODE, skeySpec,
					new IvParameterSpec(aesIv.getBytes()));

			byte[] values = Base64.decode(value, 0);
			byte[] original = cipher.doFinal(values);
			value = new String(original, "utf-8");

			return value;
		} catch (Exception e) {
			return null;
		}

	}
}
