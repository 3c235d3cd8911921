/*
 * Checks DESede_CBC_PKCS5_MD5 against a decryption built directly on the JCE. The expected
 * plaintext is a header zero-padded to 128 bytes followed by the page text, and the hash is the
 * Base64 MD5 of that whole block. ASISTest reuses the block and decrypt helpers.
 */
package com.jalvitec.cipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class DESede_CBC_PKCS5_MD5Test {
	static final String HEADER = "size=128\005 ver=1.0\005 mark=<!-- SECURE HTML VIEWER POSITION -->\005 method=new";

	// The viewer's block: the header in 128 bytes, then the payload
	public static byte[] block(String payload) {
		// copyOf zero-fills the header out to byte 128; using payload.length() as the byte count
		// assumes each character encodes to one byte.
		byte[] b = Arrays.copyOf(HEADER.getBytes(), 128 + payload.length());
		System.arraycopy(payload.getBytes(), 0, b, 128, payload.length());
		return b;
	}

	// Two-key triple DES, K1 | K2 | K1 from MD5(password), IV K1
	public static byte[] decrypt(String password, String base64) throws Exception {
		byte[] k = MessageDigest.getInstance("MD5").digest(password.getBytes());
		// The 16-byte MD5 is padded to 24 bytes, and the arraycopy writes K1 (bytes 0 to 7) again
		// at 16 to 23.
		byte[] key = Arrays.copyOf(k, 24);
		System.arraycopy(k, 0, key, 16, 8);
		Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		// The IV is the first 8 digest bytes, which are the same as K1.
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"), new IvParameterSpec(k, 0, 8));
		return c.doFinal(Base64.getDecoder().decode(base64));
	}

	@Test
	public void encryptsHeaderAndTextOnOneLineAndPrintsNoKey() throws Exception {
		String text = "<html><body>" + "A page long enough for Base64 to pass 76 columns. ".repeat(3) + "</body></html>";
		DESede_CBC_PKCS5_MD5[] made = new DESede_CBC_PKCS5_MD5[1];
		// A single empty line shows that the constructor prints nothing.
		assertArrayEquals(new String[] { "" }, Console.lines(() -> made[0] = new DESede_CBC_PKCS5_MD5("secret", "1.0")));
		DESede_CBC_PKCS5_MD5 cipher = made[0];
		String cipherText = cipher.encryptCBC(text);
		assertFalse(cipherText.contains("\n"));
		byte[] block = block(text);
		assertArrayEquals(block, decrypt("secret", cipherText));
		assertEquals(Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(block)), cipher.getHashValue());
	}
}
