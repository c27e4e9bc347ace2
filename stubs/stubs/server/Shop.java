// Stand-in for the app's online-shop API (ecommerce_url): products, regions, shipping cost, coupons, checkout,
// orders and auction bids, answered as {code:"ok", data} from the catalog and in-memory orders. Part of the
// stand-in backend started by Server.
package stubs.server;

import static stubs.server.Server.list;
import static stubs.server.Server.now;
import static stubs.server.Server.q;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Shop {
	private static final String[] COLORS = {"Menunggu Pembayaran", "#FF9800", "Menunggu Verifikasi", "#2196F3", "Diproses", "#3F51B5",
			"Dikirim", "#009688", "Selesai", "#4CAF50", "Dibatalkan", "#F44336"};
	private final Server s;
	private final JSONArray orders = new JSONArray();

	Shop(Server s) {
		this.s = s;
	}

	/** Seeds the auction sales of the catalog (bought by the recipient's phone; the seller's account sees them too). */
	void seed() throws Exception {
		for (JSONObject o : list(sh().optJSONArray("sales"))) {
			setStatus(o.put("owner", "p:" + o.get("hp_penerima")), o.getString("status"));
			orders.put(o);
		}
	}

	private JSONObject sh() throws Exception {
		return s.cat.getJSONObject("shop");
	}

	private static JSONObject ok(Object data) throws Exception {
		return new JSONObject().put("code", "ok").put("data", data);
	}

	private static JSONObject info(String text) throws Exception {
		return ok(new JSONObject().put("info", text));
	}

	private static long num(String v, long def) {
		return v.matches("\\d+(\\.\\d+)?") ? (long) Double.parseDouble(v) : def;
	}

	/** Owner of the shop session: "u:<user>" for an app login, "p:<phone>" / "g:<email>" for shop sign-ins. */
	private String owner(JSONObject p) {
		JSONObject ses = s.sessions.get(q(p, "token_session"));
		return ses != null ? "u:" + ses.optString("user") : s.shopSessions.get(q(p, "token_session"));
	}

	/** The catalog product with its image, link and (auctions) end time filled in. */
	private JSONObject product(long id) throws Exception {
		for (JSONObject pr : list(sh().getJSONArray("products")))
			if (pr.getLong("id") == id) {
				if (!pr.has("thumbnail")) pr.put("thumbnail", new JSONArray().put(s.url("/img/" + pr.get("kode") + ".png"))).put("link", s.url("/produk/" + id));
				if (pr.has("end_hours") && !pr.has("end_time")) pr.put("end_time", System.currentTimeMillis() + pr.getLong("end_hours") * 3600000);
				return pr;
			}
		return null;
	}

	/** One page when the request asks for a page, else every match (the category previews). */
	private static JSONObject page(List<JSONObject> l, JSONObject p, int per) throws Exception {
		if (!p.has("page")) return ok(new JSONArray(l)).put("next_page", false);
		per = p.optInt("per_page", per) > 0 ? p.optInt("per_page", per) : per;
		int from = (Math.max(1, p.optInt("page", 1)) - 1) * per;
		JSONArray a = new JSONArray();
		for (int i = from; i < Math.min(l.size(), from + per); i++) a.put(l.get(i));
		return ok(a).put("next_page", l.size() > from + per);
	}

	private long ongkir(String code, String service, long weight) throws Exception {
		for (JSONObject c : list(sh().getJSONArray("courier")))
			for (JSONObject sv : list(c.getJSONArray("services")))
				if (c.getString("code").equalsIgnoreCase(code) && sv.getString("service").equalsIgnoreCase(service))
					return sv.getLong("per_kg") * Math.max(1, (weight + 999) / 1000);
		return -1;
	}

	private JSONObject coupon(String code) throws Exception {
		for (JSONObject c : list(sh().getJSONArray("coupons"))) if (c.getString("code").equalsIgnoreCase(code)) return c;
		throw new Core.Fail(1, "Kode voucher " + code + " tidak valid");
	}

	private static long discount(JSONObject c, long sub) throws Exception {
		return c.has("percent") ? Math.min(sub * c.getLong("percent") / 100, c.optLong("max", sub)) : Math.min(c.getLong("value"), sub);
	}

	/** Cart lines priced as the app does: variant price, else wholesale tier, else the product price. */
	private JSONObject cart(JSONArray items) throws Exception {
		JSONArray lines = new JSONArray();
		long sub = 0, weight = 0;
		for (JSONObject it : list(items)) {
			JSONObject pr = product(it.optLong("id"));
			int qty = it.optInt("qty");
			if (pr == null || qty <= 0) throw new Core.Fail(1, "Barang " + it.optString("title") + " tidak valid");
			if (qty > pr.optInt("stok_jumlah", 999)) throw new Core.Fail(1, "Stok " + pr.get("title") + " tidak cukup");
			long unit = pr.getLong("harga");
			for (JSONObject g : list(pr.optJSONArray("harga_grosir"))) if (qty >= g.getInt("min") && qty <= g.getInt("max")) unit = g.getLong("price");
			for (JSONObject v : list(it.optJSONArray("variasi"))) if (v.optLong("harga") > 0) unit = v.optLong("harga");
			sub += unit * qty;
			weight += pr.getLong("berat") * qty;
			lines.put(new JSONObject().put("id", pr.get("id")).put("qty", qty).put("title", pr.get("title")).put("sub_total", unit * qty)
					.put("catatan", it.optString("catatan")).put("image", pr.getJSONArray("thumbnail").get(0)));
		}
		if (lines.length() == 0) throw new Core.Fail(1, "Keranjang belanja kosong");
		return new JSONObject().put("cart", lines).put("sub", sub).put("weight", weight);
	}

	JSONObject order(String invoice, String who) throws Exception {
		for (JSONObject o : list(orders)) if (o.getString("invoice").equals(invoice) && (who == null || who.equals(o.getString("owner")) || who.equals("u:" + o.optString("seller")))) return o;
		throw new Core.Fail(404, "Transaksi " + invoice + " tidak ditemukan");
	}

	void setStatus(JSONObject o, String st) throws Exception {
		o.put("status", st).put("color", "#607D8B").put("show_confirm_btn", st.equals("Menunggu Pembayaran")).put("show_cancel_btn", st.startsWith("Menunggu"));
		for (int i = 0; i < COLORS.length; i += 2) if (COLORS[i].equals(st)) o.put("color", COLORS[i + 1]);
	}

	private void restock(JSONObject o, int sign) throws Exception {
		for (JSONObject l : list(o.getJSONArray("cart"))) {
			JSONObject pr = product(l.getLong("id"));
			if (pr.optString("stok_jumlah").matches("\\d+")) pr.put("stok_jumlah", "" + (pr.getInt("stok_jumlah") + sign * l.getInt("qty")));
		}
	}

	JSONObject handle(JSONObject p, String suffix) throws Exception {
		String cmd = !q(p, "cmd").isEmpty() ? q(p, "cmd") : !q(p, "action").isEmpty() ? q(p, "action") : suffix;
		try {
			if (!s.signed(p, "YOUR_API_SECRET")) throw new Core.Fail(403, "Signature tidak valid");
			return run(cmd, p, sh());
		} catch (Core.Fail f) {
			return new JSONObject().put("code", "error").put("msg", f.getMessage()).put("next_page", false).put("data", new JSONObject().put("info", f.getMessage()));
		}
	}

	private JSONObject run(String cmd, JSONObject p, JSONObject sh) throws Exception {
		switch (cmd) {
			case "config" -> {
				JSONArray cats = new JSONArray(sh.getJSONArray("category").toString()), cour = new JSONArray();
				for (JSONObject c : list(cats)) {
					int n = 0;
					for (JSONObject pr : list(sh.getJSONArray("products"))) n += pr.getJSONArray("categories").toString().contains("\"" + c.getString("name") + "\"") ? 1 : 0;
					c.put("count", n);
				}
				for (JSONObject c : list(sh.getJSONArray("courier"))) cour.put(new JSONObject().put("code", c.get("code")).put("name", c.get("name")).put("icon", c.get("icon")));
				return ok(new JSONObject().put("category", cats).put("sort", sh.get("sort")).put("config", new JSONObject().put("per_page", sh.getInt("per_page")))
						.put("courier", cour).put("payment", sh.get("payment")).put("status_trx", sh.get("status_trx")).put("account_type", sh.get("account_type")));
			}
			case "product" -> {
				String fc = "," + q(p, "filter_category").replace(" ", "") + ",", kw = q(p, "filter_home").toLowerCase(), kond = q(p, "filter_kondisi"), sort = q(p, "sort");
				long min = num(q(p, "filter_min_harga"), 0), max = num(q(p, "filter_max_harga"), Long.MAX_VALUE);
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject pr : list(sh.getJSONArray("products"))) {
					boolean in = fc.equals(",,");
					for (JSONObject c : list(sh.getJSONArray("category")))
						in |= fc.contains("," + c.getString("id") + ",") && pr.getJSONArray("categories").toString().contains("\"" + c.getString("name") + "\"");
					long h = pr.getLong("harga");
					if (in && h >= min && h <= max && pr.getString("title").toLowerCase().contains(kw) && (kond.isEmpty() || kond.equals(pr.getString("kondisi"))))
						l.add(product(pr.getLong("id")));
				}
				l.sort(sort.equals("Termurah") ? Comparator.comparingLong((JSONObject o) -> o.optLong("harga"))
						: sort.equals("Termahal") ? Comparator.comparingLong((JSONObject o) -> -o.optLong("harga"))
						: sort.equals("Terpopuler") ? Comparator.comparingLong((JSONObject o) -> -o.optLong("view_count"))
						: Comparator.comparing((JSONObject o) -> o.optString("date")).reversed());
				return page(l, p, sh.getInt("per_page"));
			}
			case "ongkir-province", "ongkir-city", "ongkir-subdistrict" -> {
				JSONArray out = new JSONArray();
				for (JSONObject pv : list(sh.getJSONArray("regions"))) {
					if (cmd.endsWith("province")) out.put(new JSONObject().put("province_id", pv.get("province_id")).put("province", pv.get("province")));
					for (JSONObject c : list(pv.getJSONArray("cities"))) {
						if (cmd.endsWith("city") && pv.getString("province_id").equals(q(p, "province_id")))
							out.put(new JSONObject().put("city_id", c.get("city_id")).put("type", c.get("type")).put("city_name", c.get("city_name")));
						if (cmd.endsWith("subdistrict") && c.getString("city_id").equals(q(p, "city_id"))) for (Object d : list(c.getJSONArray("subdistricts"))) out.put(d);
					}
				}
				return ok(out);
			}
			case "login" -> {
				String type = q(p, "type"), hp = q(p, "phone").replaceAll("\\D", ""), code = q(p, "code"), token = Server.md5(type + s.rnd.nextLong());
				if (type.equals("phone")) {
					if (hp.length() < 9) throw new Core.Fail(1, "Nomor HP tidak valid");
					if (code.isEmpty()) {
						s.otps.put("shop:" + hp, String.format("%06d", s.rnd.nextInt(1000000)));
						System.out.println("[stub server] OTP shop:" + hp + ": " + s.otps.get("shop:" + hp));
						return info("Kode OTP telah dikirim ke " + hp);
					}
					if (!code.equals(s.otps.get("shop:" + hp))) throw new Core.Fail(1, "Kode OTP salah atau kedaluwarsa");
					s.otps.remove("shop:" + hp);
					s.shopSessions.put(token, "p:" + hp);
				} else if (type.equals("google") && !q(p, "email").isEmpty()) {
					s.shopSessions.put(token, "g:" + q(p, "email"));
				} else {
					throw new Core.Fail(1, "Metode login tidak didukung");
				}
				return ok(new JSONObject().put("info", "Login berhasil, selamat berbelanja").put("token_session", token));
			}
			case "ongkir_price" -> {
				long w = Math.max(1, p.optLong("weight", 1000));
				String codes = "," + q(p, "courier") + ",";
				JSONArray out = new JSONArray();
				for (JSONObject c : list(sh.getJSONArray("courier"))) {
					if (!codes.equals(",,") && !codes.contains("," + c.getString("code") + ",")) continue;
					JSONArray costs = new JSONArray();
					for (JSONObject sv : list(c.getJSONArray("services")))
						costs.put(new JSONObject().put("service", sv.get("service")).put("description", sv.get("service"))
								.put("cost", new JSONArray().put(new JSONObject().put("value", ongkir(c.getString("code"), sv.getString("service"), w)).put("etd", sv.get("etd")))));
					out.put(new JSONObject().put("code", c.get("code")).put("name", c.get("name")).put("logo", c.get("icon")).put("costs", costs));
				}
				return ok(new JSONObject().put("courier", out));
			}
		}
		String who = owner(p);
		if (who == null) throw new Core.Fail(401, "Sesi belanja tidak valid, silakan login ulang");
		switch (cmd) {
			case "coupon" -> {
				JSONObject c = coupon(q(p, "coupon_code"));
				return ok(new JSONObject().put("coupon_value", discount(c, cart(p.optJSONArray("cart")).getLong("sub"))).put("coupon_description", c.get("description")));
			}
			case "checkout" -> {
				JSONObject c = cart(p.optJSONArray("cart")), cr = p.optJSONObject("courier"), addr = p.optJSONObject("alamat_pengiriman");
				if (cr == null || addr == null) throw new Core.Fail(1, "Alamat pengiriman dan kurir wajib dipilih");
				long sub = c.getLong("sub"), ship = ongkir(cr.optString("code"), cr.optString("service"), c.getLong("weight"));
				if (ship < 0) throw new Core.Fail(1, "Layanan kurir tidak tersedia");
				long disc = q(p, "coupon_code").isEmpty() ? 0 : discount(coupon(q(p, "coupon_code")), sub), total = sub + ship - disc;
				String met = q(p, "metode_pembayaran"), now = now(), inv = "INV" + now.substring(0, 10).replace("-", "") + (++s.seq);
				boolean saldo = met.equalsIgnoreCase("saldo");
				JSONObject acc = who.startsWith("u:") ? s.accounts.get(who.substring(2)) : null;
				if (saldo && acc == null) throw new Core.Fail(1, "Pembayaran dengan saldo hanya untuk pengguna aplikasi");
				if (saldo && acc.getLong("saldo") < total) throw new Core.Fail(2, "Saldo Anda tidak mencukupi");
				long unik = saldo ? 0 : 1 + s.rnd.nextInt(999);
				StringBuilder banks = new StringBuilder();
				for (JSONObject pay : list(sh.getJSONArray("payment")))
					for (JSONObject b : list(pay.getJSONArray("account"))) banks.append(b.get("bank")).append(" ").append(b.get("norek")).append(" a.n. ").append(b.get("an")).append("\n");
				JSONObject o = new JSONObject().put("owner", who).put("invoice", inv).put("name", !q(p, "nama_pemesan").isEmpty() ? q(p, "nama_pemesan") : acc != null ? acc.get("nama") : who.substring(2))
						.put("date", now.substring(0, 10)).put("time", now.substring(11))
						.put("batas_pembayaran", LocalDateTime.now().plusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))
						.put("total_belanja", sub).put("ongkir_cost", ship).put("coupon_value", disc).put("kode_unik", unik).put("total_bayar", total + unik)
						.put("catatan", q(p, "catatan_tambahan")).put("Instruksi_pembayaran", saldo ? "Dibayar dengan saldo" : "Transfer tepat Rp " + (total + unik) + " ke salah satu rekening berikut:")
						.put("info_pembayaran", saldo ? "" : banks.toString().trim()).put("berita_pembayaran", inv).put("nama_penerima", addr.optString("nama_penerima"))
						.put("alamat_penerima", (addr.optString("alamat") + " " + addr.optString("kodepos")).trim()).put("hp_penerima", addr.optString("telp_penerima"))
						.put("ongkir_info", cr.optString("code").toUpperCase() + " " + cr.optString("service")).put("metode_pembayaran", met).put("cart", c.get("cart"));
				if (saldo) s.core.mutate(acc, -total, "Belanja " + inv, inv, "belanja");
				restock(o, -1);
				setStatus(o, saldo ? "Diproses" : "Menunggu Pembayaran");
				orders.put(o);
				return ok(o);
			}
			case "trx_list" -> {
				String fs = q(p, "filter_status"), kw = q(p, "filter_home").toLowerCase();
				List<JSONObject> l = new ArrayList<>();
				List<JSONObject> all = list(orders);
				Collections.reverse(all);
				for (JSONObject o : all) {
					JSONArray c = o.getJSONArray("cart");
					if (o.getString("owner").equals(who) && (fs.isEmpty() || fs.equals(o.getString("status"))) && (o.getString("invoice") + c).toLowerCase().contains(kw))
						l.add(new JSONObject().put("invoice", o.get("invoice")).put("status", o.get("status")).put("date", o.get("date")).put("time", o.get("time"))
								.put("image", c.getJSONObject(0).get("image")).put("title", c.getJSONObject(0).get("title") + (c.length() > 1 ? " +" + (c.length() - 1) + " lainnya" : ""))
								.put("sub_title", c.length() + " barang").put("total_pembayaran", o.get("total_bayar")).put("color", o.get("color")));
				}
				return page(l, p, 10);
			}
			case "trx_detail" -> {
				return ok(order(q(p, "invoice"), who));
			}
			case "trx_cancel" -> {
				JSONObject o = order(q(p, "invoice"), who);
				if (!o.getBoolean("show_cancel_btn")) throw new Core.Fail(1, "Transaksi " + o.get("invoice") + " tidak dapat dibatalkan");
				o.put("catatan", (o.getString("catatan") + "\nAlasan batal: " + q(p, "catatan")).trim());
				restock(o, 1);
				setStatus(o, "Dibatalkan");
				return info("Transaksi " + o.get("invoice") + " telah dibatalkan");
			}
			case "payment_confirm" -> {
				JSONObject o = order(q(p, "invoice"), who);
				if (!o.getBoolean("show_confirm_btn")) throw new Core.Fail(1, "Transaksi " + o.get("invoice") + " tidak menunggu pembayaran");
				o.put("konfirmasi", new JSONObject().put("name", q(p, "name")).put("total", q(p, "total")).put("method", q(p, "method")).put("date", q(p, "date")));
				setStatus(o, "Menunggu Verifikasi");
				return info("Konfirmasi pembayaran " + o.get("invoice") + " diterima dan sedang diverifikasi");
			}
			case "bid" -> {
				JSONObject pr = product(p.optLong("id", p.optLong("product_id")));
				long amt = (long) p.optDouble("bid", p.optDouble("amount", 0)), min = pr == null ? 0 : pr.getLong("harga") + 15000;
				if (pr == null || !pr.has("end_time")) throw new Core.Fail(1, "Barang lelang tidak ditemukan");
				if (pr.getLong("end_time") < System.currentTimeMillis()) throw new Core.Fail(1, "Lelang sudah berakhir");
				if (amt < min) throw new Core.Fail(1, "Bid minimal Rp " + min);
				pr.put("harga", "" + amt).put("bids", (pr.has("bids") ? pr.getJSONArray("bids") : new JSONArray()).put(new JSONObject().put("owner", who).put("amount", amt).put("date", now())));
				return info("Bid Rp " + amt + " untuk " + pr.get("title") + " diterima");
			}
		}
		throw new Core.Fail(400, "Perintah " + cmd + " tidak dikenal");
	}
}
