// Stand-in for the app's main API (server_url): every request carries its cmd; answers are computed from the
// in-memory accounts, transactions, tickets and chats. Part of the stand-in backend started by Server.
package stubs.server;

import static stubs.server.Server.child;
import static stubs.server.Server.list;
import static stubs.server.Server.md5;
import static stubs.server.Server.now;
import static stubs.server.Server.q;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers each signed request by its cmd from accounts, sessions, OTPs and a catalog held in
 * memory by Server, with no real biller, bank or message gateway behind it: handle checks the
 * signature and, except for the login and register commands, the session; run dispatches on cmd;
 * and any Fail becomes an error_code reply.
 */
final class Core {
	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String text) {
			super(text);
			this.code = code;
		}
	}

	private static final String[] COUNTERS = {"bonus", "hutang", "jumlah_topup", "omset_topup", "jumlah_kirim_saldo", "omset_kirim_saldo",
			"jumlah_terima_saldo", "omset_terima_saldo", "total_poin"};
	private final Server s;
	private final Set<String> paidBills = new HashSet<>();

	Core(Server s) {
		this.s = s;
	}

	static JSONObject err(int code, String text) throws Exception {
		return new JSONObject().put("error_code", code).put("error_detail", new JSONObject().put("e_code", code).put("e_title", "Informasi").put("e_text", text));
	}

	private JSONObject cfg() throws Exception {
		return s.cat.getJSONObject("config");
	}

	JSONObject newAccount(String user, String nama, String alamat, String password, String upline, JSONObject seed) throws Exception {
		JSONObject a = seed != null ? seed : new JSONObject().put("id_member", "M" + (++s.seq)).put("phone", user).put("pin", password.substring(2)).put("created", now());
		a.put("user", user).put("nama", nama).put("alamat", alamat).put("hash", md5(user + "#" + password)).put("upline", upline == null ? "" : upline)
				.put("saldo", a.optLong("saldo")).put("up_harga", a.optLong("up_harga"));
		for (String k : new String[]{"trx", "ledger", "sms", "bonuses", "tickets", "chats", "pelanggan", "biaya_admin", "riwayat_setor_tarik"})
			if (!a.has(k)) a.put(k, new JSONArray());
		a.put("seen", new JSONObject()).remove("password");
		s.accounts.put(user, a);
		return a;
	}

	private JSONObject member(String id) {
		for (JSONObject a : s.accounts.values()) if (a.optString("id_member").equalsIgnoreCase(id) || a.optString("user").equalsIgnoreCase(id)) return a;
		return null;
	}

	private JSONObject byPhone(String phone) {
		for (JSONObject a : s.accounts.values()) if (phone(a.optString("phone")).equals(phone)) return a;
		return null;
	}

	private static String phone(String raw) {
		String d = raw.replaceAll("\\D", "");
		return d.startsWith("62") ? "0" + d.substring(2) : d;
	}

	private List<JSONObject> downlines(JSONObject a) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject d : s.accounts.values()) if (d.optString("upline").equals(a.optString("user"))) l.add(d);
		return l;
	}

	private JSONObject account(JSONObject a) throws Exception {
		JSONObject up = s.accounts.get(a.optString("upline"));
		int fresh = 0;
		for (JSONObject d : downlines(a)) if (d.optString("created").startsWith(now().substring(0, 7))) fresh++;
		JSONObject o = new JSONObject().put("user", a.get("user")).put("saldo", a.getLong("saldo")).put("id_member", a.get("id_member")).put("nama", a.get("nama"))
				.put("alamat", a.get("alamat")).put("status", "Aktif").put("agen_baru", fresh).put("total_agen", downlines(a).size())
				.put("nama_upline", up == null ? "-" : up.getString("nama"));
		for (String k : COUNTERS) o.put(k, a.optLong(k));
		return o;
	}

	private static void add(JSONObject a, String key, long v) throws Exception {
		a.put(key, a.optLong(key) + v);
	}

	void mutate(JSONObject a, long amount, String text, String id, String kat) throws Exception {
		long before = a.getLong("saldo");
		a.put("saldo", before + amount);
		a.getJSONArray("ledger").put(new JSONObject().put("id", id).put("text", text).put("date", now()).put("type", amount < 0 ? "-" : "+")
				.put("amount", Math.abs(amount)).put("saldo_awal", before).put("saldo_akhir", before + amount).put("kategori_trx", kat));
	}

	private void sms(JSONObject a, String metode, String msg, String to) throws Exception {
		if (a != null) a.getJSONArray("sms").put(new JSONObject().put("metode", metode).put("date", now()).put("message", msg).put("phone", to).put("type", "keluar"));
	}

	void addChat(JSONObject a, String key, String from, String msg) throws Exception {
		a.getJSONArray("chats").put(new JSONObject().put("datetime", now()).put("msg", msg).put("chat_key", key).put("from", from));
	}

	private JSONObject sendOtp(String key, JSONObject a, String via, String to) throws Exception {
		// The code is only stored in s.otps, added to the account's sms list and printed to
		// standard output, and nothing is delivered by SMS or WhatsApp, so a test has to read it
		// from the console.
		String code = String.format("%06d", s.rnd.nextInt(1000000));
		s.otps.put(key, code);
		sms(a, via, "Kode verifikasi Anda " + code, to);
		System.out.println("[stub server] OTP " + key + ": " + code);
		return new JSONObject().put("token_digit", 6).put("token_wait", 60)
				.put("customer_info", "Kode verifikasi dikirim lewat " + via + " ke " + to.replaceAll("\\d(?=\\d{3})", "*"))
				.put("token_manual_url", "https://wa.me/" + s.cat.getJSONObject("config_login").getString("register_wa") + "?text=Verifikasi%20manual%20" + key);
	}

	private boolean otpOk(String key, JSONObject p, String field) throws Exception {
		String code = s.otps.get(key), sent = p.optString(field), salt = "#" + p.optString("fid") + "#" + p.optString("device_android_id");
		if (sent.equals(md5("000000" + salt))) throw new Fail(3, "Permintaan verifikasi manual sudah diteruskan ke CS, silakan tunggu");
		if (code == null || !sent.equals(md5(code + salt))) return false;
		s.otps.remove(key);
		return true;
	}

	private void login(JSONObject r, JSONObject a, JSONObject p) throws Exception {
		String token = md5(a.getString("user") + s.rnd.nextLong());
		s.sessions.put(token, new JSONObject().put("user", a.getString("user")).put("app_version", p.optString("app_version")));
		r.put("token", token).put("account", account(a));
	}

	private JSONObject auth(JSONObject p) {
		JSONObject ses = s.sessions.get(p.optString("token"));
		JSONObject a = ses == null ? null : s.accounts.get(ses.optString("user"));
		if (a == null || !a.optString("user").equalsIgnoreCase(p.optString("user"))) throw new Fail(401, "Sesi login Anda telah berakhir, silakan login ulang");
		return a;
	}

	/** PinVerifier's form: hash(hash(user#pin) # app version # Android id). */
	private boolean pinOk(JSONObject p, JSONObject a, String given) throws Exception {
		String ver = s.sessions.get(p.optString("token")).optString("app_version");
		return given.equals(md5(md5(a.getString("user") + "#" + a.getString("pin")) + "#" + ver + "#" + p.optString("device_android_id")));
	}

	private void pin(JSONObject p, JSONObject a) throws Exception {
		if (!pinOk(p, a, p.optString("pin"))) throw new Fail(5, "PIN yang Anda masukkan salah");
	}

	private static boolean inRange(String date, JSONObject p) {
		String d = date.length() >= 10 ? date.substring(0, 10) : date, from = q(p, "date_start"), to = q(p, "date_end");
		return (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0);
	}

	private static boolean has(String text, String part) {
		return text.toLowerCase().contains(part.toLowerCase());
	}

	private static JSONObject page(JSONObject r, List<JSONObject> items, JSONObject p, int size) throws Exception {
		int from = (Math.max(1, p.optInt("page", 1)) - 1) * size;
		JSONArray a = new JSONArray();
		for (int i = from; i < Math.min(items.size(), from + size); i++) a.put(items.get(i));
		return r.put("next_page", items.size() > from + size).put("result", a);
	}

	private static List<JSONObject> newest(JSONArray a) throws Exception {
		List<JSONObject> l = list(a);
		Collections.reverse(l);
		return l;
	}

	private JSONObject product(String code) throws Exception {
		for (String k : new String[]{"pulsa", "voucher", "pln"})
			for (JSONObject o : list(s.cat.getJSONArray(k))) if (o.getString("code").equalsIgnoreCase(code)) return o.put("kind", k);
		return null;
	}

	/** Catalog price plus the markup the upline set for this member. */
	private static JSONObject item(JSONObject o, JSONObject a) throws Exception {
		return new JSONObject().put("code", o.get("code")).put("description", o.get("description")).put("price", o.getLong("price") + a.optLong("up_harga")).put("status", 1);
	}

	private JSONObject operator(String dest) throws Exception {
		for (JSONObject op : list(s.cat.getJSONArray("operators")))
			for (int i = 0; i < op.getJSONArray("prefix").length(); i++) if (dest.startsWith(op.getJSONArray("prefix").getString(i))) return op;
		return null;
	}

	/**
	 * Customer names are picked from the catalog's names list by the hash of the id, so the same
	 * number always gets the same made-up name, and no customer register is consulted.
	 */
	private String name(String id) throws Exception {
		JSONArray n = s.cat.getJSONArray("names");
		return n.getString(Math.abs(id.hashCode()) % n.length());
	}

	private JSONObject trx(JSONObject a, String fitur, String code, String desc, String dest, long price) throws Exception {
		if (a.getLong("saldo") < price) throw new Fail(2, "Saldo Anda tidak mencukupi");
		String id = "" + (++s.seq);
		mutate(a, -price, desc + " " + dest, id, "transaksi");
		JSONObject t = new JSONObject().put("trx_id", id).put("trx_datetime", now()).put("trx_code", code).put("trx_description", desc).put("trx_destination", dest)
				.put("trx_price", price).put("sn_reff", "").put("fitur", fitur).put("kategori_trx", "transaksi").put("name_cust", "").put("telp_cust", "")
				.put("detail_cust", "").put("category", "").put("tagihan", 0).put("admin", 0).put("denda", 0);
		a.getJSONArray("trx").put(t);
		return t;
	}

	/** A purchase made outside the app (another device): charged and settled like one from the app. */
	JSONObject purchase(JSONObject a, String code, String dest) throws Exception {
		JSONObject pr = product(code), t = trx(a, "pulsa-data", pr.getString("code"), pr.getString("description"), dest, item(pr, a).getLong("price"));
		setStatus(a, t, s.payStatus);
		return t;
	}

	/**
	 * st comes from s.payStatus or s.statusOutcome, values set on Server, not from a provider's
	 * answer; a pending transaction settles only when a later pulsa_status or bill_status request
	 * finds it.
	 */
	private void setStatus(JSONObject a, JSONObject t, String st) throws Exception {
		t.put("status", st);
		if (st.equals("success")) {
			// Serial numbers are random digits: the 20-digit string is grouped in fours with
			// dashes for pln-prabayar (for example 0001-2345-...), and otherwise it is SN followed
			// by its last 12 digits.
			String sn = String.format("%020d", (s.rnd.nextLong() & Long.MAX_VALUE) % 100000000000000000L);
			t.put("sn_reff", t.getString("fitur").equals("pln-prabayar") ? sn.replaceAll("(\\d{4})(?!$)", "$1-") : "SN" + sn.substring(8));
			add(a, "total_poin", 1);
			JSONObject up = s.accounts.get(a.optString("upline"));
			long bonus = s.cat.optLong("bonus_per_trx");
			if (up != null) {
				up.getJSONArray("bonuses").put(new JSONObject().put("id", t.get("trx_id")).put("date", now()).put("text", "Bonus transaksi " + a.get("id_member") + " " + t.get("trx_description"))
						.put("level", 1).put("status", 1).put("bonus", bonus).put("from", a.get("id_member")));
				add(up, "bonus", bonus);
			}
		} else if (st.equals("failed")) {
			mutate(a, t.getLong("trx_price"), "Refund " + t.get("trx_description") + " " + t.get("trx_destination"), t.getString("trx_id"), "refund");
			paidBills.remove(t.optString("bill_key"));
		}
		t.put("saldo", a.getLong("saldo")).put("msg", t.get("trx_description") + " ke " + t.get("trx_destination") + " " + (st.equals("success") ? "sukses, SN/Ref: " + t.get("sn_reff")
				: st.equals("failed") ? "gagal, saldo dikembalikan" : "sedang diproses")).put("struk", struk(a, t));
		sms(a, "APP", t.getString("msg"), t.getString("trx_destination"));
	}

	private String struk(JSONObject a, JSONObject t) throws Exception {
		String key = switch (t.getString("fitur")) {
			case "pulsa-data" -> "pulsa_data";
			case "voucher", "custom-voucher" -> "voucher";
			case "pln-prabayar" -> "pln_prabayar";
			case "pln-pascabayar" -> "pln_pasca";
			case "pln-nontaglis" -> "pln_nontaglist";
			default -> "bill_global";
		};
		JSONObject up = s.accounts.get(a.optString("upline"));
		JSONObject v = new JSONObject(t.toString()).put("nama", t.get("name_cust")).put("nama_pelanggan", t.get("name_cust")).put("detail", t.get("detail_cust"))
				.put("nama_account", a.get("nama")).put("nama_upline", up == null ? "-" : up.get("nama"))
				.put("total_tagihan", t.getLong("tagihan") == 0 ? t.getLong("trx_price") : t.getLong("tagihan") + t.getLong("admin") + t.getLong("denda"));
		String out = cfg().getJSONObject("struk_format").getString(key);
		for (Iterator<String> k = v.keys(); k.hasNext(); ) {
			String n = k.next();
			out = out.replace("{" + n + "}", v.optString(n));
		}
		return t.getLong("tagihan") == 0 ? out + "\n[L]Harga: Rp " + t.get("trx_price") : out;
	}

	private JSONObject findTrx(JSONObject a, JSONObject p) throws Exception {
		List<String> keys = new ArrayList<>();
		for (String k : new String[]{"trx_id", "destination", "code", "product", "trx_date"}) if (!q(p, k).isEmpty()) keys.add(q(p, k));
		for (JSONObject t : newest(a.getJSONArray("trx"))) if (keys.contains(t.getString("trx_id"))) return t;
		for (JSONObject t : newest(a.getJSONArray("trx")))
			if (keys.contains(t.getString("trx_destination")) || keys.contains(t.getString("trx_datetime"))) return t;
		throw new Fail(404, "Transaksi tidak ditemukan");
	}

	/** A bill computed from product and customer id; once paid the same period answers "lunas". */
	private JSONObject bill(JSONObject p) throws Exception {
		String prod = q(p, "product"), dest = q(p, "destination");
		JSONObject spec = s.cat.getJSONObject("bills").optJSONObject(prod);
		if (spec == null) throw new Fail(1, "Produk " + prod + " tidak tersedia");
		int month = p.optInt("add_month", 0), h = Math.abs(dest.hashCode());
		String key = prod + "#" + dest + "#" + (spec.optBoolean("month") ? "" : now().substring(0, 7));
		JSONObject b = new JSONObject().put("status", "failed").put("name", "").put("tagihan", 0).put("admin", 0).put("denda", 0).put("total_tagihan", 0);
		if (!dest.matches("\\d{6,16}")) return b.put("info", "Nomor pelanggan tidak valid");
		if (paidBills.contains(key)) return b.put("info", "Tagihan " + dest + " sudah lunas");
		// Bill amounts are made up from the customer number. Monthly products charge min times
		// (add_month + 1), and the others charge min plus (hash % 50) * 1000: for example, min
		// 50000 with hash % 50 = 7 gives 57000. A fine is added only when hash % 3 is 0, and a
		// numeric opsi_nominal replaces the amount.
		long tag = spec.optBoolean("month") ? spec.getLong("min") * (month + 1) : spec.getLong("min") + (h % 50) * 1000L;
		if (q(p, "opsi_nominal").matches("\\d+")) tag = Long.parseLong(q(p, "opsi_nominal"));
		long denda = h % 3 == 0 ? spec.optLong("denda") : 0, admin = spec.getLong("admin");
		String label = LocalDate.now().plusMonths(month).toString().substring(0, 7);
		String info = name(dest) + " / " + dest + "\n" + spec.getString("name") + (spec.optBoolean("month") ? " s.d. " + label : "")
				+ (q(p, "pdam_name").isEmpty() ? "" : " " + q(p, "pdam_name"));
		String detail = prod.equals("pdam") ? info + "\n#" + q(p, "pdam_name") + "#" + q(p, "pdam_code") : spec.optBoolean("month") ? info + "\n#" + month + "#" + label : info;
		return b.put("status", "success").put("name", name(dest)).put("info", info).put("tagihan", tag).put("admin", admin).put("denda", denda)
				.put("total_tagihan", tag + admin + denda).put("key", key).put("detail", detail).put("spec", spec);
	}

	private static Map<String, String> parse(String tpl, String msg) {
		List<String> names = new ArrayList<>();
		StringBuilder re = new StringBuilder();
		Matcher m = Pattern.compile("\\{(\\w+)}").matcher(tpl);
		int last = 0;
		while (m.find()) {
			re.append(Pattern.quote(tpl.substring(last, m.start()))).append("(.*?)");
			names.add(m.group(1));
			last = m.end();
		}
		Matcher x = Pattern.compile(re.append(Pattern.quote(tpl.substring(last))).toString(), Pattern.DOTALL).matcher(msg);
		if (!x.matches()) return null;
		Map<String, String> r = new HashMap<>();
		for (int i = 0; i < names.size(); i++) r.put(names.get(i), x.group(i + 1).trim());
		return r;
	}

	/** Text commands sent as chat (format_msg.transfer / komplain): the server's reply, or null. */
	private String command(JSONObject a, String msg, JSONObject p) throws Exception {
		JSONObject f = cfg().getJSONObject("format_msg");
		Map<String, String> v = parse(f.getString("transfer"), msg);
		if (v != null) {
			JSONObject to = member(v.get("tujuan"));
			long amt = Long.parseLong("0" + v.get("jumlah").replaceAll("\\D", ""));
			if (to == null || to == a) throw new Fail(1, "Member tujuan " + v.get("tujuan") + " tidak ditemukan");
			if (!pinOk(p, a, v.get("pin"))) throw new Fail(5, "PIN yang Anda masukkan salah");
			if (amt <= 0 || a.getLong("saldo") < amt) throw new Fail(2, "Saldo Anda tidak mencukupi");
			String id = "" + (++s.seq);
			mutate(a, -amt, "Kirim saldo ke " + to.get("id_member") + " " + to.get("nama"), id, "transfer");
			mutate(to, amt, "Terima saldo dari " + a.get("id_member") + " " + a.get("nama"), id, "transfer");
			add(a, "jumlah_kirim_saldo", 1);
			add(a, "omset_kirim_saldo", amt);
			add(to, "jumlah_terima_saldo", 1);
			add(to, "omset_terima_saldo", amt);
			return "Transfer Rp " + amt + " ke " + to.get("nama") + " (" + to.get("id_member") + ") berhasil. Saldo Anda Rp " + a.get("saldo");
		}
		v = parse(f.getString("komplain"), msg);
		if (v == null) return null;
		for (JSONObject t : list(a.getJSONArray("trx")))
			if (t.getString("trx_id").equals(v.get("trx_id"))) return "Keluhan transaksi " + t.get("trx_id") + " ke " + t.get("trx_destination") + " diterima. Status: " + t.get("status") + ".";
		return "Keluhan diterima, transaksi " + v.get("trx_id") + " tidak ditemukan.";
	}

	private JSONObject downlineOr(JSONObject a, String id) {
		if (id.isEmpty()) return a;
		JSONObject d = member(id);
		if (d == null || !d.optString("upline").equals(a.optString("user"))) throw new Fail(1, "Downline " + id + " tidak ditemukan");
		return d;
	}

	JSONObject handle(JSONObject p) throws Exception {
		try {
			// The signature is verified with a fixed placeholder key.
			if (!s.signed(p, "YOUR_API_SECRET")) throw new Fail(403, "Signature tidak valid");
			String cmd = q(p, "cmd");
			JSONObject r = new JSONObject().put("error_code", 0);
			JSONObject a = switch (cmd) {
				case "login_info", "login", "login_wa", "register" -> null;
				default -> auth(p);
			};
			run(cmd, p, r, a);
			if (a != null && s.accounts.containsValue(a)) r.put("notif", new JSONObject().put("saldo", a.getLong("saldo")));
			return r;
		} catch (Fail f) {
			return err(f.code, f.getMessage());
		}
	}

	private void run(String cmd, JSONObject p, JSONObject r, JSONObject a) throws Exception {
		switch (cmd) {
			case "login_info" -> r.put("config_login", s.cat.getJSONObject("config_login")).put("result", s.cat.getJSONArray("info"));
			case "login" -> {
				String user = q(p, "user").toLowerCase();
				JSONObject acc = s.accounts.get(user);
				if (acc == null || !p.optString("password").equals(md5(acc.getString("hash") + "#" + p.optString("fid") + "#" + p.optString("device_android_id"))))
					throw new Fail(1, "Username atau password salah");
				if (acc.optBoolean("sms_token") || acc.optBoolean("method_token")) {
					String method = q(p, "method_token");
					if (!q(p, "input_sms_token").isEmpty()) {
						if (!otpOk(user, p, "input_sms_token")) throw new Fail(2, "Kode verifikasi salah atau kedaluwarsa");
					} else if (acc.optBoolean("method_token") && method.isEmpty()) {
						r.put("need_select_method", true).put("method_token", new JSONArray().put(new JSONObject().put("key", "sms").put("value", "SMS"))
								.put(new JSONObject().put("key", "wa").put("value", "WhatsApp")));
						return;
					} else {
						r.put("need_sms_token", true).put("sms_token", sendOtp(user, acc, method.equals("wa") ? "WhatsApp" : "SMS", acc.getString("phone")));
						return;
					}
				}
				login(r, acc, p);
			}
			case "login_wa" -> {
				String hp = phone(p.optString("user_wa")), nama = q(p, "name_wa");
				JSONObject acc = byPhone(hp);
				if (hp.length() < 9) throw new Fail(1, "Nomor WhatsApp tidak valid");
				if (q(p, "input_wa_token").isEmpty()) {
					if (acc == null && nama.isEmpty()) throw new Fail(1, "Nomor " + hp + " belum terdaftar, silakan daftar");
					r.put("need_wa_token", true).put("wa_token", sendOtp(hp, acc, "WhatsApp", hp));
					return;
				}
				if (!otpOk(hp, p, "input_wa_token")) throw new Fail(2, "Kode verifikasi salah atau kedaluwarsa");
				login(r, acc != null ? acc : newAccount(hp, nama, "", String.format("%06d", s.rnd.nextInt(1000000)), "", null), p);
			}
			case "register" -> {
				String hp = phone(p.optString("hp")), nama = q(p, "nama"), code = String.format("%06d", s.rnd.nextInt(1000000));
				if (nama.isEmpty() || hp.length() < 9) throw new Fail(1, "Nama dan nomor HP wajib diisi dengan benar");
				if (byPhone(hp) != null || s.accounts.containsKey(hp)) throw new Fail(2, "Nomor " + hp + " sudah terdaftar");
				JSONObject ref = member(q(p, "kode_referal"));
				if (ref == null) ref = member(s.cat.getJSONObject("config_login").getString("kode_referal_default"));
				newAccount(hp, nama, q(p, "alamat"), code, ref == null ? "" : ref.getString("user"), null);
				r.put("result", new JSONObject().put("register_code", code)
						.put("msg", "Pendaftaran berhasil. Username " + hp + ", password " + code + ", PIN " + code.substring(2) + ". Kirim pesan verifikasi untuk mengaktifkan."));
			}
			case "config" -> {
				for (Iterator<String> k = cfg().keys(); k.hasNext(); ) {
					String n = k.next();
					r.put(n, cfg().get(n));
				}
			}
			case "account", "saldo" -> r.put("account", account(a));
			case "logout" -> s.sessions.remove(p.optString("token"));
			case "delete_account" -> {
				if (!q(p, "user_delete").equalsIgnoreCase(a.getString("user"))) throw new Fail(1, "Username tidak sesuai");
				s.accounts.remove(a.getString("user"));
				s.sessions.values().removeIf(x -> x.optString("user").equals(a.optString("user")));
				throw new Fail(200, "Akun Anda Berhasil Dihapus");
			}
			case "dashboard_info" -> r.put("result", s.cat.getJSONArray("info"));
			case "pulsa_check" -> {
				String dest = p.optString("destination").replaceAll("\\D", ""), c = q(p, "category");
				JSONObject op = operator(phone(dest));
				if (phone(dest).length() < 10) throw new Fail(1, "Nomor " + dest + " terlalu pendek");
				if (op == null) throw new Fail(1, "Operator nomor " + dest + " tidak dikenali");
				JSONArray res = new JSONArray();
				for (JSONObject o : list(s.cat.getJSONArray("pulsa")))
					if (o.getString("op").equals(op.getString("id")) && (c.isEmpty() || c.equalsIgnoreCase(o.getString("cat"))))
						child(res, "category", o.getString("cat"), new JSONObject().put("id", op.get("id")).put("category", o.get("cat")).put("icon", "1")
								.put("product", new JSONArray())).getJSONArray("product").put(item(o, a));
				r.put("icon", op.get("id")).put("result", res);
			}
			case "voucher_get" -> {
				JSONArray res = new JSONArray();
				for (JSONObject o : list(s.cat.getJSONArray("voucher"))) {
					if (!o.getString("menu").equalsIgnoreCase(q(p, "category"))) continue;
					JSONObject g = child(res, "id", o.getString("id"), new JSONObject().put("id", o.get("id")).put("category", o.get("category")).put("icon", "1").put("provider", new JSONArray()));
					child(g.getJSONArray("provider"), "name", o.getString("provider"), new JSONObject().put("name", o.get("provider")).put("product", new JSONArray()))
							.getJSONArray("product").put(item(o, a));
				}
				r.put("result", res);
			}
			case "pulsa_pay" -> {
				pin(p, a);
				JSONObject pr = product(q(p, "code"));
				String dest = q(p, "destination"), kind = pr == null ? "" : pr.getString("kind");
				if (pr == null || dest.isEmpty()) throw new Fail(1, "Produk atau nomor tujuan tidak valid");
				String fitur = kind.equals("pulsa") ? "pulsa-data" : kind.equals("pln") ? "pln-prabayar" : pr.getString("menu").isEmpty() ? "voucher" : "custom-voucher";
				JSONObject t = trx(a, fitur, pr.getString("code"), pr.getString("description"), dest, item(pr, a).getLong("price"))
						.put("category", q(p, "category")).put("telp_cust", q(p, "phone_customer")).put("name_cust", kind.equals("pln") ? name(dest) : "");
				setStatus(a, t, s.payStatus);
				r.put("result", t);
			}
			case "pulsa_status", "bill_status" -> {
				JSONObject t = findTrx(a, p);
				if (t.getString("status").equals("pending")) setStatus(a, t, s.statusOutcome);
				r.put("result", t);
			}
			case "bill_check" -> r.put("result", bill(p));
			case "bill_pay" -> {
				pin(p, a);
				JSONObject b = bill(p), spec = b.optJSONObject("spec");
				if (spec == null) throw new Fail(3, b.getString("info"));
				if (Math.abs(p.optDouble("total_tagihan", 0) - b.getLong("total_tagihan")) > 0.5) throw new Fail(4, "Jumlah tagihan berubah, silakan cek ulang");
				JSONObject t = trx(a, spec.getString("fitur"), q(p, "product"), spec.getString("name"), q(p, "destination"), b.getLong("total_tagihan"))
						.put("tagihan", b.get("tagihan")).put("admin", b.get("admin")).put("denda", b.get("denda")).put("name_cust", b.get("name"))
						.put("telp_cust", q(p, "phone_customer")).put("detail_cust", b.get("detail")).put("bill_key", b.get("key"));
				paidBills.add(b.getString("key"));
				setStatus(a, t, s.payStatus);
				r.put("result", t);
			}
			case "pln_prabayar_product" -> {
				JSONArray res = new JSONArray();
				for (JSONObject o : list(s.cat.getJSONArray("pln"))) res.put(item(o, a));
				r.put("must_check_first", true).put("result", res);
			}
			case "pln_prabayar_check" -> {
				String dest = q(p, "destination");
				r.put("result", dest.matches("\\d{11,12}") ? new JSONObject().put("status", "success").put("name", name(dest))
						.put("info", name(dest) + "\nNo meter " + dest + "\nTarif/Daya R1/" + (900 + Math.abs(dest.hashCode()) % 3 * 400) + "VA")
						: new JSONObject().put("status", "failed").put("name", "").put("info", "Nomor meter " + dest + " tidak valid"));
			}
			case "pdam_product" -> r.put("result", s.cat.getJSONArray("pdam"));
			case "trx_history" -> {
				List<JSONObject> l = new ArrayList<>();
				String st = q(p, "status");
				for (JSONObject t : newest(a.getJSONArray("trx")))
					if (inRange(t.getString("trx_datetime"), p) && (st.isEmpty() || st.equalsIgnoreCase(t.getString("status")) || st.equalsIgnoreCase("gagal") && t.getString("status").equals("failed"))
							&& has(t.getString("trx_destination"), q(p, "destination")) && has(t.getString("trx_code"), q(p, "code"))) l.add(t);
				page(r, l, p, 10);
			}
			case "chat" -> {
				String key = q(p, "chat_key").isEmpty() ? "trx" : q(p, "chat_key"), msg = q(p, "msg");
				if (!msg.isEmpty()) {
					String reply = command(a, msg, p);
					addChat(a, key, "user", msg);
					if (reply != null) addChat(a, key, "op", reply);
				}
				JSONArray res = new JSONArray(), all = a.getJSONArray("chats");
				for (int i = a.getJSONObject("seen").optInt(key); i < all.length(); i++) {
					JSONObject c = all.getJSONObject(i);
					if (c.getString("from").equals("op") && c.getString("chat_key").equals(key)) res.put(c);
				}
				a.getJSONObject("seen").put(key, all.length());
				r.put("result", res).put("chat_interval", cfg().getJSONObject("config").optInt("chat_interval", 15));
			}
			case "mutasi", "sms_history" -> {
				boolean mut = cmd.equals("mutasi");
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject m : newest(downlineOr(a, q(p, "id_downline")).getJSONArray(mut ? "ledger" : "sms")))
					if (inRange(m.getString("date"), p) && has(m.getString(mut ? "text" : "message") + " " + m.optString("phone"), q(p, "key_search"))) l.add(m);
				page(r, l, p, 20);
			}
			case "downline" -> {
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject d : downlines(a)) {
					JSONArray t = d.getJSONArray("trx");
					if (has(d.getString("nama") + " " + d.getString("id_member"), q(p, "key_search")))
						l.add(new JSONObject().put("id_member", d.get("id_member")).put("nama", d.get("nama")).put("saldo", d.get("saldo")).put("up_harga", d.get("up_harga"))
								.put("status", 1).put("last_trx", t.length() == 0 ? "-" : t.getJSONObject(t.length() - 1).getString("trx_datetime")));
				}
				page(r, l, p, 20);
			}
			case "bonus" -> {
				String from = q(p, "id_downline").isEmpty() ? "" : downlineOr(a, q(p, "id_downline")).getString("id_member");
				List<JSONObject> l = new ArrayList<>();
				long today = 0, sent = 0;
				for (JSONObject b : newest(a.getJSONArray("bonuses"))) {
					today += b.getString("date").startsWith(now().substring(0, 10)) ? b.getLong("bonus") : 0;
					sent += b.getLong("bonus");
					if ((from.isEmpty() || from.equals(b.getString("from"))) && has(b.getString("text"), q(p, "key_search"))) l.add(b);
				}
				page(r, l, p, 20).put("bonus_header", new JSONObject().put("bonus_today", today).put("bonus_sent", sent).put("bonus_pending", 0));
			}
			case "price" -> {
				JSONObject who = downlineOr(a, q(p, "id_downline"));
				JSONArray res = new JSONArray();
				for (JSONObject o : list(s.cat.getJSONArray("pulsa")))
					child(res, "name", o.getString("op").toUpperCase() + " " + o.getString("cat"), new JSONObject().put("name", o.getString("op").toUpperCase() + " " + o.getString("cat"))
							.put("product", new JSONArray())).getJSONArray("product").put(item(o, who));
				for (JSONObject o : list(s.cat.getJSONArray("voucher")))
					child(res, "name", o.getString("provider"), new JSONObject().put("name", o.get("provider")).put("product", new JSONArray())).getJSONArray("product").put(item(o, who));
				for (JSONObject o : list(s.cat.getJSONArray("pln")))
					child(res, "name", "PLN", new JSONObject().put("name", "PLN").put("product", new JSONArray())).getJSONArray("product").put(item(o, who));
				r.put("result", res);
			}
			case "check_member" -> {
				JSONObject m = member(q(p, "tujuan"));
				if (m == null || m == a) throw new Fail(1, "Member " + q(p, "tujuan") + " tidak ditemukan");
				r.put("result", new JSONObject().put("id_member", m.get("id_member")).put("nama", m.get("nama")).put("saldo", m.get("saldo")));
			}
			case "password" -> {
				if (!a.getString("hash").equals(q(p, "old_password"))) throw new Fail(1, "Password lama salah");
				pin(p, a);
				if (q(p, "new_password").length() != 32) throw new Fail(2, "Password baru tidak valid");
				a.put("hash", q(p, "new_password"));
				r.put("result", "Password berhasil diubah");
			}
			case "tiket" -> tiket(p, r, a);
			case "coupon_check", "coupon_apply" -> {
				JSONObject c = null;
				for (JSONObject o : list(s.cat.getJSONArray("deposit_coupons"))) if (o.getString("code").equalsIgnoreCase(q(p, "coupon_code"))) c = o;
				if (c == null) throw new Fail(1, "Kode voucher tidak valid");
				JSONArray used = c.has("used") ? c.getJSONArray("used") : new JSONArray();
				c.put("used", used);
				if (used.toString().contains("\"" + a.getString("user") + "\"")) throw new Fail(2, "Kode voucher sudah pernah Anda pakai");
				if (used.length() >= c.getInt("quota")) throw new Fail(3, "Kuota kode voucher sudah habis");
				long v = c.getLong("value");
				if (cmd.equals("coupon_check")) {
					r.put("result", "Kode voucher " + c.get("code") + " senilai Rp " + v + " dapat dipakai");
				} else {
					used.put(a.getString("user"));
					mutate(a, v, "Voucher deposit " + c.get("code"), "V" + (++s.seq), "deposit");
					r.put("result", "Voucher " + c.get("code") + " berhasil dipakai, saldo bertambah Rp " + v);
				}
			}
			case "struk_get" -> {
				JSONObject t = null;
				for (JSONObject x : list(a.getJSONArray("trx"))) if (x.getString("trx_id").equals(q(p, "trx_id"))) t = new JSONObject(x.toString());
				for (JSONObject m : list(a.getJSONArray("ledger")))
					if (t == null && m.getString("id").equals(q(p, "trx_id"))) t = new JSONObject().put("trx_id", m.get("id")).put("trx_datetime", m.get("date")).put("trx_code", m.get("kategori_trx"))
							.put("trx_destination", "").put("trx_price", m.get("amount")).put("tagihan", m.get("amount")).put("admin", 0).put("denda", 0).put("fitur", "mutasi")
							.put("name_cust", a.get("nama")).put("detail_cust", m.get("text")).put("sn_reff", m.get("id")).put("status", m.get("type").equals("+") ? "masuk" : "keluar");
				if (t == null) throw new Fail(404, "Transaksi " + q(p, "trx_id") + " tidak ditemukan");
				if (!q(p, "custome_harga").isEmpty()) {
					double h = Double.parseDouble(q(p, "custome_harga")), base = t.getLong("trx_price");
					if (h < base + cfg().getDouble("struk_custome_harga_min") || h > base + cfg().getDouble("struk_custome_harga_max"))
						throw new Fail(1, "Harga jual di luar batas yang diizinkan");
					t.put("trx_price", (long) h);
				}
				if (!q(p, "custome_admin").isEmpty()) t.put("admin", (long) Double.parseDouble(q(p, "custome_admin")));
				r.put("result", struk(a, t));
			}
			case "streaming" -> r.put("result", s.cat.getJSONArray("cctv"));
			case "pelanggan", "riwayat_setor_tarik" -> r.put("result", a.getJSONArray(cmd));
			case "biaya_admin" -> {
				JSONArray l = new JSONArray();
				for (JSONObject b : list(a.getJSONArray(cmd))) if (b.getString("jenis").equalsIgnoreCase(q(p, "jenis"))) l.put(b);
				r.put("result", l);
			}
			default -> throw new Fail(400, "Perintah " + cmd + " tidak dikenal");
		}
	}

	private void tiket(JSONObject p, JSONObject r, JSONObject a) throws Exception {
		JSONArray tk = a.getJSONArray("tickets");
		String sub = q(p, "sub_cmd").isEmpty() ? "tiket" : q(p, "sub_cmd");
		int at = -1;
		for (int i = 0; i < tk.length(); i++) if (tk.getJSONObject(i).getString("id").equals(q(p, "tiket_id"))) at = i;
		JSONObject t = at < 0 ? null : tk.getJSONObject(at);
		if (t == null && !sub.equals("tiket") && !sub.equals("tiket_new")) throw new Fail(1, "Tiket " + q(p, "tiket_id") + " tidak ditemukan");
		boolean waiting = t != null && t.getString("status").equals("WP");
		switch (sub) {
			case "tiket_new" -> {
				JSONObject c = cfg().getJSONObject("config");
				// A deposit asks for the requested amount plus a random 1 to 999, for example
				// 50000 becomes 50124. The QRIS field is only QRIS|id|amount, and the ticket is
				// credited only when the client sends tiket_confirm, with no bank check.
				long j = p.optLong("jumlah"), amount = j + 1 + s.rnd.nextInt(999);
				String bank = q(p, "bank"), id = "" + (++s.seq);
				if (j < c.getLong("minimal_deposit") || j > c.getLong("maximal_deposit") || bank.isEmpty())
					throw new Fail(1, "Deposit harus antara Rp " + c.get("minimal_deposit") + " dan Rp " + c.get("maximal_deposit"));
				String info = bank.contains("QRIS") ? "Bayar Rp " + amount + " dengan QRIS sebelum 24 jam" : "Transfer tepat Rp " + amount + " ke " + bank + " sebelum 24 jam";
				t = new JSONObject().put("id", id).put("status", "WP").put("amount", amount).put("info", info).put("count", "1").put("size", "").put("date", now())
						.put("link", "").put("qris", bank.contains("QRIS") ? "QRIS|" + id + "|" + amount : "").put("title", "Deposit " + bank).put("price", amount)
						.put("source", bank).put("subtitle", "Menunggu pembayaran").put("name", a.get("nama")).put("note", "");
				tk.put(t);
				r.put("result", new JSONArray().put(t)).put("resultv2", new JSONObject().put("msg", info));
				return;
			}
			case "tiket_detail" -> {
				r.put("result", new JSONArray().put(t));
				return;
			}
			case "tiket_help" -> {
				addChat(a, "cs", "user", "Tiket " + t.get("id") + ": " + q(p, "msg"));
				addChat(a, "cs", "op", "Pertanyaan tentang tiket " + t.get("id") + " sudah kami terima.");
				t.put("note", q(p, "msg"));
			}
			case "tiket_delete" -> {
				if (!waiting) throw new Fail(2, "Tiket yang sudah diproses tidak bisa dihapus");
				tk.remove(at);
			}
			case "tiket_confirm" -> {
				if (!waiting) throw new Fail(2, "Tiket sudah diproses");
				t.put("status", "OK").put("subtitle", "Deposit berhasil");
				mutate(a, t.getLong("amount"), "Deposit " + t.get("source"), t.getString("id"), "deposit");
				add(a, "jumlah_topup", 1);
				add(a, "omset_topup", t.getLong("amount"));
			}
		}
		r.put("result", new JSONArray(newest(tk)));
	}
}
