// Stand-in for the publisher's servers (direct entitlement and distribution), for running and
// testing the app on this machine. Not part of the app. A plain Java 17 program on the JDK's
// HttpServer:
//
//   java stubs/server/PublisherServer.java PORT CREDENTIALS_FILE PREVIEWS_FOLDER
//
// - /SignInWithCredentials: GET parameters emailAddress/password, or a POSTed
//   <credentials><emailAddress>…</emailAddress><password>…</password></credentials>. Credentials
//   listed in CREDENTIALS_FILE (one "emailAddress:password" a line) get
//   <result httpResponseCode="200"><authToken>…</authToken></result>, others
//   <result httpResponseCode="401" errorCode="InvalidCredentials"/> (HTTP status 200 both times).
// - /entitlements: always <result httpResponseCode="200"><entitlements/></result>: nothing is paid.
// - /previews/FOLIO_ID/ORIENTATION.png: the file PREVIEWS_FOLDER/FOLIO_ID/ORIENTATION.png, or 404.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublisherServer {

	public static void main(String[] args) throws IOException {
		if (args.length != 3) {
			System.err.println("usage: java stubs/server/PublisherServer.java PORT CREDENTIALS_FILE PREVIEWS_FOLDER");
			System.exit(2);
		}
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
		System.out.println("Publisher stand-in listening on http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
	}

	/** Starts the server on the loopback address at port; stop it with stop(0). */
	public static HttpServer start(int port, File credentialsFile, File previewsFolder) throws IOException {
		Map<String, String> credentials = new HashMap<>();
		for (String line : Files.readAllLines(credentialsFile.toPath(), StandardCharsets.UTF_8)) {
			int colon = line.indexOf(':');
			if (colon > 0) credentials.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/SignInWithCredentials", exchange -> {
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			String email = query.get("emailAddress"), password = query.get("password");
			if ("POST".equals(exchange.getRequestMethod())) {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				email = xmlElement(body, "emailAddress");
				password = xmlElement(body, "password");
			}
			boolean valid = email != null && password != null && password.equals(credentials.get(email));
			send(exchange, 200, "application/xml", (valid
					? "<result httpResponseCode=\"200\"><authToken>" + UUID.randomUUID() + "</authToken></result>"
					: "<result httpResponseCode=\"401\" errorCode=\"InvalidCredentials\"/>").getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/entitlements", exchange -> send(exchange, 200, "application/xml",
				"<result httpResponseCode=\"200\"><entitlements/></result>".getBytes(StandardCharsets.UTF_8)));
		server.createContext("/previews/", exchange -> {
			Matcher m = Pattern.compile("/previews/([\\w.-]+)/(portrait|landscape)\\.png").matcher(exchange.getRequestURI().getPath());
			File file = m.matches() && !m.group(1).startsWith(".") ? new File(new File(previewsFolder, m.group(1)), m.group(2) + ".png") : null;
			if (file != null && file.isFile()) send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
			else send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		});
		server.start();
		return server;
	}

	private static Map<String, String> parseQuery(String query) {
		Map<String, String> map = new HashMap<>();
		if (query == null) return map;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	/** Text of the first <name> element, with the XML entities the app's escaper writes undone. */
	private static String xmlElement(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
		if (!m.find()) return null;
		return m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&amp;", "&");
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
