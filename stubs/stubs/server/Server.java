// Stand-in for the app's backend: a small working replacement of the bootstrap route, the main API and the
// online-shop API, written from what the app sends and reads. Runs in-process on 127.0.0.1 with in-memory
// state seeded from catalog.json and accounts.json (this folder, or -Dstubs.server.dir=...).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Server {
	private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
	private final HttpServer http;
	private final String base;
	final JSONObject cat;
	final Map<String, JSONObject> accounts = new LinkedHashMap<>();
	/** token -> {user, app_version}; shop-only sign-ins map token -> owner id in shopSessions. */
	final Map<String, JSONObject> sessions = new HashMap<>();
	final Map<String, String> shopSessions = new HashMap<>(), otps = new HashMap<>();
	final Random rnd = new Random();
	final Core core = new Core(this);
	final Shop shop = new Shop(this);
	private JSONObject xmpp;
	private String pageStartup = "", closed;
	boolean checkSignature = true;
	String payStatus = "pending", statusOutcome = "success";
	int seq = 100000;

	private Server() throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		cat = new JSONObject(read("catalog.json").replace("{base}", base));
		JSONArray a = new JSONObject(read("accounts.json")).getJSONArray("accounts");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			core.newAccount(o.getString("user"), o.getString("nama"), o.getString("alamat"), o.getString("password"), o.optString("upline"), o);
		}
		shop.seed();
		http.createContext("/", this::handle);
		http.start();
	}

	/** Binds a free port on 127.0.0.1 and starts serving. */
	public static Server start() {
		try {
			return new Server();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String baseUrl() {
		return base;
	}

	/** The app's bootstrap URL is url("/api_android_main_routex.php"); core is url("/api"), shop url("/shop"). */
	public String url(String path) {
		return base + path;
	}

	public void stop() {
		http.stop(0);
	}

	// --- hooks for tests and the start command ---

	/** xmpp_config for the bootstrap answer (null: none). Missing keys get defaults. */
	public synchronized void setXmppConfig(JSONObject cfg) throws Exception {
		xmpp = cfg;
		if (cfg == null) return;
		String[] def = {"xmpp_domain", "localhost", "xmpp_connect_server", cfg.optString("xmpp_domain", "localhost"), "xmpp_port", "5222",
				"xmpp_resource", "android", "xmpp_timeout", "30", "xmpp_timeout_trx", "60", "xmpp_user", "", "xmpp_pass", "", "xmpp_destination", ""};
		for (int i = 0; i < def.length; i += 2) if (!cfg.has(def[i])) cfg.put(def[i], def[i + 1]);
	}

	public synchronized void setPageStartup(String value) {
		pageStartup = value;
	}

	/** While set, the bootstrap answers this message as its error (service closed for maintenance); null: open. */
	public synchronized void setClosed(String message) {
		closed = message;
	}

	public synchronized void setTheme(String home, String pulsa, String voucher) throws Exception {
		config().put("home_theme", home).put("pulsa_theme", pulsa).put("voucher_theme", voucher);
	}

	/** The live `config` answer (menu2, banners, chat_category, config.chat_interval ...), editable. */
	public JSONObject config() throws Exception {
		return cat.getJSONObject("config");
	}

	/** The live `login_info` answer: config_login (privacy version and text, methods ...) and the announcements (info). */
	public JSONObject loginConfig() throws Exception {
		return cat.getJSONObject("config_login");
	}

	public JSONArray info() throws Exception {
		return cat.getJSONArray("info");
	}

	public synchronized void setSignatureCheck(boolean on) {
		checkSignature = on;
	}

	/** Status a new purchase gets: "pending" (default), "success" or "failed". */
	public synchronized void setPayStatus(String status) {
		payStatus = status;
	}

	/** Status a pending purchase moves to on its status check: "success" (default) or "failed". */
	public synchronized void setStatusOutcome(String status) {
		statusOutcome = status;
	}

	/** An operator reply in a chat category; the user's next poll of that category returns it. */
	public synchronized void reply(String user, String chatKey, String msg) throws Exception {
		core.addChat(accounts.get(user), chatKey, "op", msg);
	}

	/** All chat lines of a user: {datetime, msg, chat_key, from: user|op}. */
	public synchronized JSONArray chats(String user) throws Exception {
		return new JSONArray(accounts.get(user).getJSONArray("chats").toString());
	}

	/** The pending OTP for a username (login), a phone number (login_wa) or "shop:"+phone (shop sign-in). */
	public synchronized String otp(String key) {
		return otps.get(key);
	}

	public synchronized JSONObject account(String user) throws Exception {
		JSONObject a = accounts.get(user);
		return a == null ? null : new JSONObject(a.toString());
	}

	/** Whether a login token of the user is live (logout and delete_account end it). */
	public synchronized boolean signedIn(String user) {
		return sessions.values().stream().anyMatch(x -> x.optString("user").equals(user));
	}

	/** The operator credits a member's balance (a ledger entry), as a confirmed manual deposit. */
	public synchronized void credit(String user, long amount) throws Exception {
		core.mutate(accounts.get(user), amount, "Deposit manual", "D" + (++seq), "deposit");
	}

	/** A purchase the member makes outside the app (another device): charged, recorded and settled by the pay status. */
	public synchronized JSONObject purchase(String user, String code, String destination) throws Exception {
		return new JSONObject(core.purchase(accounts.get(user), code, destination).toString());
	}

	public synchronized void setOrderStatus(String invoice, String status) throws Exception {
		shop.setStatus(shop.order(invoice, null), status);
	}

	// --- plumbing ---

	private static String read(String name) throws Exception {
		InputStream in = Server.class.getResourceAsStream(name);
		if (in == null) in = new FileInputStream(new File(System.getProperty("stubs.server.dir", "stubs/stubs/server"), name));
		try (InputStream i = in) {
			return new String(i.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static String md5(String s) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** A request value, "" when absent or the text "null". */
	static String q(JSONObject p, String key) {
		String v = p.optString(key).trim();
		return v.equals("null") ? "" : v;
	}

	static List<JSONObject> list(JSONArray a) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++) l.add(a.getJSONObject(i));
		return l;
	}

	/** The element of arr whose key equals val, else init appended. */
	static JSONObject child(JSONArray arr, String key, String val, JSONObject init) throws Exception {
		for (JSONObject o : list(arr)) if (o.optString(key).equals(val)) return o;
		arr.put(init);
		return init;
	}

	boolean signed(JSONObject p, String secret) throws Exception {
		return !checkSignature || p.optString("signature").equals("258:" + md5("258#" + p.optString("req_id") + "#" + p.optString("time")
				+ "#" + secret + "#" + p.optString("fid") + "#" + p.optString("device_android_id")));
	}

	private static void form(JSONObject p, String q) throws Exception {
		if (q == null || q.isEmpty()) return;
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	/** Headers, then query, then form or JSON body: a later source wins. */
	private static JSONObject params(HttpExchange ex) throws Exception {
		JSONObject p = new JSONObject();
		for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) p.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
		form(p, ex.getRequestURI().getRawQuery());
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
		if (body.startsWith("{")) {
			JSONObject j = new JSONObject(body);
			for (Iterator<String> k = j.keys(); k.hasNext(); ) {
				String key = k.next();
				p.put(key, j.get(key));
			}
		} else {
			form(p, body);
		}
		return p;
	}

	private JSONObject bootstrap(JSONObject p) throws Exception {
		if (!signed(p, "APP_SECRET")) return Core.err(403, "Signature tidak valid");
		if (closed != null) return Core.err(503, closed);
		JSONObject r = new JSONObject().put("error_code", 0).put("server_url", url("/api")).put("ecommerce_url", url("/shop"))
				.put("server_encrypt", false).put("page_startup", pageStartup);
		return xmpp == null ? r : r.put("xmpp_config", xmpp);
	}

	private void handle(HttpExchange ex) throws java.io.IOException {
		String path = ex.getRequestURI().getPath();
		byte[] out;
		if (path.startsWith("/img/")) {
			out = PNG;
			ex.getResponseHeaders().set("Content-Type", "image/png");
		} else {
			String json;
			try {
				JSONObject p = params(ex);
				synchronized (this) {
					json = (path.endsWith("main_routex.php") ? bootstrap(p)
							: path.startsWith("/shop") ? shop.handle(p, path.replaceFirst("^/shop/?", "")) : core.handle(p)).toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
				json = "{\"error_code\":500,\"code\":\"error\",\"error_detail\":{\"e_title\":\"Gagal\",\"e_text\":" + JSONObject.quote(e.toString()) + "}}";
			}
			out = json.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(out);
		}
	}

	/** Start command: serves until killed and prints its base URL. */
	public static void main(String[] args) throws Exception {
		System.out.println("stub server at " + start().url("/api_android_main_routex.php"));
		Thread.currentThread().join();
	}
}
