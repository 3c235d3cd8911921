// Stand-in for KISA's SEED block cipher class (RFC 4269), which no package registry serves.
// It holds only the three members that SEED_CBC_PKCS5 calls and hands the cipher on to
// Bouncy Castle's SEEDEngine; the round-key array carries the 16-byte key itself, since only this class reads it.
package kr.or.kisa;

import java.nio.ByteBuffer;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.params.KeyParameter;

public class SEED {
	public static void SeedRoundKey(int[] roundKey, byte[] key) {
		ByteBuffer.wrap(key, 0, 16).asIntBuffer().get(roundKey, 0, 4);
	}

	public static void SeedEncrypt(byte[] in, int[] roundKey, byte[] out) {
		processBlock(true, in, roundKey, out);
	}

	public static void SeedDecrypt(byte[] in, int[] roundKey, byte[] out) {
		processBlock(false, in, roundKey, out);
	}

	private static void processBlock(boolean encrypt, byte[] in, int[] roundKey, byte[] out) {
		ByteBuffer key = ByteBuffer.allocate(16);
		key.asIntBuffer().put(roundKey, 0, 4);
		SEEDEngine engine = new SEEDEngine();
		engine.init(encrypt, new KeyParameter(key.array()));
		engine.processBlock(in, 0, out, 0);
	}
}
