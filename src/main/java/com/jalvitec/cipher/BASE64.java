package com.jalvitec.cipher;

import java.util.Base64;

public class BASE64 {
	public static String encode(byte[] b) {
		// Basic encoder: the output never holds line breaks, however long.
		return Base64.getEncoder().encodeToString(b);
	}

	// Page data may have been wrapped at 76 columns: the MIME decoder skips line breaks
	public static byte[] decode(String s) {
		return Base64.getMimeDecoder().decode(s);
	}
}
