// Stand-in for the web page and the browser that host M1Applet: no browser with a Java plug-in can be had here.
// It hands the page's params to a real M1Applet, calls init() as the browser does,
// and prints getContent(password) as the page's script would show it.
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.Arrays;

public class AppletPage {
	// args: data hash version password
	public static void main(final String[] args) {
		M1Applet applet = new M1Applet();
		applet.setStub(new AppletStub() {
			public String getParameter(String name) {
				int i = Arrays.asList("data", "hash", "version").indexOf(name);
				return i < 0 ? null : args[i];
			}

			public boolean isActive() {
				return true;
			}

			// A browser gives the page URL; this stub gives null.
			public URL getDocumentBase() {
				return null;
			}

			public URL getCodeBase() {
				return null;
			}

			public AppletContext getAppletContext() {
				return null;
			}

			public void appletResize(int width, int height) {
			}
		});
		applet.init();
		System.out.println(applet.getContent(args[3]));
	}
}
