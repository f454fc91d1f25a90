// Stand-in, on this machine, for the two servers whose URLs are settings: the stats report server
// ("reporturl") and the web SDK's cache server ("downcacheurl"). It keeps every POST and answers the
// server time as {"result": seconds}; cache.php?name=X answers the zip of folder X under its root;
// any other GET answers the file of that path under its root.
// Runs that set http.proxyHost/http.proxyPort to it also reach it for the pay service
// (api.paysvc.example) and the channel portal (game.portal.example), whose hosts are fixed in the code;
// it tells them apart by the request URI's host and answers as those services do (see serve).
package localserver;

import com.alteto.crypto.DesCipher;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {
	/** Every POST body, in order. */
	private final List<String> posted = new ArrayList<String>();
	/** Every call to the pay service and the portal, in order: "host r body". */
	private final List<String> served = new ArrayList<String>();
	/** Registered usernames and their user ids; tokens handed out and their user ids. */
	private final Map<String, String> userIds = new HashMap<String, String>();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private String settings;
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

	public List<String> served() {
		synchronized (served) {
			return new ArrayList<String>(served);
		}
	}

	/** The pay service's game settings (a JSON text), or null for none. */
	public synchronized void setSettings(String settings) {
		this.settings = settings;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] answer;
		int status = 200;
		String path = exchange.getRequestURI().getPath();
		String host = exchange.getRequestURI().getHost();
		if (host != null && !host.equals("127.0.0.1")) {
			String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
			String r = queryValue(exchange.getRequestURI().getRawQuery(), "r");
			synchronized (served) {
				served.add(host + " " + r + " " + body);
			}
			String text = serve(r, body);
			status = text == null ? 404 : 200;
			answer = text == null ? new byte[0] : text.getBytes("UTF-8");
		} else if (exchange.getRequestMethod().equals("POST")) {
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

	/** The answer of the pay service or the portal to call r, or null for a call they do not know. */
	private synchronized String serve(String r, String body) throws IOException {
		try {
			JSONObject answer = new JSONObject();
			switch (r) {
			case "interface/userVersionValidate":
				String cid = new JSONObject(DesCipher.decrypt(body)).getString("cid");
				return DesCipher.encrypt(answer.put("code", "10000").put("cid", cid).toString());
			case "game/setting":
				return answer.put("result", settings == null ? new JSONObject()
						: new JSONObject().put("setting", settings)).toString();
			case "auth/register":
				String username = queryValue(body, "username");
				if (!userIds.containsKey(username)) {
					userIds.put(username, String.valueOf(userIds.size() + 1));
				}
				String token = UUID.randomUUID().toString();
				tokens.put(token, userIds.get(username));
				return user(token);
			case "auth/checkAccessToken":
				String known = queryValue(body, "access_token");
				return tokens.containsKey(known) ? user(known) : answer.put("code", 0).toString();
			case "order/batchadd":
			case "order/receiveop":
				return answer.put("code", 1).toString();
			default:
				return null;
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private String user(String token) throws JSONException {
		JSONObject result = new JSONObject().put("access_token", token).put("user_id", tokens.get(token));
		return new JSONObject().put("code", 1).put("result", result).toString();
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
