// A stand-in for the game's Parse server: not the real one, which is not rebuilt here. It answers
// the requests com.parse:parse-android:1.13.1 sends for what the game uses, from data handed to it
// as a seed JSON ({"config": {...}, "classes": {"name": [objects...]}}) and a folder of files.
//
// What the 1.13.1 client sends (read from its classes):
//   GET  config                      no body                -> {"params": {...}}
//   POST classes/X  {"where": "<json>", "order": "a,-b", "limit": "n", "count": "1",
//                    "_method": "GET"}  (all values strings;
//                    a query with parameters is sent as POST with _method GET)
//                                                           -> {"results": [...]} (+ "count")
//   POST classes/X  {fields}         new object             -> {"objectId", "createdAt"}
//   PUT  classes/X/id {fields}       save of a fetched one  -> {"updatedAt"}
//                    (a counter as {"__op": "Increment", "amount": n})
//   GET  <file url>                  plain download, no Parse headers
// Queries know equality and $gt, which is all the game asks.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseServer {
	private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
	private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private final HttpServer http;
	private final File filesFolder;
	private final JSONObject config;
	/**
	 * Objects live only in this map and are gone when the server stops, unlike Parse Server, which
	 * keeps them in its database.
	 */
	private final Map<String, List<JSONObject>> classes = new LinkedHashMap<>();
	private final Random random = new Random();

	public static ParseServer start(int port, File seedFile, File filesFolder) throws IOException {
		try {
			return new ParseServer(port, new JSONObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)), filesFolder);
		} catch (JSONException e) {
			throw new IOException("bad seed " + seedFile + ": " + e.getMessage(), e);
		}
	}

	public static ParseServer start(int port, JSONObject seed, File filesFolder) throws IOException {
		try {
			return new ParseServer(port, seed, filesFolder);
		} catch (JSONException e) {
			throw new IOException("bad seed: " + e.getMessage(), e);
		}
	}

	private ParseServer(int port, JSONObject seed, File filesFolder) throws IOException, JSONException {
		this.filesFolder = filesFolder;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/parse/", this::handle);
		String now = ISO.format(Instant.now());
		config = copy(seed.optJSONObject("config") != null ? seed.getJSONObject("config") : new JSONObject());
		fillFileUrls(config);
		JSONObject seedClasses = seed.optJSONObject("classes");
		if (seedClasses != null) {
			for (Iterator<String> it = seedClasses.keys(); it.hasNext();) {
				String className = it.next();
				JSONArray array = seedClasses.getJSONArray(className);
				List<JSONObject> list = table(className);
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = copy(array.getJSONObject(i));
					if (!o.has("objectId")) o.put("objectId", newId());
					if (!o.has("createdAt")) o.put("createdAt", now);
					if (!o.has("updatedAt")) o.put("updatedAt", o.getString("createdAt"));
					fillFileUrls(o);
					list.add(o);
				}
			}
		}
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Copies of the objects the server holds for a class, in the order they were added. */
	public synchronized List<JSONObject> objects(String className) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : table(className)) out.add(copy(o));
		return out;
	}

	/**
	 * No application id or key header is read, unlike Parse Server, which refuses a request
	 * without the application id.
	 */
	private void handle(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath().substring("/parse/".length());
		try {
			if (path.startsWith("files/") && method.equals("GET")) {
				serveFile(ex, path.substring("files/".length()));
				return;
			}
			JSONObject params = new JSONObject();
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			if (!body.isEmpty()) {
				JSONObject json = new JSONObject(body);
				for (Iterator<String> it = json.keys(); it.hasNext();) {
					String key = it.next();
					params.put(key, json.get(key));
				}
			}
			if (params.has("_method")) method = (String) params.remove("_method");
			String shown = method.equals(ex.getRequestMethod()) ? method : ex.getRequestMethod() + " (_method " + method + ")";
			System.out.println("[ParseServer] " + shown + " " + path + (params.length() > 0 ? " " + params : ""));
			String[] parts = path.split("/");
			synchronized (this) {
				if (path.equals("config") && method.equals("GET")) {
					send(ex, 200, new JSONObject().put("params", config));
				} else if (parts.length == 2 && parts[0].equals("classes") && method.equals("GET")) {
					send(ex, 200, find(parts[1], params));
				} else if (parts.length == 2 && parts[0].equals("classes") && method.equals("POST")) {
					send(ex, 201, create(parts[1], params));
				} else if (parts.length == 3 && parts[0].equals("classes")) {
					JSONObject o = byId(parts[1], parts[2]);
					// Only PUT is answered for one object, so a fetch or delete gets 404 code -1,
					// and so does a missing id, unlike Parse Server, which answers code 101.
					if (o == null || !method.equals("PUT")) {
						unknown(ex, method, path);
					} else {
						apply(o, params);
						o.put("updatedAt", ISO.format(Instant.now()));
						send(ex, 200, new JSONObject().put("updatedAt", o.getString("updatedAt")));
					}
				} else {
					unknown(ex, method, path);
				}
			}
		} catch (JSONException e) {
			System.err.println("[ParseServer] bad request " + method + " " + path + ": " + e.getMessage());
			send(ex, 400, error(107, "invalid JSON: " + e.getMessage()));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, error(1, "internal error: " + e));
		}
	}

	private JSONObject find(String className, JSONObject params) throws JSONException {
		Object where = params.opt("where");
		JSONObject constraints = where instanceof JSONObject ? (JSONObject) where : where != null ? new JSONObject(where.toString()) : new JSONObject();
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject o : table(className)) {
			if (matches(o, constraints)) found.add(o);
		}
		String order = params.optString("order", "");
		if (!order.isEmpty()) found.sort(comparator(order.split(",")));
		// skip is ignored, so results always start at the first match, unlike Parse Server, which
		// honours it.
		int limit = Integer.parseInt(params.optString("limit", "100"));
		JSONArray results = new JSONArray();
		for (int i = 0; i < found.size() && i < limit; i++) results.put(copy(found.get(i)));
		JSONObject out = new JSONObject().put("results", results);
		if (params.optString("count", "").equals("1")) out.put("count", found.size());
		return out;
	}

	private JSONObject create(String className, JSONObject fields) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("objectId", newId());
		o.put("createdAt", ISO.format(Instant.now()));
		o.put("updatedAt", o.getString("createdAt"));
		apply(o, fields);
		table(className).add(o);
		return new JSONObject().put("objectId", o.getString("objectId")).put("createdAt", o.getString("createdAt"));
	}

	/** Merges the sent fields into a stored object; an increment adds to the stored number. */
	private void apply(JSONObject o, JSONObject fields) throws JSONException {
		for (Iterator<String> it = fields.keys(); it.hasNext();) {
			String key = it.next();
			Object value = fields.get(key);
			// Only Increment is carried out; any other __op object, such as Delete or Add, is
			// stored as sent, unlike Parse Server, which applies it.
			if (value instanceof JSONObject && ((JSONObject) value).optString("__op").equals("Increment")) {
				value = o.optLong(key) + ((JSONObject) value).getLong("amount");
			}
			if (!key.equals("objectId")) o.put(key, value);
		}
	}

	private boolean matches(JSONObject o, JSONObject where) throws JSONException {
		for (Iterator<String> it = where.keys(); it.hasNext();) {
			String key = it.next();
			Object want = where.get(key);
			Object have = o.opt(key);
			if (have == JSONObject.NULL) have = null;
			if (!(want instanceof JSONObject)) {
				if (have == null || compare(have, want) != 0) return false;
				continue;
			}
			// An operator object without $gt throws and gets 400 code 107, and keys beside $gt are
			// ignored, unlike Parse Server, which supports $lt, $in and the rest.
			Object above = ((JSONObject) want).get("$gt");
			if (have == null || compare(have, above) <= 0) return false;
		}
		return true;
	}

	private static Comparator<JSONObject> comparator(String[] keys) {
		return (a, b) -> {
			for (String k : keys) {
				boolean descending = k.startsWith("-");
				String key = descending ? k.substring(1) : k;
				Object x = a.opt(key) == JSONObject.NULL ? null : a.opt(key);
				Object y = b.opt(key) == JSONObject.NULL ? null : b.opt(key);
				int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : compare(x, y);
				if (c != 0) return descending ? -c : c;
			}
			return 0;
		};
	}

	/** Compares two stored or sent values: numbers by value, else as text. */
	private static int compare(Object a, Object b) {
		if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		return a.toString().compareTo(b.toString());
	}

	private JSONObject byId(String className, String objectId) {
		for (JSONObject o : table(className)) {
			if (objectId.equals(o.optString("objectId"))) return o;
		}
		return null;
	}

	private List<JSONObject> table(String className) {
		return classes.computeIfAbsent(className, k -> new ArrayList<>());
	}

	private String newId() {
		StringBuilder id = new StringBuilder();
		for (int i = 0; i < 10; i++) id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
		return id.toString();
	}

	/** Gives every {"__type":"File","name":..} value without a url the url this server serves it at. */
	private void fillFileUrls(JSONObject o) throws JSONException {
		for (Iterator<String> it = o.keys(); it.hasNext();) {
			Object v = o.get(it.next());
			if (v instanceof JSONObject) {
				JSONObject j = (JSONObject) v;
				// The url has no application id segment, unlike Parse Server's file urls, which
				// carry one.
				if (j.optString("__type").equals("File") && !j.has("url")) j.put("url", "http://127.0.0.1:" + port() + "/parse/files/" + j.getString("name"));
				else fillFileUrls(j);
			}
		}
	}

	private void serveFile(HttpExchange ex, String name) throws IOException {
		File file = new File(filesFolder, name);
		System.out.println("[ParseServer] GET files/" + name);
		if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile()) {
			System.err.println("[ParseServer] no file " + file);
			send(ex, 404, error(101, "File not found: " + name));
			return;
		}
		byte[] bytes = Files.readAllBytes(file.toPath());
		String type = URLConnection.guessContentTypeFromName(name);
		ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private void unknown(HttpExchange ex, String method, String path) throws IOException {
		System.err.println("[ParseServer] unknown request " + method + " " + path);
		send(ex, 404, error(-1, "unknown request: " + method + " " + path));
	}

	private static JSONObject error(int code, String message) {
		try {
			return new JSONObject().put("code", code).put("error", message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void send(HttpExchange ex, int status, JSONObject json) throws IOException {
		byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static JSONObject copy(JSONObject o) {
		try {
			return new JSONObject(o.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
