/*
 * Tests ASIS by capturing what its main prints and checking those lines against an independent
 * triple DES decryption and MD5 digest. A second test pins the output of both hex encoders and of
 * the keyed digest.
 */
import static com.jalvitec.cipher.DESede_CBC_PKCS5_MD5Test.block;
import static com.jalvitec.cipher.DESede_CBC_PKCS5_MD5Test.decrypt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.security.MessageDigest;
import java.util.Base64;

import org.junit.Test;

import com.jalvitec.cipher.Console;

public class ASISTest {
	@Test
	public void mainPrintsKeysAndTheEncryptedBlock() throws Exception {
		String[] lines = Console.lines(() -> ASIS.main(new String[0]));
		assertEquals(48, lines[0].length());
		assertEquals(16, lines[1].length());
		byte[] plain = decrypt("1111", lines[5]);
		assertArrayEquals(block("abc123YYYYxyzwQQQz"), plain);
		assertEquals(ASIS.encodeHex(Base64.getDecoder().decode(lines[5])).toLowerCase(), lines[3]);
		byte[] md5 = MessageDigest.getInstance("MD5").digest(plain);
		assertEquals(ASIS.byte2Hex(md5), lines[7]);
		assertEquals(Base64.getEncoder().encodeToString(md5), lines[8]);
	}

	@Test
	public void hexAndKeyedDigest() throws Exception {
		// These values cover zero, the 0x7f/0x80 sign boundary and 0xff, so negative bytes must
		// come out as two digits with no sign extension.
		byte[] b = { 0x00, 0x0f, 0x7f, (byte) 0x80, (byte) 0xab, (byte) 0xff };
		assertEquals("000F7F80ABFF", ASIS.encodeHex(b));
		assertEquals("000F7F80ABFF", ASIS.byte2Hex(b));
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		// The keyed digest equals MD5 of the buffer followed directly by the key.
		assertArrayEquals(md5.digest("bufferkey".getBytes()), ASIS.getKeyedDigest("buffer".getBytes(), "key".getBytes()));
	}
}
