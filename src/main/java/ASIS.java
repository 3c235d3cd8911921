/*
 * Prints freshly generated triple-DES and DES keys in hex. It then builds a fixed test message and
 * encrypts it with two-key triple DES in CBC mode, using a key and IV derived from the MD5 of a
 * fixed password. It prints the ciphertext in hex and Base64, followed by the MD5 of the
 * plaintext. main runs the key demo first and then doMain on a new instance.
 */
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.jalvitec.cipher.BASE64;

public class ASIS {
	/**
	 * Maps each byte's high nibble and then its low nibble through the 16-character digit table.
	 * The & 0x0f removes sign extension, so byte 0xA5 (-91) >> 4 gives -6, which masks to 10,
	 * yielding "A5".
	 */
	public static String encodeHex(byte[] block) {
		StringBuffer sb = new StringBuffer(block.length * 2);
		for (int k = 0; k < block.length; k++) {
			sb.append("0123456789ABCDEF".charAt((block[k] >> 4) & 0x0f));
			sb.append("0123456789ABCDEF".charAt(block[k] & 0x0f));
		}
		return sb.toString();
	}

	/**
	 * Hashes buffer followed by key with MD5, since digest(key) feeds key before finishing.
	 * Returns null if MD5 is unavailable.
	 */
	public static byte[] getKeyedDigest(byte[] buffer, byte[] key) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(buffer);
			return md5.digest(key);
		} catch (NoSuchAlgorithmException e) {
		}
		return null;
	}
	
	public static String byte2Hex(byte[] b) {
        StringBuffer sb = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // 将每一位byte进行与运算(&0xff);，只取低8位，将高位清零。
            //与运算 通常用来对一个整数的某些二进制位清零。
            //规则：0和任何数做与运算，都为0；1和任何数做与运算，都不变。  
            int v = b[i] & 0xff;
            // Pads single-digit values so every byte takes two characters, so 0x0F gives "0F"
            // rather than "F".
            if (v < 16) { 
                sb.append('0'); 
            }
            // 按照指定基数的进制将int类型转换为字符串，这里按照16进制转换。
            sb.append(Integer.toHexString(v)); 
        }
        return sb.toString().toUpperCase();
    }
	
	public static void main(String[] args) {
		try { 
			KeyGenerator keyGen = null; 
			SecretKey key = null; 
			keyGen = KeyGenerator.getInstance("DESede"); 
			key = keyGen.generateKey(); 
			byte[] keyBytes = key.getEncoded(); 
			System.out.println(byte2Hex(keyBytes)); 
		 
			keyGen = KeyGenerator.getInstance("DES"); 
			key = keyGen.generateKey(); 
			keyBytes = key.getEncoded(); 
			System.out.println(byte2Hex(keyBytes)); 
		} catch (NoSuchAlgorithmException e) { 
			e.printStackTrace(); 
		} 
		
		new ASIS().doMain(args);
	}
	
	public void doMain(String[] args) {
		try {  
			MessageDigest md5 = MessageDigest.getInstance("MD5");

			md5.update("1111".getBytes());
			byte[] key = md5.digest();
			System.out.println(byte2Hex(key));
			
			// The IV is the first 8 digest bytes, which are also K1 of the triple-DES key.
			byte[] iv = new byte[8];

			 System.arraycopy( key, 0, iv, 0, iv.length);
			
			  AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
						
			Cipher ecipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			
			// Two-key triple DES: K1 | K2 | K1 built from the 16-byte digest
			byte desedekey[] = new byte[24];
			
			 System.arraycopy( key, 0, desedekey, 0, 8);
			 System.arraycopy( key, 8, desedekey, 8, 8);
			 System.arraycopy( key, 0, desedekey, 16, 8);

			SecretKey k3 = new SecretKeySpec(desedekey, "DESede"); 
	        ecipher.init(Cipher.ENCRYPT_MODE, k3, paramSpec);
	        
	        byte[] header ="size=128\005 ver=1.0\005 mark=<!-- SECURE HTML VIEWER POSITION -->\005 method=new".getBytes();
			
	        byte[] payload ="abc123YYYYxyzwQQQz".getBytes();
	        
			// 128-byte header block followed by the payload
			byte[] plain = new byte[128 + payload.length];
			// The header must fit in 128 bytes or arraycopy throws, and unused header bytes stay
			// zero. This makes plain 128 + 18 = 146 bytes, which PKCS5 pads to 152 (19 DES
			// blocks).
			System.arraycopy( header, 0, plain, 0, header.length);
			System.arraycopy( payload, 0, plain, 128, payload.length);
			
			byte[] enc = ecipher.doFinal(plain);
			
			System.out.println(encodeHex(enc).toLowerCase());
			System.out.println("===========================");
			System.out.println(BASE64.encode(enc));
			System.out.println("---------------------------");
			// The digest covers the whole plaintext, header included, not just the payload.
			md5 = MessageDigest.getInstance("MD5");
			md5.update(plain);
			byte[] hash = md5.digest();
			System.out.println(byte2Hex(hash));
			System.out.println(BASE64.encode(hash));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
