// Stand-in for the web server at the applet's code base, which receives error reports.
// Listens on 127.0.0.1 at the port given, prints the URL-decoded path of each request and answers one byte.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

class ReportServer {
	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			System.out.println("report received: "
					+ URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(200, 1);
			exchange.getResponseBody().write(0);
			exchange.close();
		});
		server.start();
		System.out.println("listening on http://127.0.0.1:" + args[0] + "/");
	}
}
