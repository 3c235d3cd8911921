/*
 * Runs AppletPage with data and a hash made by SEED_CBC_PKCS5, then checks the text that the page
 * prints last.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.jalvitec.cipher.Console;
import com.jalvitec.cipher.SEED_CBC_PKCS5;

public class AppletPageTest {
	/**
	 * Only the final printed line is taken, so any earlier output does not affect the result.
	 */
	static String page(String... args) {
		String[] lines = Console.lines(() -> AppletPage.main(args));
		return lines[lines.length - 1];
	}

	@Test
	public void appletShowsThePageForItsPasswordAndTheErrorOtherwise() {
		SEED_CBC_PKCS5 seed = new SEED_CBC_PKCS5("reader", "1.0");
		String data = seed.encryptCBC("<h1>Secure page</h1>");
		String hash = seed.getHashValue();
		assertEquals("<h1>Secure page</h1>", page(data, hash, "1.0", "reader"));
		// When the hash does not match the page, the output is "Invalid Key" instead of the page
		// text.
		assertEquals("Invalid Key", page(data, "2jmj7l5rSw0yVb/vlWAYkK/YBwk=", "1.0", "reader"));
	}
}
