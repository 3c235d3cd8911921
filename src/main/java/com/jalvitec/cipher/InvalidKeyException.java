/*
 * Checked exception raised when decrypted text fails its hash check.
 */
package com.jalvitec.cipher;

public class InvalidKeyException extends Exception{
	public InvalidKeyException(String msg){
		super(msg);
	}
}
