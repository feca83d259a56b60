// A stand-in for the game's Parse server: not the real one, which is not rebuilt here. It answers
// the requests com.parse:parse-android:1.13.1 sends for what the game uses, from data handed to it
// as a seed JSON ({"config": {...}, "classes": {"name": [objects...]}}) and a folder of files.
//
// What the 1.13.1 client sends (read from its classes):
//   GET  config                      no body                -> {"params": {...}}
//   POST classes/X  {"where": "<json>", "order": "a,-b", "limit": "n", "skip": "n",
//                    "count": "1", "keys": "a,b", "_method": "GET"}  (all values strings;
//                    a query with parameters is sent as POST with _method GET)
//                                                           -> {"results": [...]} (+ "count")
//   POST classes/X  {fields}         new object             -> {"objectId", "createdAt"}
//   PUT  classes/X/id {fields}       save of a fetched one  -> {"updatedAt"}
//   GET / DELETE classes/X/id        no body
//   GET  <file url>                  plain download, no Parse headers
// Field values are JSON, dates {"__type":"Date","iso":...}; operations {"__op":"Increment"|...}.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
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
					if (o.opt("createdAt") instanceof JSONObject) o.put("createdAt", o.getJSONObject("createdAt").getString("iso"));
					if (o.opt("updatedAt") instanceof JSONObject) o.put("updatedAt", o.getJSONObject("updatedAt").getString("iso"));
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

	/** The server URL to give Parse, e.g. http://127.0.0.1:1337/parse/ */
	public String url() {
		return "http://127.0.0.1:" + port() + "/parse/";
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

	public synchronized JSONObject config() {
		return copy(config);
	}

	private void handle(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath().substring("/parse/".length());
		try {
			if (path.startsWith("files/") && method.equals("GET")) {
				serveFile(ex, path.substring("files/".length()));
				return;
			}
			JSONObject params = new JSONObject();
			String query = ex.getRequestURI().getRawQuery();
			if (query != null) {
				for (String pair : query.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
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
					if (o == null) {
						send(ex, 404, error(101, "Object not found."));
					} else if (method.equals("GET")) {
						send(ex, 200, o);
					} else if (method.equals("PUT")) {
						apply(o, params);
						o.put("updatedAt", ISO.format(Instant.now()));
						send(ex, 200, new JSONObject().put("updatedAt", o.getString("updatedAt")));
					} else if (method.equals("DELETE")) {
						table(parts[1]).remove(o);
						send(ex, 200, new JSONObject());
					} else {
						unknown(ex, method, path);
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
		int skip = Integer.parseInt(params.optString("skip", "0"));
		int limit = Integer.parseInt(params.optString("limit", "100"));
		JSONArray results = new JSONArray();
		for (int i = skip; i < found.size() && i < skip + limit; i++) results.put(copy(found.get(i)));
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

	/** Merges the sent fields into a stored object, carrying out {"__op": ...} operations. */
	private void apply(JSONObject o, JSONObject fields) throws JSONException {
		for (Iterator<String> it = fields.keys(); it.hasNext();) {
			String key = it.next();
			if (key.equals("objectId") || key.equals("createdAt") || key.equals("updatedAt")) continue;
			Object value = fields.get(key);
			String op = value instanceof JSONObject ? ((JSONObject) value).optString("__op", null) : null;
			if (op == null) {
				o.put(key, value);
			} else if (op.equals("Delete")) {
				o.remove(key);
			} else if (op.equals("Increment")) {
				Object old = o.opt(key);
				Number by = (Number) ((JSONObject) value).get("amount");
				Number base = old instanceof Number ? (Number) old : 0;
				boolean whole = !(by instanceof Double || by instanceof Float || base instanceof Double || base instanceof Float);
				o.put(key, whole ? (Object) (base.longValue() + by.longValue()) : (Object) (base.doubleValue() + by.doubleValue()));
			} else if (op.equals("Add") || op.equals("AddUnique") || op.equals("Remove")) {
				JSONArray items = ((JSONObject) value).getJSONArray("objects");
				JSONArray old = o.optJSONArray(key);
				JSONArray list = new JSONArray();
				for (int i = 0; old != null && i < old.length(); i++) {
					if (!op.equals("Remove") || indexOf(items, old.get(i)) < 0) list.put(old.get(i));
				}
				for (int i = 0; !op.equals("Remove") && i < items.length(); i++) {
					if (op.equals("Add") || indexOf(list, items.get(i)) < 0) list.put(items.get(i));
				}
				o.put(key, list);
			} else {
				throw new JSONException("unsupported operation " + op + " on " + key);
			}
		}
	}

	private boolean matches(JSONObject o, JSONObject where) throws JSONException {
		for (Iterator<String> it = where.keys(); it.hasNext();) {
			String key = it.next();
			Object want = where.get(key);
			Object have = o.opt(key);
			if (have == JSONObject.NULL) have = null;
			if (!(want instanceof JSONObject) || ((JSONObject) want).has("__type")) {
				if (have == null || compare(have, want) != 0) return false;
				continue;
			}
			JSONObject ops = (JSONObject) want;
			for (Iterator<String> opIt = ops.keys(); opIt.hasNext();) {
				String op = opIt.next();
				Object arg = ops.get(op);
				boolean ok;
				switch (op) {
				case "$gt": ok = have != null && compare(have, arg) > 0; break;
				case "$gte": ok = have != null && compare(have, arg) >= 0; break;
				case "$lt": ok = have != null && compare(have, arg) < 0; break;
				case "$lte": ok = have != null && compare(have, arg) <= 0; break;
				case "$ne": ok = have == null || compare(have, arg) != 0; break;
				case "$in": ok = have != null && indexOf((JSONArray) arg, have) >= 0; break;
				case "$nin": ok = have == null || indexOf((JSONArray) arg, have) < 0; break;
				case "$exists": ok = (have != null) == (Boolean) arg; break;
				default: throw new JSONException("unsupported constraint " + op + " on " + key);
				}
				if (!ok) return false;
			}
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

	/** Compares two stored or sent values: numbers by value, Dates by iso, Pointers by id, else as text. */
	private static int compare(Object a, Object b) {
		Object x = sortKey(a);
		Object y = sortKey(b);
		if (x instanceof Double && y instanceof Double) return Double.compare((Double) x, (Double) y);
		return x.toString().compareTo(y.toString());
	}

	private static Object sortKey(Object v) {
		if (v instanceof Number) return ((Number) v).doubleValue();
		if (v instanceof JSONObject) {
			JSONObject j = (JSONObject) v;
			String type = j.optString("__type");
			if (type.equals("Date")) return j.optString("iso");
			if (type.equals("Pointer")) return j.optString("className") + "$" + j.optString("objectId");
			if (type.equals("File")) return j.optString("name");
		}
		return v.toString();
	}

	private static int indexOf(JSONArray array, Object value) {
		for (int i = 0; i < array.length(); i++) {
			if (array.opt(i) != null && compare(array.opt(i), value) == 0) return i;
		}
		return -1;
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
