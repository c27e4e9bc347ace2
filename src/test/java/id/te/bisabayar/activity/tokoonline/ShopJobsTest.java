/*
 * Exercises the online shop end to end against the server AppHost starts before each test: entry
 * and sign-in, browsing, checkout, order follow-up, addresses and cart pricing. Each test begins
 * from a fresh app through ShopSteps. It either enters shop mode with the app account or opens the
 * shop from the app's home menu. From there it acts only through shown texts and view ids. Results
 * are checked on screen texts, toasts, the local stores AppDatabaseHelper and SessionManager, and
 * the server's account data. Prices, weights and coupon limits come from the server's data, so the
 * expected totals are traced from those figures.
 */
package id.te.bisabayar.activity.tokoonline;

import static id.te.bisabayar.activity.tokoonline.ShopSteps.address;
import static id.te.bisabayar.activity.tokoonline.ShopSteps.back;
import static id.te.bisabayar.activity.tokoonline.ShopSteps.cart;
import static id.te.bisabayar.activity.tokoonline.ShopSteps.click;
import static id.te.bisabayar.activity.tokoonline.ShopSteps.enterAsAppUser;
import static id.te.bisabayar.activity.tokoonline.ShopSteps.enterFromAppMenu;
import static id.te.bisabayar.activity.tokoonline.ShopSteps.press;
import static id.te.bisabayar.activity.tokoonline.ShopSteps.search;
import static id.te.bisabayar.activity.tokoonline.ShopSteps.tab;
import static id.te.bisabayar.activity.tokoonline.ShopSteps.tap;
import static id.te.bisabayar.activity.tokoonline.ShopSteps.texts;
import static id.te.bisabayar.activity.tokoonline.ShopSteps.toast;
import static id.te.bisabayar.activity.tokoonline.ShopSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import id.te.bisabayar.AppHost;
import id.te.bisabayar.R;
import id.te.bisabayar.activity.DepositActivity;

