// Stand-in, on this machine, for the two servers whose URLs are settings: the stats report server
// ("reporturl") and the web SDK's cache server ("downcacheurl"). It keeps every POST and answers the
// server time as {"result": seconds}; cache.php?name=X answers the zip of folder X under its root;
// any other GET answers the file of that path under its root.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StubServer {
	/** Every POST body, in order. */
	private final List<String> posted = new ArrayList<String>();
	private final File root;
	private final HttpServer server;

	public StubServer(File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public List<String> posted() {
		synchronized (posted) {
			return new ArrayList<String>(posted);
		}
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] answer;
		int status = 200;
		String path = exchange.getRequestURI().getPath();
		if (exchange.getRequestMethod().equals("POST")) {
			String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
			synchronized (posted) {
				posted.add(body);
			}
			answer = ("{\"result\":\"" + System.currentTimeMillis() / 1000 + "\"}").getBytes("UTF-8");
		} else if (path.endsWith("cache.php")) {
			answer = zip(queryValue(exchange.getRequestURI().getRawQuery(), "name"));
		} else {
			File file = new File(root, path);
			if (file.isFile()) {
				answer = Files.readAllBytes(file.toPath());
			} else {
				status = 404;
				answer = new byte[0];
			}
		}
		exchange.getResponseHeaders().set("Content-Type",
				exchange.getRequestMethod().equals("POST") ? "application/json" : "application/octet-stream");
		exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private static String queryValue(String query, String key) throws IOException {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(key + "=")) {
					return URLDecoder.decode(pair.substring(key.length() + 1), "UTF-8");
				}
			}
		}
		return "";
	}

	private byte[] zip(String name) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		File folder = new File(root, name);
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				zip.putNextEntry(new ZipEntry(name + "/" + file.getName()));
				zip.write(Files.readAllBytes(file.toPath()));
				zip.closeEntry();
			}
		}
		zip.close();
		return bytes.toByteArray();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}
}
