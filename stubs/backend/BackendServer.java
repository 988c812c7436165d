/*
 * Stand-in for the app's servers, which can't be had here: the bbsservice PHP service, the media
 * host of news images and banners, the video thumbnail host and the radio stream. One HTTP server
 * on 127.0.0.1 answers by the host and path of each request; start() points the JVM's standard
 * proxy setting (http.proxyHost, http.proxyPort) at it, so the app's fixed host names reach it
 * unchanged. It answers from the data folder that the setting "backend.data" names (default
 * stubs/data): news.json, videos.json and banners.json (arrays of records, sliced by the POSTed
 * start_rec and num_of_rec), contacts.json, and any other file as <host>/<path> in that folder.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

	public static final String DATA_SETTING = "backend.data";
	private static final String SERVICE = "/bbsservice/";
	private static final Map<String, String> LISTS = Map.of("getMainNews.php", "news",
			"getYouTubeVideos.php", "videos", "getBannersByPage.php", "banners");
	private static final long STREAM_LIMIT_MS = 10 * 60 * 1000;
	private static HttpServer server;

	/** Starts the server once, on a free port, and points the JVM's HTTP proxy at it. */
	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", new HttpHandler() {
				public void handle(HttpExchange exchange) throws IOException {
					try {
						answer(exchange);
					} catch (Exception e) {
						send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
					} finally {
						exchange.close();
					}
				}
			});
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}));
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private static void answer(HttpExchange exchange) throws Exception {
		URI uri = exchange.getRequestURI();
		File data = new File(System.getProperty(DATA_SETTING, "stubs/data"));
		String path = uri.getPath();
		if ("www.service-host.example".equals(uri.getHost()) && path.startsWith(SERVICE)) {
			String name = path.substring(SERVICE.length());
			JSONObject reply = new JSONObject();
			if (name.equals("getBasicDetails.php")) {
				File contacts = new File(data, "contacts.json");
				if (contacts.isFile())
					reply.put("contacts", new JSONObject(read(contacts)));
			} else if (LISTS.containsKey(name)) {
				String key = LISTS.get(name);
				File file = new File(data, key + ".json");
				JSONArray all = file.isFile() ? new JSONArray(read(file)) : new JSONArray();
				Map<String, String> form = form(exchange);
				int start = Integer.parseInt(form.getOrDefault("start_rec", "0"));
				int end = Math.min(all.length(), start + Integer.parseInt(form.getOrDefault("num_of_rec", "0")));
				JSONArray slice = new JSONArray();
				for (int i = start; i < end; i++)
					slice.put(all.get(i));
				if (slice.length() > 0)
					reply.put(key, slice);
			} else {
				send(exchange, 404, new byte[0]);
				return;
			}
			reply.put("success", reply.length() > 0 ? "1" : "0");
			send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		File file = new File(data, uri.getHost() + path);
		if (uri.getHost() == null || !file.isFile())
			send(exchange, 404, new byte[0]);
		else if (uri.getHost().startsWith("stream."))
			stream(exchange, Files.readAllBytes(file.toPath()));
		else
			send(exchange, 200, Files.readAllBytes(file.toPath()));
	}

	/** Sends the stream file over and over, paced like a live stream, until the client goes. */
	private static void stream(HttpExchange exchange, byte[] bytes) throws Exception {
		exchange.sendResponseHeaders(200, 0);
		OutputStream out = exchange.getResponseBody();
		long end = System.currentTimeMillis() + STREAM_LIMIT_MS;
		try {
			while (System.currentTimeMillis() < end) {
				for (int i = 0; i < bytes.length; i += 4096) {
					out.write(bytes, i, Math.min(4096, bytes.length - i));
					out.flush();
					Thread.sleep(50);
				}
			}
		} catch (IOException clientGone) {
		}
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return form;
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			exchange.getResponseBody().write(body);
	}
}
