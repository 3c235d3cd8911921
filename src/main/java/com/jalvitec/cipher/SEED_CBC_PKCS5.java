/*
 * Encrypts and decrypts with the SEED block cipher in CBC mode, padding to 16-byte blocks
 * PKCS5-style. The key and IV come from a password by iterated salted SHA-1. The constructor fills
 * roundKey and iv, which every encrypt and decrypt call then reuses. encryptCBC also stores the
 * Base64 SHA-1 of the plaintext in hashValue, and the two-argument decryptCBC recomputes that hash
 * over the unpadded result to reject a wrong key.
 */
package com.jalvitec.cipher;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import kr.or.kisa.SEED;

public class SEED_CBC_PKCS5 {
	int[] roundKey = new int[32];
	byte[] iv = "0123456789012345".getBytes();

	public SEED_CBC_PKCS5(String password, String version) {
		byte[] dk = "0123456789012345".getBytes();
		byte[] salt = "01234567".getBytes();
		byte[] dk20 = null;
		MessageDigest md = null;

		try {
			md = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// A 28-character password is taken as an already derived, Base64-encoded SHA-1 value
		if(password.trim().length()== 28){
			// Decodes the untrimmed password, so it skips the first salted hash and goes straight
			// to the nine extra rounds.
			dk20 = BASE64.decode(password);
		}else{
			md.update(password.getBytes());
			md.update(salt);
			dk20 = md.digest();
		}

		// Nine more rounds, so a normal password is hashed ten times in total.
		for (int i = 1; i < 10; i++) {
			dk20 = md.digest(dk20);
		}
		// First 16 bytes form the key, the remaining 4 seed the IV
		System.arraycopy(dk20, 0, dk, 0, 16);

		byte[] dk4 = new byte[4];
		System.arraycopy(dk20, 16, dk4, 0, 4);

		try {
			md = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		md.update(dk4);
		byte[] div = md.digest();
		// Only the first 16 of the 20 SHA-1 bytes are used, replacing all of the initial iv
		// literal.
		System.arraycopy(div, 0, iv, 0, 16);

		SEED.SeedRoundKey(roundKey, dk);
	}

	public String decryptCBC(String cipherText,String hash) throws InvalidKeyException{
		byte[] b = decryptCBC(BASE64.decode(cipherText));

		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		md.update(b);
		
		// The hash is checked over the plaintext after padding removal, matching what encryptCBC
		// hashed before padding.
		if(!BASE64.encode(md.digest()).equals(hash))
			throw new InvalidKeyException("Invalid Key");
		
		return new String(b);
	}

	public String decryptCBC(String cipherText) {
		return new String(decryptCBC(BASE64.decode(cipherText)));
	}

	public byte[] decryptCBC(byte[] cipherText) {
		byte[] cipher = new byte[16];
		byte[] out = new byte[16];
		byte[] plain = new byte[16];
		byte[] cv = new byte[16];

		System.arraycopy(iv, 0, cv, 0, 16);

		byte[] plainText = new byte[cipherText.length];
		int blocks = cipherText.length / 16;

		// Each block is SEED-decrypted and then XORed with the previous ciphertext block, starting
		// from iv.
		for (int i = 0; i < blocks; i++) {
			System.arraycopy(cipherText, i * 16, cipher, 0, 16);
			SEED.SeedDecrypt(cipher, roundKey, out);

			for (int j = 0; j < 16; j++) {
				plain[j] = (byte) (cv[j] ^ out[j]);
			}
			System.arraycopy(plain, 0, plainText, i * 16, 16);
			System.arraycopy(cipherText, i * 16, cv, 0, 16);
		}

		// Strip PKCS5 padding given by the last byte; outside 1 to 16 (a wrong key) nothing is stripped
		byte padding = plain[plain.length -1];
		if(padding < 1 || padding > 16)
			padding = 0;
		// For "abc" the one decrypted block ends in 13, so b keeps 16 - 13 = 3 bytes. With no
		// blocks, plain stays zero and b is empty.
		byte[] b = new byte[plainText.length - padding];

		System.arraycopy(plainText, 0, b, 0, b.length);

		return b;
	}

	String hashValue = null;

	public String getHashValue() {
		return hashValue;
	}

	public String encryptCBC(String plainText) {
		return BASE64.encode(encryptCBC(plainText.getBytes()));
	}

	public byte[] encryptCBC(byte[] plainText) {
		MessageDigest md = null;

		try {
			md = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		md.update(plainText);
		hashValue = BASE64.encode(md.digest());

		byte[] cipher = new byte[16];
		byte[] plain = new byte[16];

		// cipher starts as the IV and then holds each previous ciphertext block as the CBC
		// chaining value.
		System.arraycopy(iv, 0, cipher, 0, 16);
		// Padding is always added. 3 bytes give 1 block with padding 13, while 16 bytes give 2
		// blocks, the second being all padding of 16.
		int blocks = (plainText.length / 16) + 1;
		byte padding = (byte)((blocks * 16 ) - plainText.length);

		byte[] cipherText = new byte[blocks * 16];

		for (int i = 0; i < blocks; i++) {
			if(i == (blocks -1)) {
				System.arraycopy(plainText, i * 16, plain, 0, (16 - padding));
				Arrays.fill(plain, (16 - padding), 16, padding);
			}else{
				System.arraycopy(plainText, i * 16, plain, 0, 16);
			}

			for (int j = 0; j < 16; j++) {
				plain[j] = (byte) (plain[j] ^ cipher[j]);
			}
			SEED.SeedEncrypt(plain, roundKey, cipher);
			System.arraycopy(cipher, 0, cipherText, i * 16, 16);
		}
		
		return cipherText;
	}

	public static void main(String args[]) {
		MessageDigest md = null;

		try {
			md = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		md.update("1111".getBytes());
		md.update("01234567".getBytes());
		System.out.println("dk20["+ BASE64.encode(md.digest()) + "]");

		SEED_CBC_PKCS5 seed = new SEED_CBC_PKCS5("1111","1.0");

		// The instance built from this 28-character value decrypts the first instance's output
		// only if the value equals the digest printed above.
		String dk20 = "GatldYcv8OKa7yYdIf3hWrJL0UA=";
		SEED_CBC_PKCS5 seedDK = new SEED_CBC_PKCS5(dk20,"1.0");
		
		System.out.println(seedDK.decryptCBC(seed.encryptCBC("abc")));
	}

	public void doMain(String args[]) {
		System.out.println("["+encryptCBC("abc"));
		System.out.println(getHashValue());
		System.out.println(decryptCBC(encryptCBC("abc")));
		try {
			// Arguments evaluate left to right, so getHashValue reads the hash from this
			// encryptCBC call.
			System.out.println(decryptCBC(encryptCBC("abc"),getHashValue()));
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
	}
}
