/*
 * Checks SEED_CBC_PKCS5 against a standard SEED-CBC-PKCS5 decryption through Bouncy Castle. The
 * key and IV come from iterated SHA-1 over the password plus a fixed salt. The tests cover the
 * hash check on decryption, a derived-key password, and the output of main and doMain.
 */
package com.jalvitec.cipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;

public class SEED_CBC_PKCS5Test {
	static String sha1(byte[] b) throws Exception {
		return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(b));
	}

	// Standard SEED-CBC-PKCS5 with the key and IV derived from the password as the viewer does
	static byte[] decryptStandard(String password, String cipherText) throws Exception {
		MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
		// The first of ten SHA-1 rounds works on password plus salt, and the loop then hashes the
		// 20-byte result nine more times.
		byte[] dk = sha1.digest((password + "01234567").getBytes());
		for (int i = 1; i < 10; i++)
			dk = sha1.digest(dk);
		byte[] iv = sha1.digest(Arrays.copyOfRange(dk, 16, 20));
		Cipher c = Cipher.getInstance("SEED/CBC/PKCS5Padding", new BouncyCastleProvider());
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(dk, 0, 16, "SEED"), new IvParameterSpec(iv, 0, 16));
		return c.doFinal(Base64.getDecoder().decode(cipherText));
	}

	@Test
	public void encryptsStandardSeedCbcAndDecryptsWithTheHash() throws Exception {
		SEED_CBC_PKCS5 seed = new SEED_CBC_PKCS5("pass word", "1.0");
		// A text of exactly 16 bytes makes PKCS5 add a full padding block, and the second text is
		// longer.
		for (String text : new String[] { "0123456789abcdef", "<html><body>A secure page</body></html>" }) {
			String cipherText = seed.encryptCBC(text);
			// After encryptCBC, getHashValue is the Base64 SHA-1 of the plaintext, and decryptCBC
			// needs it to match.
			assertEquals(sha1(text.getBytes()), seed.getHashValue());
			assertArrayEquals(text.getBytes(), decryptStandard("pass word", cipherText));
			assertEquals(text, seed.decryptCBC(cipherText, seed.getHashValue()));
		}
	}

	@Test
	public void hashThatDoesNotMatchOrWrongPasswordIsInvalidKey() throws Exception {
		SEED_CBC_PKCS5 seed = new SEED_CBC_PKCS5("1111", "1.0");
		String cipherText = seed.encryptCBC("abc");
		// password, hash
		for (String[] c : new String[][] { { "1111", sha1("abd".getBytes()) }, { "2222", seed.getHashValue() } }) {
			try {
				new SEED_CBC_PKCS5(c[0], "1.0").decryptCBC(cipherText, c[1]);
				fail();
			} catch (InvalidKeyException e) {
				assertEquals("Invalid Key", e.getMessage());
			}
		}
	}

	@Test
	public void derivedKeyDecryptsWhatThePasswordEncryptedAndIsNotPrinted() throws Exception {
		SEED_CBC_PKCS5[] seed = new SEED_CBC_PKCS5[1];
		assertArrayEquals(new String[] { "" }, Console.lines(() -> seed[0] = new SEED_CBC_PKCS5("s3cret", "1.0")));
		// dk20 is only the first SHA-1 round over password plus salt, in Base64; an instance built
		// from it in place of the password still decrypts.
		String dk20 = sha1("s3cret01234567".getBytes());
		String cipherText = seed[0].encryptCBC("<p>page</p>");
		assertEquals("<p>page</p>", new SEED_CBC_PKCS5(dk20, "1.0").decryptCBC(cipherText, seed[0].getHashValue()));
	}

	@Test
	public void mainAndDoMain() throws Exception {
		// main prints a dk20 line and then the decrypted "abc".
		assertArrayEquals(new String[] { "dk20[GatldYcv8OKa7yYdIf3hWrJL0UA=]", "abc" },
				Console.lines(() -> SEED_CBC_PKCS5.main(new String[0])));
		SEED_CBC_PKCS5 seed = new SEED_CBC_PKCS5("1111", "1.0");
		String[] lines = Console.lines(() -> seed.doMain(new String[0]));
		// Encrypting "abc" again gives the same ciphertext doMain printed, so the result is
		// deterministic for a fixed password.
		assertEquals("[" + seed.encryptCBC("abc"), lines[0]);
		// After the ciphertext line, doMain prints the hash and then "abc" twice.
		assertArrayEquals(new String[] { sha1("abc".getBytes()), "abc", "abc" }, Arrays.copyOfRange(lines, 1, lines.length));
	}
}