import app.prefs.AppDatabaseHelper;
import store.SessionManager;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The online shop's jobs from the program's start against the stand-in server, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

	@Before
	public void server() {
		AppHost.startServer();
	}

	@After
	public void stop() {
		AppHost.stopServer();
	}

	@Test
	public void enterTheShopAndSignInEachWay() {
		// from the app's menu, signed in with the app account: the shop opens at once
		Activity shop = enterFromAppMenu();
		// Coming from the app menu with a signed-in app account, the shop opens straight to its
		// categories with no provider screen.
		assertTrue(texts(shop).contains("Pakaian (2)"));
		// switching account shows the providers again
		tab(shop, R.id.menu_profile);
		// Ganti akun drops the shop session, so SessionManager is no longer valid and the provider
		// choices are shown again.
		Activity fresh = tap(shop, "Ganti akun");
		assertEquals(List.of("Keranjang", "Login Loket", "Google", "Nomor HP"), texts(fresh));
		assertFalse(SessionManager.getInstance().isValid());
		// Google: the stand-in for Google's sign-in service hands back the signed-in account
		AppHost.clickText(fresh, "Google");
		AppHost.run(300);
		Intent signIn = shadowOf(fresh).getNextStartedActivity();
		assertEquals(SignInHubActivity.class.getName(), signIn.getComponent().getClassName());
		GoogleSignInAccount account = GoogleSignInAccount.zaa("110248495921", null, "ani@gmail.com", "Ani", "Ani", null, null,
				System.currentTimeMillis() / 1000 + 3600, "ani", new HashSet<>());
		shadowOf(fresh).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
		AppHost.run(1500);
		assertTrue(texts(fresh).contains("Login berhasil, selamat berbelanja"));
		press(fresh, "Tutup");
		tab(fresh, R.id.menu_profile);
		assertTrue(texts(fresh).contains("ani@gmail.com"));
		// phone: a code is sent, an empty code is refused, resend waits 60 s, the right code signs in
		Activity again = tap(fresh, "Ganti akun");
		press(again, "Nomor HP");
		type(again, android.R.id.input, "081299990000");
		Activity verify = tap(again, "Lanjutkan");
		// The number is typed into the input dialog, and the verify screen confirms the code was
		// sent to it.
		assertTrue(texts(verify).contains("Kode OTP telah dikirim ke 081299990000"));
		press(verify, "Tutup");
		click(verify, R.id.btnVerifySmsCode);
		assertEquals("Silakan masukkan kode verifikasi", toast());
		Button resend = verify.findViewById(R.id.btnResendCode);
		assertFalse(resend.isEnabled());
		// idleFor advances the main looper by 61 seconds, past the 60-second wait, which
		// re-enables the resend button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(resend.isEnabled());
		// The expected code is looked up on the server under the shop: prefix plus the phone
		// number.
		type(verify, R.id.etVerificationCode, AppHost.server.otp("shop:081299990000"));
		click(verify, R.id.btnVerifySmsCode);
		press(verify, "Tutup");
		// After the success dialog is closed, the app moves on; back() resumes that screen so the
		// profile tab shows the new number.
		Activity signedIn = AppHost.follow(verify, 3000);
		back(signedIn);
		tab(signedIn, R.id.menu_profile);
		assertTrue(texts(signedIn).contains("081299990000"));
	}

	@Test
	public void browseSearchSortAndFilter() {
		Activity home = enterAsAppUser();
		assertTrue(texts(home).containsAll(List.of("Pakaian (2)", "Elektronik (2)", "Lelang (2)", "Aksesoris (1)")));
		// A category with one product lists exactly these texts in screen order, including the
		// bar's search and cart labels.
		assertEquals(List.of("Urutkan", "Filter", "Gelang Kayu", "Rp 15.000", "Aksesoris", "Cari", "Keranjang"), texts(tap(home, "Aksesoris")));
		// a keyword from the search bar, four (the config's per_page) at a time
		Activity list = search(home, "a");
		RecyclerView products = list.findViewById(R.id.list);
		assertEquals(4, products.getAdapter().getItemCount());
		// The idle scroll state is sent by reflection as if a scroll had ended, which loads the
		// next page and takes the count from 4 to 7.
		ReflectionHelpers.callInstanceMethod(products, "dispatchOnScrollStateChanged", ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
		AppHost.run(1500);
		assertEquals(7, products.getAdapter().getItemCount());
		click(list, R.id.list_sort);
		// Termurah puts the cheaper item first, so the 15.000 bracelet comes before the 35.000
		// earphone.
		press(list, "Termurah");
		press(list, "Terapkan");
		AppHost.run(1000);
		List<String> sorted = texts(list);
		assertTrue(sorted.indexOf("Gelang Kayu") < sorted.indexOf("Earphone Bekas"));
		// price range and condition "Second" (picked from the condition list)
		click(list, R.id.list_filter);
		type(list, R.id.edtHargaMin, "30000");
		type(list, R.id.edtHargaMax, "100000");
		// The condition card is inside the filter dialog and opens its own screen. That screen's
		// Terapkan returns to the dialog, and the dialog's Terapkan then runs the query.
		AppHost.tap(AppHost.dialog(list).findViewById(R.id.cardKondisi));
		Activity conditions = AppHost.follow(list, 3000);
		press(conditions, "Second");
		press(conditions, "Terapkan");
		AppHost.follow(conditions, 3000);
		press(list, "Terapkan");
		AppHost.run(1000);
		// Only the 35.000 second-hand item fits the 30.000 to 100.000 range and the condition, and
		// the keyword a stays in the bar.
		assertEquals(List.of("Urutkan", "Filter", "Earphone Bekas", "Rp 35.000", "a", "Cari", "Keranjang"), texts(list));
		// a sold-out product cannot be bought
		Activity soldOut = tap(list, "Earphone Bekas");
		assertTrue(texts(soldOut).contains("Habis"));
		// Beli on a sold-out product gives a toast instead of the order screen.
		tap(soldOut, "Beli");
		assertEquals("Maaf barang sudah habis", toast());
		// details with variations, wholesale tiers and stock; the photo and the reviews
		Activity detail = tap(home, "Kaos Polos Hitam");
		// The detail shows each variation with its price, the 3 - 10 wholesale band at 42.000, and
		// the stock count.
		assertTrue(texts(detail).containsAll(List.of("M - Rp 45.000", "XL - Rp 50.000", "3 - 10", "Rp 42.000", "Tersedia (50)")));
		assertEquals(UlasanBarangActivity.class, click(detail, R.id.btn_lihat_komentar).getClass());
	}

	@Test
	public void checkOutTwoProductsWithBalanceAndCoupon() throws Exception {
		Activity home = enterAsAppUser();
		// Two + presses per product give the quantity of 3 that the total below uses.
		for (String product : List.of("Kaos Polos Hitam", "Celana Sarung")) {
			Activity order = tap(tap(home, product), "Beli");
			press(order, "+");
			press(order, "+");
			click(order, R.id.add_to_cart_button);
		}
		// 3 x Rp 42.000 (wholesale tier) + 3 x Rp 52.000
		Activity cart = cart(home);
		// 3 × 42.000 = 126.000 plus 3 × 52.000 = 156.000 gives 282.000.
		assertTrue(texts(cart).contains("Rp 282.000"));
		Activity shipping = click(cart, R.id.btn_bayar);
		click(shipping, R.id.checkout_button);
		// Checkout is refused until a courier is set; once the address is saved, a service with
		// its fee appears.
		assertEquals("Silakan pilih kurir terlebih dahulu", toast());
		address(click(shipping, R.id.change_address_text), "Ani", "Jawa Barat", "Kota Bandung", "Coblong");
		// 1500 g counts as 2 kg
		assertTrue(texts(shipping).contains("JNE REG Rp 18.000 (2-3 hari kerja)"));
		// confirming without a change keeps the chosen service
		click(click(shipping, R.id.courier_button), R.id.btn_pilih);
		assertTrue(texts(shipping).contains("JNE REG Rp 18.000 (2-3 hari kerja)"));
		Activity couriers = click(shipping, R.id.courier_button);
		press(couriers, "POS Indonesia");
		click(couriers, R.id.btn_pilih);
		// An unknown code opens an error dialog, which is closed before the valid code is tried.
		type(shipping, R.id.coupon_code_input, "SALAH");
		click(shipping, R.id.apply_coupon_button);
		assertTrue(texts(shipping).contains("Maaf voucher tidak valid"));
		press(shipping, "Tutup");
		type(shipping, R.id.coupon_code_input, "DISKON10");
		click(shipping, R.id.apply_coupon_button);
		press(shipping, "Tutup");
		// 10% capped at Rp 20.000
		assertTrue(texts(shipping).containsAll(List.of("- Rp 20.000", "Rp 276.000")));
		Activity balance = tap(tap(shipping, "Pilih metode pembayaran"), "Saldo");
		// The balance screen shows the account's 500.000 before paying.
		assertTrue(texts(balance).contains("Rp 500.000"));
		click(balance, R.id.confirmButton);
		press(shipping, "Sama dengan data akun");
		Activity done = click(shipping, R.id.checkout_button);
		assertTrue(texts(done).containsAll(List.of("Pemesanan Berhasil", "Diproses", "Rp 276.000", "Saldo")));
		// The server balance drops by the total, 500.000 − 276.000 = 224.000, and the local cart
		// quantity returns to 0.
		assertEquals(224000, AppHost.server.account("tiger").getLong("saldo"));
		assertEquals(0, AppDatabaseHelper.getInstance().getCartTotalQuantity());
	}

	@Test
	public void followAnOrderConfirmCancelReceiveAndComplain() {
		// from the app's menu (its home has loaded the deposit settings)
		Activity home = enterFromAppMenu();
		Activity order = tap(tap(home, "Powerbank"), "Beli");
		// Three + presses raise the quantity until the total passes the 500.000 balance.
		for (int i = 0; i < 3; i++) press(order, "+");
		click(order, R.id.add_to_cart_button);
		Activity shipping = click(cart(home), R.id.btn_bayar);
		address(click(shipping, R.id.change_address_text), "Budi", "Jawa Timur", "Kota Surabaya", "Gubeng");
		// Rp 600.000 is more than the balance: top up first, or pay by transfer
		Activity methods = tap(shipping, "Pilih metode pembayaran");
		Activity balance = tap(methods, "Saldo");
		click(balance, R.id.confirmButton);
		// Paying from the balance is refused with a toast. The deposit button opens
		// DepositActivity, and both it and the balance screen are finished to get back to the
		// method list.
		assertEquals("Maaf saldo Anda tidak mencukupi, silakan lakukan deposit", toast());
		Activity deposit = click(balance, R.id.depositButton);
		assertEquals(DepositActivity.class, deposit.getClass());
		deposit.finish();
		AppHost.follow(deposit, 1000);
		balance.finish();
		AppHost.follow(balance, 1000);
		// With a bank transfer, the buyer name and address are typed by hand before checkout.
		click(tap(methods, "Transfer Bank"), R.id.confirm);
		type(shipping, R.id.buyer_name_input, "Budi");
		type(shipping, R.id.buyer_address_input, "Surabaya");
		click(shipping, R.id.checkout_button);
		// the order in the Transaksi tab, found by status and keyword
		tab(home, R.id.menu_market_tabs);
		assertTrue(texts(home).contains("Powerbank 10000mAh"));
		type(home, R.id.ed_cari, "Powerbank");
		((Spinner) home.findViewById(R.id.sp_status)).setSelection(4);
		click(home, R.id.btn_cari);
		assertFalse(texts(home).contains("Powerbank 10000mAh"));
		((Spinner) home.findViewById(R.id.sp_status)).setSelection(0);
		click(home, R.id.btn_cari);
		Activity detail = tap(home, "Powerbank 10000mAh");
		// confirm the transfer: the date is required
		Activity confirm = click(detail, R.id.btnKonfirmasiPembayaran);
		// Submitting with no date sets the field's error; a bank and a date are then picked before
		// submitting again.
		click(confirm, R.id.btnSubmit);
		assertEquals("Wajib diisi", confirm.<android.widget.EditText>findViewById(R.id.edtDate).getError().toString());
		click(confirm, R.id.edtBank);
		press(confirm, "BRI");
		click(confirm, R.id.edtDate);
		press(confirm, "Pilih");
		click(confirm, R.id.btnSubmit);
		press(confirm, "Tutup");
		AppHost.follow(confirm, 3000);
		// After the confirmation screen closes, the detail shows the waiting status.
		assertTrue(texts(detail).contains("Menunggu Verifikasi"));
		// cancel with a reason
		click(detail, R.id.btnBatalkanPesanan);
		type(detail, android.R.id.input, "salah pilih");
		press(detail, "Ya");
		AppHost.run(1000);
		press(detail, "Tutup");
		AppHost.run(1000);
		assertTrue(texts(detail).contains("Dibatalkan"));
		// receive and review, complain
		assertEquals(UlasBarangActivity.class, click(click(detail, R.id.btnTerimaPaket), R.id.ulas_barang_button).getClass());
		Activity complaints = click(detail, R.id.btnKomplain);
		assertEquals(DetailKomplainActivity.class, tap(complaints, "Detail").getClass());
		assertEquals(IsiKomplainActivity.class, click(complaints, R.id.btnButton).getClass());
	}

	@Test
	public void addEditChooseAndDeleteAddresses() {
		Activity home = enterAsAppUser();
		tab(home, R.id.menu_profile);
		Activity list = tap(home, "Alamat");
		Activity form = tap(list, "Tambah alamat");
		// empty fields and a city before its province are refused
		click(form, R.id.save_button);
		assertEquals("Wajib diisi", form.<android.widget.EditText>findViewById(R.id.name_input).getError().toString());
		click(form, R.id.city_input);
		assertEquals("Silakan pilih propinsi terlebih dahulu", toast());
		address(form, "Ani", "Jawa Barat", "Kota Bandung", "Coblong");
		// The second address is added from the list, and back() resumes the list so both names
		// show.
		address(tap(list, "Tambah alamat"), "Budi", "Jawa Timur", "Kota Surabaya", "Gubeng");
		back(list);
		assertTrue(texts(list).containsAll(List.of("Ani", "Budi")));
		// the first address is the primary one and cannot be deleted
		AppHost.tap(list.findViewById(R.id.actionButton1));
		assertEquals("Alamat utama tidak bisa dihapus", toast());
		// find() keeps the last matching text, so this Ubah belongs to the last row, the second
		// address; that is why the edited street appears with Gubeng.
		Activity edit = tap(list, "Ubah");
		type(edit, R.id.address_input, "Jl. Pemuda 9");
		click(edit, R.id.save_button);
		back(list);
		assertTrue(texts(list).stream().anyMatch(t -> t.startsWith("Jl. Pemuda 9, Gubeng")));
		// Budi becomes primary, then Ani can go
		AppHost.tap(((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(1).findViewById(R.id.imageView));
		press(list, "Ya");
		assertEquals("Budi", AppDatabaseHelper.getInstance().getPrimaryAddress().getName());
		press(list, "Hapus");
		press(list, "Ya");
		assertFalse(texts(list).contains("Ani"));
	}

	@Test
	public void wholesaleTierAndVariationSetTheCartPrice() {
		Activity home = enterAsAppUser();
		// One + gives quantity 2, below the 3 - 10 band, so the M price applies: 2 × 45.000 =
		// 90.000.
		Activity order = tap(tap(home, "Kaos Polos Hitam"), "Beli");
		press(order, "+");
		click(order, R.id.add_to_cart_button);
		assertTrue(texts(cart(home)).contains("Rp 90.000"));
		order = tap(tap(home, "Kaos Polos Hitam"), "Beli");
		// Reopening the order screen starts from the cart's quantity, read as the text just before
		// +.
		assertEquals("2", texts(order).get(texts(order).indexOf("+") - 1));
		// One more + reaches 3, inside the wholesale band: 3 × 42.000 = 126.000.
		press(order, "+");
		click(order, R.id.add_to_cart_button);
		Activity cart = cart(home);
		assertTrue(texts(cart).contains("Rp 126.000"));
		Activity edit = tap(cart, "Ubah");
		// Switching to XL uses that variation's price instead of the tier: 3 × 50.000 = 150.000.
		press(edit, "XL");
		click(edit, R.id.add_to_cart_button);
		assertTrue(texts(cart).contains("Rp 150.000"));
	}
}
