/*
 * Applet whose getContent decrypts the page's "data" parameter with SEED using the given password.
 * It returns the text, or on any failure the exception message.
 */
import com.jalvitec.cipher.SEED_CBC_PKCS5;

import java.applet.Applet;

public class M1Applet  extends Applet {

	private static final long serialVersionUID = 1L;

	@Override
	public void init(){
		
		super.init();
	}
	
	public String getContent(String password) {
		String r = null;
		
		try {
			r = new SEED_CBC_PKCS5(password, getParameter("version")).decryptCBC(getParameter("data"), getParameter("hash"));
		}catch(Exception e) {
			r = e.getMessage();
		}
		
		return r;
	}
}
