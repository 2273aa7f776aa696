/*
 * Runs the whole reporting path by hand: args[0] serves as both code base and document base of the
 * applet, which goes into Base64Reverse.applet before tagWith, storeBytes, wrap and report are
 * called in turn. The applet must be set before report, because ReportTest shows that report sends
 * to the code base only when an applet is set and otherwise only prints.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

// Plays the applet's host: sets the applet with its code base, then runs each job once.
class ReportExample {
	public static void main(String[] args) throws Exception {
		URL codeBase = new URL(args[0]);
		Applet applet = new Applet();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return codeBase; }
			public URL getCodeBase() { return codeBase; }
			public String getParameter(String name) { return null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		Base64Reverse.applet = applet;

		ValueHolder holder = new ValueHolder(1);
		Base64Codec.tagWith((byte) 100, "player", holder);
		System.out.println("tagged: " + holder.value);

		PayloadHolder payload = new PayloadHolder(2);
		ReportableException.storeBytes(new byte[] { 1, 2, 3 }, "first", payload, false);
		ReportableException.storeBytes(new byte[] { 4 }, "second", payload, false);
		System.out.println("stored: " + payload.table.keySet());

		try {
			// A ValueHolder is the wrong holder for storeBytes, and HandleTest shows that this
			// call fails with a ClassCastException wrapped in a ReportableException.
			ReportableException.storeBytes(new byte[1], "third", holder, false);
		} catch (ReportableException e) {
			ReportableException wrapped = ExceptionWrapper.wrap(e, "while saving the game");
			System.out.println("failed: " + wrapped.message + " caused by " + wrapped.cause);
			ReportableException.report("example report", wrapped, (byte) 64);
		}
	}
}
