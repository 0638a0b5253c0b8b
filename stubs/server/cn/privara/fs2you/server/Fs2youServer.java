/* Stand-in for the project's server, fs2you.php: answers `add` with the mode it was started with
 * (show, or a number of downloads to grant), and `show&url=L` with the address that L holds.
 * Run it alone with: java stubs/server/cn/privara/fs2you/server/Fs2youServer.java PORT [N] */
package cn.privara.fs2you.server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import com.sun.net.httpserver.HttpServer;

public class Fs2youServer {
	public static HttpServer start(int port, String mode) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/fs2you.php", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			byte[] body = (query.startsWith("add") ? mode : address(query)).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	// show&url=fs2you://Base64(host/path|size) -> http://host/path
	static String address(String query) {
		int at = query.indexOf("url=");
		String link = at < 0 ? "" : URLDecoder.decode(query.substring(at + 4), StandardCharsets.UTF_8);
		try {
			String real = new String(Base64.getDecoder().decode(link.substring(9)), StandardCharsets.UTF_8);
			return link.regionMatches(true, 0, "fs2you://", 0, 9) && real.matches("[^/|]+/[^|]*\\|\\d+")
					? "http://" + real.substring(0, real.indexOf('|')) : "";
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
			return "";
		}
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "show");
		System.out.println("fs2you.php on http://127.0.0.1:" + args[0]);
	}
}
