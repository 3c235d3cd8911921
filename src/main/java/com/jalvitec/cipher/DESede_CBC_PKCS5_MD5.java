/*
 * Encrypts text with two-key triple DES in CBC mode after placing it behind a fixed 128-byte
 * header block. The key and IV come from the MD5 of a password. Each encryption also records the
 * Base64 MD5 of the full plaintext, which getHashValue reads back.
 */
package com.jalvitec.cipher;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DESede_CBC_PKCS5_MD5 {
	byte[] desedeKey = new byte[24];
	byte[] iv = new byte[8];

	/**
	 * If MD5 is unavailable, dk keeps the literal's 16 bytes. Either way the IV equals the key's
	 * first 8 bytes.
	 */
	public DESede_CBC_PKCS5_MD5(String password, String version) {
		byte[] dk = "0123456789012345".getBytes();
		MessageDigest md = null;

		try {
			md = MessageDigest.getInstance("MD5");
			md.update(password.getBytes());
			dk = md.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// Two-key triple DES: K1 | K2 | K1
		System.arraycopy(dk, 0, desedeKey, 0, 8);
		System.arraycopy(dk, 8, desedeKey, 8, 8);
		System.arraycopy(dk, 0, desedeKey, 16, 8);

		System.arraycopy(dk, 0, iv, 0, iv.length);
	}

	/**
	 * Base64 MD5 of the last plaintext encrypted, null until encryptCBC runs.
	 */
	String hashValue = null;

	public String getHashValue() {
		return hashValue;
	}

	public String encryptCBC(String plainText) {
		byte[] plain = plainText.getBytes();
		byte[] b = new byte[128 + plain.length];

		byte[] header = "size=128\005 ver=1.0\005 mark=<!-- SECURE HTML VIEWER POSITION -->\005 method=new"
				.getBytes();
		System.arraycopy(header, 0, b, 0, header.length);
		System.arraycopy(plain, 0, b, 128, plain.length);
		// Line breaks from the Base64 encoder are removed so the result is one line.
		return BASE64.encode(encryptCBC(b)).replaceAll("\r|\n", "");
	}

	byte[] encryptCBC(byte[] plainText) {
		MessageDigest md = null;

		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		md.update(plainText);
		// Computed before encryption, so it is set even when the cipher step fails and returns
		// null.
		hashValue = BASE64.encode(md.digest());

		try {
			AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);

			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			SecretKey key = new SecretKeySpec(desedeKey, "DESede");
			cipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
			byte cipherText[] = cipher.doFinal(plainText);
			return cipherText;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses the same password, header and payload as ASIS.doMain, so it yields the same ciphertext
	 * bytes and digest.
	 */
	public static void main(String args[]) {
		DESede_CBC_PKCS5_MD5 cipher = new DESede_CBC_PKCS5_MD5("1111","1.0");
		String cipherText = cipher.encryptCBC("abc123YYYYxyzwQQQz");
		String hashValue = cipher.getHashValue();
		System.out.println(cipherText);
		System.out.println(hashValue);
	}
}
