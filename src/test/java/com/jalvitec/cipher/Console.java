/*
 * Captures what a Runnable prints to System.out, for tests of main methods.
 */
package com.jalvitec.cipher;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class Console {
	// The lines that a program prints to System.out
	public static String[] lines(Runnable program) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			program.run();
		} finally {
			// The restore runs in finally, so a program that throws does not leave later tests
			// writing into the buffer.
			System.setOut(out);
		}
		// The split accepts LF or CRLF; if nothing was printed, the result is a single empty
		// string.
		return bytes.toString().split("\r?\n");
	}
}
