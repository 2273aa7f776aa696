/*
 * Integration tests of report against a local HTTP server. Before each test, an HttpServer on a
 * free loopback port starts recording raw request paths and answering with one byte, and
 * System.out is redirected into a buffer. setCodeBase installs an applet whose code base points at
 * that server. After each test, stop restores System.out and clears Base64Reverse.applet, so a
 * test without an applet never sees one left by an earlier test.
 */
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ReportTest {
	/**
	 * This is a CopyOnWriteArrayList because the server handler adds to it on its own thread while
	 * the test thread reads it.
	 */
	private final List<String> received = new CopyOnWriteArrayList<>();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream systemOut = System.out;
	private HttpServer server;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system choose a free port, which the tests read back through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			received.add(exchange.getRequestURI().getRawPath());
			exchange.sendResponseHeaders(200, 1);
			exchange.getResponseBody().write(0);
			exchange.close();
		});
		server.start();
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void stop() {
		System.setOut(systemOut);
		Base64Reverse.applet = null;
		server.stop(0);
	}

	/**
	 * Builds the shared failing input: the ClassCastException from storeBytes wrapped with
	 * "outer-context", so the report text holds both the context and the cause's class name.
	 */
	private static ReportableException wrapped() {
		return ExceptionWrapper.wrap(assertThrows(ReportableException.class,
				() -> ReportableException.storeBytes(new byte[1], "name", new ValueHolder(1), false)),
				"outer-context");
	}

	private static void setCodeBase(URL codeBase) {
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
	}

	@Test(timeout = 10000)
	public void reportReachesTheCodeBase() throws Exception {
		setCodeBase(new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/applet/"));
		// received is checked right after this call with no wait, so report must finish its
		// request before it returns.
		ReportableException.report("my message", wrapped(), (byte) 64);
		assertEquals(1, received.size());
		String path = received.get(0);
		assertTrue(path.startsWith("/applet/"));
		// The absence of spaces shows the path was URL-encoded; decoding it below must recover the
		// message, the context and the cause.
		assertFalse(path.contains(" "));
		String decoded = URLDecoder.decode(path, StandardCharsets.UTF_8);
		assertTrue(decoded.contains("outer-context"));
		assertTrue(decoded.contains("ClassCastException"));
		assertTrue(decoded.contains("my message"));
	}

	@Test(timeout = 10000)
	public void reportClosesTheConnectionWhenTheReadFails() throws Exception {
		// A raw ServerSocket lets the test send a broken chunked response: "zz" is not a hex chunk
		// size, so reading the body fails inside report.
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			setCodeBase(new URL("http://127.0.0.1:" + listener.getLocalPort() + "/"));
			// report runs on its own thread because it blocks on this socket while the test thread
			// accepts the connection and answers.
			new Thread(() -> ReportableException.report("my message", wrapped(), (byte) 64)).start();
			try (Socket socket = listener.accept()) {
				socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\nzz\r\n"
						.getBytes(StandardCharsets.US_ASCII));
				socket.setSoTimeout(5000);
				InputStream in = socket.getInputStream();
				// The loop ends only when report closes its side and read gives -1; if the
				// connection stayed open, the 5-second timeout would throw and fail the test.
				while (in.read() != -1)
					;
			}
		}
	}

	@Test(timeout = 10000)
	public void reportWithoutAppletOnlyPrints() {
		ReportableException.report("my message", wrapped(), (byte) 64);
		String printed = out.toString();
		// indexOf equal to lastIndexOf means "my message" is printed at most once, and both are -1
		// if it is absent.
		assertEquals(printed.indexOf("my message"), printed.lastIndexOf("my message"));
		assertTrue(printed.contains("outer-context"));
		assertTrue(printed.contains("at ReportableException.storeBytes"));
		assertTrue(received.isEmpty());
	}

	@Test
	public void reportWithOtherBytePrintsNothing() {
		// With byte 63 instead of 64, report does nothing at all: it prints no output and sends no
		// request.
		ReportableException.report("my message", wrapped(), (byte) 63);
		assertEquals("", out.toString());
		assertTrue(received.isEmpty());
	}
}
