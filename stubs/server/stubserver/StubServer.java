package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stands in for the app's content server, the data host in ApiUrls (http://data.strategy.example),
 * which can't be reached. Every answer is computed from data.json (beside this class) and the request.
 * In-process (tests, the start): {@code StubServer.start().useAsProxy()}, which points the JVM's
 * http.proxyHost/http.proxyPort at it, so requests to the data host arrive here as proxy requests.
 * By itself: {@code java -cp <classes + gson> stubserver.StubServer [port]} (default 8080).
 * Reports (/apk/report/*) are kept and read back with {@link #records(String)}.
 */
public class StubServer implements HttpHandler {

	private static final Pattern IMAGE = Pattern.compile("/img/([0-9a-fA-F]{6})-(\\d+)x(\\d+)\\.png");
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

	private final JsonObject data;
	private final HttpServer server;
	private final ExecutorService executor;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Map<String, List<Map<String, String>>> records = new ConcurrentHashMap<String, List<Map<String, String>>>();
	private final Map<String, Object[]> nextAnswers = new ConcurrentHashMap<String, Object[]>();

	private StubServer(int port) throws IOException {
		data = JsonParser.parseReader(new InputStreamReader(
				StubServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", this);
		server.setExecutor(executor);
		server.start();
	}

	/** Starts a server on a free port. */
	public static StubServer start() throws IOException {
		return start(0);
	}

	public static StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Routes the JVM's plain HTTP traffic (the data host) through this server. */
	public StubServer useAsProxy() {
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(port()));
		return this;
	}

	/** Stops the server; the proxy properties are cleared when they still point at it. */
	public void stop() {
		if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		server.stop(0);
		executor.shutdownNow();
	}

	/**
	 * The reports received under one name (activate, clickchannel, openapk, checkupdate, updateerror,
	 * apkcrash, operateplay, downloadrecgame, feedback), oldest first: their query parameters, and
	 * for a POST with a body its raw text as "body" plus its first field, decoded (e.g. "error_message").
	 * Feedback is only kept when accepted (non-empty content).
	 */
	public List<Map<String, String>> records(String name) {
		List<Map<String, String>> list = records.get(name);
		if (list == null) {
			return new ArrayList<Map<String, String>>();
		}
		synchronized (list) {
			return new ArrayList<Map<String, String>>(list);
		}
	}

	/**
	 * The next request for this path gets this status and JSON text (one the data would never give,
	 * e.g. an empty body) instead of its answer; later ones are answered as usual.
	 */
	public void answerNext(String path, int status, String body) {
		nextAnswers.put(path, new Object[] { status, body });
	}

	/** Sets the latest app version, which checkupdate compares with the vcode the app sends. */
	public void setLatestVersion(String version) {
		data.getAsJsonObject("latest_version").addProperty("version", version);
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Content server stand-in on port " + s.port()
				+ "; use it as the HTTP proxy for data.strategy.example");
		Thread.currentThread().join();
	}

	// --------------------------------- requests -------------------------------------

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath();
			// Proxy requests carry the absolute URI; direct ones only the Host header.
			String host = "http://" + (uri.getRawAuthority() != null ? uri.getRawAuthority()
					: ex.getRequestHeaders().getFirst("Host"));
			Map<String, String> q = params(uri.getRawQuery());
			Object[] next = nextAnswers.remove(path);
			if (next != null) {
				send(ex, (Integer) next[0], "application/json; charset=utf-8",
						((String) next[1]).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/img/")) {
				image(ex, path);
			} else if (path.startsWith("/download/")) {
				download(ex, path.substring("/download/".length()));
			} else if (path.equals("/apk/home/getlist")) {
				json(ex, home(host));
			} else if (path.equals("/apk/article/getlist")) {
				json(ex, articleList(host, q));
			} else if (path.equals("/apk/detail/article")) {
				detail(ex, host, q.get("detail_id"));
			} else if (path.equals("/apk/tool/getlist")) {
				json(ex, tools(host));
			} else if (path.equals("/apk/recgame/getlist")) {
				json(ex, games(host, q));
			} else if (path.startsWith("/apk/report/")) {
				report(ex, host, path.substring("/apk/report/".length()), q);
			} else if (path.startsWith("/wap/")) {
				html(ex, 200, "", "<h1>" + esc(config().get("about").getAsString()) + "</h1>");
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	/** Home: carousel (articles with a banner), button1..7 (the types placed there), hot list. */
	private JsonObject home(String host) {
		JsonObject o = ok();
		JsonArray carousels = new JsonArray();
		JsonArray hot = new JsonArray();
		for (JsonObject a : articles()) {
			if (a.has("banner")) {
				JsonObject item = articleItem(a, host);
				item.addProperty("image_url", host + a.get("banner").getAsString());
				carousels.add(item);
			}
			if (a.has("hot") && a.get("hot").getAsBoolean()) {
				hot.add(articleItem(a, host));
			}
		}
		JsonObject buttons = new JsonObject();
		for (JsonElement e : data.getAsJsonArray("types")) {
			JsonObject t = e.getAsJsonObject();
			String place = t.get("place").getAsString();
			if (place.startsWith("button")) {
				JsonObject item = typeItem(t, host);
				item.addProperty("type_position", Integer.parseInt(place.substring("button".length())));
				buttons.add(place, item);
			}
		}
		o.add("carousels", carousels);
		o.add("buttons", buttons);
		o.add("hot_article", hot);
		return o;
	}

	/** Articles newest first, of one apk_type_id and tag when given, page by page. */
	private JsonObject articleList(String host, Map<String, String> q) {
		String type = q.get("apk_type_id");
		String tag = q.get("tag");
		List<JsonElement> list = new ArrayList<JsonElement>();
		for (JsonObject a : articles()) {
			if ((isEmpty(type) || type.equals(a.get("type").getAsString()))
					&& (isEmpty(tag) || a.getAsJsonArray("tags").contains(new JsonPrimitive(tag)))) {
				list.add(articleItem(a, host));
			}
		}
		JsonObject o = page(list, q);
		// ImgListBean reads has_more as a numeric string; the int fields of the other beans take it too.
		o.addProperty("has_more", o.get("has_more").getAsString());
		JsonObject t = isEmpty(type) ? null : type(type);
		o.addProperty("list_style", t == null ? 2 : t.get("list_style").getAsInt());
		return o;
	}

	/** Tools and databases: the types (lists) and articles (details) placed there. */
	private JsonObject tools(String host) {
		JsonObject o = ok();
		for (String place : new String[] { "tool", "database" }) {
			JsonArray list = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("types")) {
				if (place.equals(e.getAsJsonObject().get("place").getAsString())) {
					list.add(typeItem(e.getAsJsonObject(), host));
				}
			}
			for (JsonObject a : articles()) {
				if (a.has("place") && place.equals(a.get("place").getAsString())) {
					list.add(articleItem(a, host));
				}
			}
			o.add(place, list);
		}
		return o;
	}

	private JsonObject games(String host, Map<String, String> q) {
		List<JsonElement> list = new ArrayList<JsonElement>();
		for (JsonElement e : data.getAsJsonArray("games")) {
			JsonObject g = e.getAsJsonObject().deepCopy();
			g.addProperty("icon", host + g.get("icon").getAsString());
			g.addProperty("download_url", host + "/download/" + g.get("package_name").getAsString() + ".apk");
			list.add(g);
		}
		return page(list, q);
	}

	private void detail(HttpExchange ex, String host, String id) throws IOException {
		JsonObject a = article(id);
		if (a == null) {
			html(ex, 404, "", "<h1>文章不存在</h1>");
			return;
		}
		StringBuilder b = new StringBuilder();
		b.append("<h1>").append(esc(a.get("title").getAsString())).append("</h1><p>")
				.append(new SimpleDateFormat("yyyy-MM-dd").format(new Date(a.get("ctime").getAsLong() * 1000L)))
				.append("</p><img src=\"").append(host).append(a.get("image").getAsString()).append("\">");
		for (String p : a.get("body").getAsString().split("\n")) {
			b.append("<p>").append(esc(p)).append("</p>");
		}
		html(ex, 200, esc(a.get("title").getAsString()), b.toString());
	}

	private void report(HttpExchange ex, String host, String name, Map<String, String> q) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		if (body.length > 0) {
			String text = new String(body, StandardCharsets.UTF_8);
			q.put("body", text);
			// The crash report is the form field "error_message", its value form-encoded.
			int eq = text.indexOf('=');
			if (eq > 0) {
				q.put(text.substring(0, eq), decode(text.substring(eq + 1)));
			}
		}
		JsonObject o = ok();
		if (name.equals("feedback") && isEmpty(q.get("content"))) {
			o.addProperty("error_code", 1);
			o.addProperty("error_msg", "content is empty");
			json(ex, o);
			return;
		}
		List<Map<String, String>> list = records.computeIfAbsent(name,
				k -> Collections.synchronizedList(new ArrayList<Map<String, String>>()));
		list.add(q);
		if (name.equals("openapk")) {
			o = config(host);
		} else if (name.equals("checkupdate")) {
			o = checkUpdate(host, q.get("vcode"));
		}
		json(ex, o);
	}

	/** Start-up config: intervals, about, the game's package and download address, the splash. */
	private JsonObject config(String host) {
		JsonObject c = config();
		JsonObject o = ok();
		o.addProperty("time", System.currentTimeMillis() / 1000L);
		long mtime = 0;
		for (JsonObject a : articles()) {
			mtime = Math.max(mtime, a.get("ctime").getAsLong());
		}
		o.addProperty("mtime", mtime);
		for (String key : new String[] { "request_interval", "max_request_oneday", "report_error_log",
				"compel_update", "about", "game_package" }) {
			o.add(key, c.get(key));
		}
		o.addProperty("share_url", host + "/wap/?");
		o.addProperty("upload_url", host + "/download/" + c.get("game_package").getAsString() + ".apk");
		JsonObject s = c.getAsJsonObject("splash");
		JsonObject splash = new JsonObject();
		splash.addProperty("icon", host + s.get("image").getAsString());
		splash.addProperty("title", s.get("title").getAsString());
		splash.addProperty("click_url", host + "/apk/detail/article?detail_id=" + s.get("detail_id").getAsString()
				+ "&from=106");
		o.add("splash", splash);
		return o;
	}

	/** has_new_version 1 with the update item when the latest version is above the app's vcode. */
	private JsonObject checkUpdate(String host, String vcode) {
		JsonObject v = data.getAsJsonObject("latest_version");
		JsonObject o = ok();
		boolean newer = compareVersions(v.get("version").getAsString(), vcode == null ? "0" : vcode) > 0;
		o.addProperty("has_new_version", newer ? 1 : 0);
		if (newer) {
			JsonObject item = v.deepCopy();
			item.addProperty("update_url", host + "/download/" + updateFile());
			o.add("list", item);
		}
		return o;
	}

	private void image(HttpExchange ex, String path) throws IOException {
		Matcher m = IMAGE.matcher(path);
		if (!m.matches()) {
			send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, "image/png", png(Integer.parseInt(m.group(1), 16),
				Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))));
	}

	/** The game, each recommended game and the update: generated bytes, with Range honoured. */
	private void download(HttpExchange ex, String name) throws IOException {
		Set<String> files = new LinkedHashSet<String>();
		files.add(config().get("game_package").getAsString() + ".apk");
		for (JsonElement e : data.getAsJsonArray("games")) {
			files.add(e.getAsJsonObject().get("package_name").getAsString() + ".apk");
		}
		files.add(updateFile());
		if (!files.contains(name)) {
			send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
			return;
		}
		int total = data.get("download_size").getAsInt();
		byte[] bytes = new byte[total];
		for (int i = 0; i < total; i++) {
			bytes[i] = (byte) (name.hashCode() + i * 31);
		}
		int from = 0;
		int to = total - 1;
		int code = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : RANGE.matcher(range.trim());
		if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
			if (m.group(1).isEmpty()) {
				from = Math.max(0, total - Integer.parseInt(m.group(2)));
			} else {
				from = Integer.parseInt(m.group(1));
				if (!m.group(2).isEmpty()) {
					to = Math.min(to, Integer.parseInt(m.group(2)));
				}
			}
			if (from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
				send(ex, 416, "text/plain", new byte[0]);
				return;
			}
			code = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
		send(ex, code, "application/vnd.android.package-archive", Arrays.copyOfRange(bytes, from, to + 1));
	}

	// --------------------------------- data -------------------------------------

	private JsonObject config() {
		return data.getAsJsonObject("config");
	}

	private String updateFile() {
		JsonObject v = data.getAsJsonObject("latest_version");
		return v.get("apk_package").getAsString() + "-" + v.get("version").getAsString() + ".apk";
	}

	/** All articles, newest first. */
	private List<JsonObject> articles() {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("articles")) {
			list.add(e.getAsJsonObject());
		}
		list.sort(Comparator.comparingLong((JsonObject a) -> a.get("ctime").getAsLong()).reversed());
		return list;
	}

	private JsonObject article(String id) {
		for (JsonObject a : articles()) {
			if (a.get("id").getAsString().equals(id)) {
				return a;
			}
		}
		return null;
	}

	private JsonObject type(String id) {
		for (JsonElement e : data.getAsJsonArray("types")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** An article as a list item (HomepagInfo.HjItemInfo; also ImgListBean.ImgItme, ListMoreInfo). */
	private JsonObject articleItem(JsonObject a, String host) {
		JsonObject o = new JsonObject();
		o.addProperty("detail_id", a.get("id").getAsString());
		o.addProperty("title", a.get("title").getAsString());
		o.addProperty("image_url", host + a.get("image").getAsString());
		o.addProperty("ctime", a.get("ctime").getAsLong());
		o.addProperty("apk_type_id", a.get("type").getAsString());
		o.add("tags", a.get("tags"));
		o.addProperty("is_url", "0");
		o.addProperty("is_list", 0);
		o.addProperty("list_style", type(a.get("type").getAsString()).get("list_style").getAsInt());
		return o;
	}

	/** A type as an item that opens its list page; its tags are those of its articles, in file order. */
	private JsonObject typeItem(JsonObject t, String host) {
		String id = t.get("id").getAsString();
		JsonArray tags = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("articles")) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("type").getAsString().equals(id)) {
				for (JsonElement tag : a.getAsJsonArray("tags")) {
					if (!tags.contains(tag)) {
						tags.add(tag);
					}
				}
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("title", t.get("title").getAsString());
		o.addProperty("image_url", host + t.get("image").getAsString());
		o.addProperty("apk_type_id", id);
		o.add("tags", tags);
		o.addProperty("is_list", 1);
		o.addProperty("list_style", t.get("list_style").getAsInt());
		return o;
	}

	// --------------------------------- helpers -------------------------------------

	/** One page (1-based page, limit) of the list with total_cnt and has_more (1 when some are left). */
	private static JsonObject page(List<JsonElement> all, Map<String, String> q) {
		int limit = number(q.get("limit"), 10);
		int from = Math.min(Math.max(number(q.get("page"), 1) - 1, 0) * limit, all.size());
		int to = Math.min(from + limit, all.size());
		JsonArray list = new JsonArray();
		for (JsonElement e : all.subList(from, to)) {
			list.add(e);
		}
		JsonObject o = ok();
		o.addProperty("total_cnt", all.size());
		o.addProperty("has_more", to < all.size() ? 1 : 0);
		o.add("list", list);
		return o;
	}

	private static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("error_code", 0);
		return o;
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = number(i < x.length ? x[i] : null, 0) - number(i < y.length ? y[i] : null, 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int number(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private static Map<String, String> params(String raw) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (raw != null) {
			for (String p : raw.split("&")) {
				if (!p.isEmpty()) {
					int eq = p.indexOf('=');
					m.put(decode(eq < 0 ? p : p.substring(0, eq)), eq < 0 ? "" : decode(p.substring(eq + 1)));
				}
			}
		}
		return m;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private void json(HttpExchange ex, JsonObject o) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	private static void html(HttpExchange ex, int code, String title, String body) throws IOException {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
				+ body + "</body></html>";
		send(ex, code, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		// A length of 0 would mean chunked; -1 means no body.
		ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
		if (!head && body.length > 0) {
			ex.getResponseBody().write(body);
		}
	}

	/** A solid-colour RGB PNG of w x h, written by hand (no AWT). */
	static byte[] png(int rgb, int w, int h) throws IOException {
		byte[] row = new byte[1 + 3 * w];
		for (int i = 0; i < w; i++) {
			row[1 + 3 * i] = (byte) (rgb >> 16);
			row[2 + 3 * i] = (byte) (rgb >> 8);
			row[3 + 3 * i] = (byte) rgb;
		}
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(pixels);
		for (int y = 0; y < h; y++) {
			z.write(row);
		}
		z.close();
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(header);
		d.writeInt(w);
		d.writeInt(h);
		d.write(new byte[] { 8, 2, 0, 0, 0 });
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(content);
		d.writeInt(content.length);
		d.write(t);
		d.write(content);
		d.writeInt((int) crc.getValue());
	}
}
