/*
 * Each test logs in as tiger, reaches a job screen by taps, and checks both what the screen shows
 * and the server's account record. The helpers at the end act as a user's hands. go finds a view
 * by its text in the top dialog or the screen, climbs to a clickable parent, taps it and follows
 * to whatever screen results. send, rowMenu and fromSheet chain such taps for the transfer form, a
 * ticket's popup and the Lainnya menu. Tiger starts with 500000, as the sums in the asserts show.
 */
package id.te.bisabayar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppDatabaseHelper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import id.te.bisabayar.AppHost;
import id.te.bisabayar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import model.ChatMessage;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 23–29 (top up, transfer, mutations, price list, bonus, SMS history, downline) as member tiger, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BalanceJobsTest {

	@Before
	public void server() {
		AppHost.startServer();
	}

	@After
	public void stop() {
		AppHost.stopServer();
	}

	@Test
	public void topUpWithTicketAndVoucher() throws Exception {
		// Deposit is tapped twice: once on home to open the screen, then on the screen to make a
		// ticket.
		Activity dep = go(home(), "Deposit");
		((Spinner) dep.findViewById(R.id.second_spinner)).setSelection(1); // Rp 100.000 to the first bank
		go(dep, "Deposit");
		// The ticket amount is the chosen 100000 plus a unique code, so it lies strictly between
		// 100000 and 101000.
		long amount = AppHost.server.account("tiger").getJSONArray("tickets").getJSONObject(0).getLong("amount");
		assertTrue(amount > 100000 && amount < 101000); // with its unique code
		assertTrue(seen(dep, "Transfer tepat Rp " + amount + " ke BCA 1234567890 a.n. PT Loket Nusantara sebelum 24 jam"));
		go(dep, "Riwayat Deposit");
		// Confirming the ticket credits its exact amount; for example, 500000 plus 100123 gives
		// 600123.
		rowMenu(dep, "Konfirmasi");
		assertEquals(500000 + amount, saldo("tiger"));
		assertTrue(AppHost.screenTexts(dep).contains("OK")); // the ticket's badge
		// The voucher code goes in the note field; checking it reports its value, and using it
		// adds 10000.
		type(dep, R.id.note_input, "SALDO10K");
		go(dep, "Cek Voucher");
		assertTrue(seen(dep, "Kode voucher SALDO10K senilai Rp 10000 dapat dipakai"));
		go(dep, "Pakai Voucher");
		assertEquals(510000 + amount, saldo("tiger"));
		type(dep, R.id.note_input, "SALDO10K");
		go(dep, "Cek Voucher");
		// A second check of the same code is refused once it has been used.
		assertTrue(seen(dep, "Kode voucher sudah pernah Anda pakai"));
	}

	@Test
	public void ticketAmountLimitsQrisDetailAndDelete() throws Exception {
		Activity dep = AppHost.open(new Intent(home(), DepositActivity.class));
		((Spinner) dep.findViewById(R.id.second_spinner)).setSelection(3); // "Input deposit"
		AppHost.run(200);
		// 9999 and 10000001 lie just outside the Rp 10.000 - Rp 10.000.000 range and are refused
		// with a toast; 10000000 itself is accepted below.
		for (String out : new String[]{"9999", "10000001"}) {
			type(dep, R.id.comment_input, out);
			go(dep, "Deposit");
			assertEquals("Silakan masukkan nominal antara Rp 10.000 - Rp 10.000.000", ShadowToast.getTextOfLatestToast());
		}
		// The refused amounts created no ticket on the server.
		assertEquals(0, AppHost.server.account("tiger").getJSONArray("tickets").length());
		type(dep, R.id.comment_input, "10000000");
		((Spinner) dep.findViewById(R.id.first_spinner)).setSelection(2); // QRIS
		go(dep, "Deposit");
		// A QRIS ticket shows its detail card with a QR image right away.
		assertEquals(View.VISIBLE, dep.findViewById(R.id.detail_card).getVisibility());
		assertNotNull(((ImageView) dep.findViewById(R.id.image_view)).getDrawable());
		go(dep, "Riwayat Deposit");
		Activity detail = rowMenu(dep, "Detail");
		assertEquals(DetailHistoryDepositActivity.class, detail.getClass());
		assertTrue(AppHost.screenTexts(detail).containsAll(List.of("WP", "Deposit QRIS", "Menunggu pembayaran", "Simpan QR")));
		// Closing the detail screen lets follow return to the deposit screen, whose first row is
		// then deleted.
		detail.finish();
		rowMenu(AppHost.follow(detail, 2000), "Hapus");
		assertEquals(0, AppHost.server.account("tiger").getJSONArray("tickets").length());
	}

	@Test
	public void transferToMember() throws Exception {
		Activity tr = fromSheet(home(), "Transfer Saldo");
		type(tr, R.id.text_input_form, "BD002");
		go(tr, "Cek");
		assertTrue(AppHost.screenTexts(tr).containsAll(List.of("Budi Santoso", "Rp 150.000")));
		// 25000 leaves 475000 of tiger's 500000 and raises Budi's 150000 to 175000.
		send(tr, "25000", "1234");
		assertTrue(seen(tr, "Transfer Rp 25000 ke Budi Santoso (BD002) berhasil. Saldo Anda Rp 475000"));
		assertEquals(475000, saldo("tiger"));
		assertEquals(175000, saldo("budi"));
		AppHost.clickText(tr, "Tutup");
		assertTrue(AppHost.screenTexts(tr).contains("Rp 475.000")); // the balance in the app bar
	}

	@Test
	public void transferFollowsTheTemplateAndRefusesMistakes() throws Exception {
		// The transfer message now follows this template, with {jumlah}, {tujuan} and {pin} filled
		// in.
		AppHost.server.config().getJSONObject("format_msg").put("transfer", "KIRIM {jumlah} KE {tujuan} PIN {pin}");
		Activity tr = AppHost.open(new Intent(home(), TransferSaldoActivity.class));
		// Sending before any member check is refused with a toast.
		go(tr, "Kirim");
		assertEquals("Silakan cari member terlebih dahulu", ShadowToast.getTextOfLatestToast());
		type(tr, R.id.text_input_form, "XX999");
		go(tr, "Cek");
		assertTrue(seen(tr, "Member XX999 tidak ditemukan"));
		AppHost.clickText(tr, "Tutup");
		// a member the server did not find can't be sent to
		type(tr, R.id.editTransfer, "5000");
		go(tr, "Kirim");
		// After a failed check the amount alone is not enough; a different toast asks for the
		// check again.
		assertEquals("Silakan lakukan cek member terlebih dahulu", ShadowToast.getTextOfLatestToast());
		type(tr, R.id.text_input_form, "SR003");
		go(tr, "Cek");
		// 600000 is more than tiger's 500000, so the transfer is refused.
		send(tr, "600000", "1234");
		assertTrue(seen(tr, "Saldo Anda tidak mencukupi"));
		AppHost.clickText(tr, "Tutup");
		send(tr, "5000", "9999");
		assertTrue(seen(tr, "PIN yang Anda masukkan salah"));
		AppHost.clickText(tr, "Tutup");
		send(tr, "5000", "1234");
		// 5000 moves from tiger's 500000 to sari's 75000.
		assertEquals(495000, saldo("tiger"));
		assertEquals(80000, saldo("sari"));
		// the local copy of each message keeps the PIN's placeholder; only the request carries it
		List<String> sent = new ArrayList<>();
		for (Object m : AppDatabaseHelper.getInstance().getChatMessages(10, null, "trx")) sent.add(((ChatMessage) m).getMessage());
		assertTrue(sent.toString(), sent.containsAll(List.of("KIRIM 600000 KE SR003 PIN {pin}", "KIRIM 5000 KE SR003 PIN {pin}")));
		JSONArray chats = AppHost.server.chats("tiger");
		// The entry second from the end holds the sent request; it has a PIN part, but that part
		// is not the typed 1234.
		String last = chats.getJSONObject(chats.length() - 2).getString("msg");
		assertTrue(last.startsWith("KIRIM 5000 KE SR003 PIN ") && !last.endsWith("1234"));
	}

	@Test
	public void mutationsPageByDateAndPrint() throws Exception {
		// 21 credits of 1000 up to 21000, one more than the first page of 20.
		for (int i = 1; i <= 21; i++) AppHost.server.credit("tiger", 1000 * i);
		Activity mu = go(home(), "Mutasi");
		RecyclerView list = mu.findViewById(R.id.recycler_view);
		assertEquals(20, list.getAdapter().getItemCount());
		for (int i = 0; i < 2; i++) { // the second scroll to the end finds no further page
			// Scrolling to the last row asks for the next page; the first time adds the 21st row,
			// the second adds nothing.
			list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
			AppHost.follow(mu, 3000);
			assertEquals(21, list.getAdapter().getItemCount());
		}
		list.scrollToPosition(0);
		AppHost.run(300);
		// The top row is the newest credit: 21 × 1000.
		assertTrue(seen(mu, "+Rp 21.000"));
		AppHost.tap(list.getChildAt(0).findViewById(R.id.adapter_item_node));
		AppHost.run(300);
		// With a row's node tapped, Cetak opens the receipt for that mutation.
		Activity struk = go(mu, "Cetak");
		assertEquals(CetakStrukActivity.class, struk.getClass());
		assertTrue(seen(struk, "STRUK PEMBAYARAN") && seen(struk, "Deposit manual"));
		struk.finish();
		AppHost.follow(struk, 2000);
		// the end of the range moved to yesterday leaves none of today's mutations
		AppHost.tap(mu.findViewById(R.id.edit_text_date_2));
		AppHost.run(300);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -1);
		// The end-date picker is found by its fragment tag and given yesterday directly, as if
		// that day had been tapped.
		DatePickerDialog picker = (DatePickerDialog) ((FragmentActivity) mu).getSupportFragmentManager().findFragmentByTag("date2");
		picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
		AppHost.clickText(mu, "Pilih");
		go(mu, "Filter");
		// With yesterday as the end date, the filter hides all of today's 21 credits.
		assertEquals(0, list.getAdapter().getItemCount());
	}

	@Test
	public void priceListOfOwnCardAndOfADownline() throws Exception {
		Activity price = go(home(), "Harga");
		assertTrue(AppHost.screenTexts(price).containsAll(List.of("Kartu:", "TSEL Pulsa", "S5", "Rp 5.650")));
		((Spinner) price.findViewById(R.id.categories)).setSelection(2);
		AppHost.run(300);
		assertTrue(AppHost.screenTexts(price).containsAll(List.of("ISAT Pulsa", "I10", "Rp 10.700")));
		type(price, R.id.text_input_form, "BD002");
		go(price, "Cek");
		// The card price for S5 under BD002 is Rp 5.750, against tiger's Rp 5.650: 100 more.
		assertTrue(AppHost.screenTexts(price).containsAll(List.of("Kartu (BD002):", "Rp 5.750"))); // with Budi's markup
		type(price, R.id.text_input_form, "XX9");
		go(price, "Cek");
		assertTrue(seen(price, "Downline XX9 tidak ditemukan"));
	}

	@Test
	public void bonusFromDownlinePurchases() throws Exception {
		AppHost.server.setPayStatus("success");
		// Two downline purchases are made directly on the server, with pay status set to success.
		AppHost.server.purchase("budi", "S10", "081298765432");
		AppHost.server.purchase("sari", "I10", "085612345678");
		Activity bonus = fromSheet(home(), "Bonus");
		RecyclerView list = bonus.findViewById(R.id.report_view);
		assertEquals(2, list.getAdapter().getItemCount());
		// The bonus balance reads Rp 100 after both purchases.
		assertEquals("Rp 100", ((TextView) bonus.findViewById(R.id.txtThisSaldoBonus)).getText().toString());
		type(bonus, R.id.text_input_form, "SR003");
		go(bonus, "Cek");
		// Checking SR003 narrows the list to that downline's one purchase.
		assertEquals(1, list.getAdapter().getItemCount());
		assertTrue(seen(bonus, "Bonus transaksi SR003 Indosat 10.000"));
	}

	@Test
	public void smsHistoryOfOwnPurchase() throws Exception {
		AppHost.server.setPayStatus("success");
		// The serial reference returned by the purchase must appear in the history line.
		String sn = AppHost.server.purchase("tiger", "X10", "081712345678").getString("sn_reff");
		Activity sms = fromSheet(home(), "Riwayat SMS");
		assertTrue(seen(sms, "XL 10.000 ke 081712345678 sukses, SN/Ref: " + sn));
		type(sms, R.id.keyword, "PLN");
		go(sms, "Cari");
		// No purchase matches PLN, so the list is empty.
		assertEquals(0, ((RecyclerView) sms.findViewById(R.id.dataRecycler)).getAdapter().getItemCount());
	}

	@Test
	public void downlineBrowsedAndPickedForTransfer() throws Exception {
		Activity home = home();
		Activity downline = fromSheet(home, "Downline");
		assertTrue(AppHost.screenTexts(downline).containsAll(List.of("Budi Santoso", "BD002", "Sari Ponsel", "SR003")));
		// The lower-case keyword still finds Sari Ponsel and drops Budi Santoso.
		type(downline, R.id.edit_search_downline, "sari");
		go(downline, "Cari");
		assertFalse(seen(downline, "Budi Santoso"));
		assertTrue(seen(downline, "Sari Ponsel"));
		downline.finish();
		Activity tr = fromSheet(AppHost.follow(downline, 2000), "Transfer Saldo");
		AppHost.tap(tr.findViewById(R.id.button_downline));
		Activity pick = AppHost.follow(tr, 5000);
		assertTrue(seen(pick, "Pilih Downline"));
		// Picking a downline closes the picker and returns to the transfer screen, with the
		// member's code, name and balance filled in.
		assertEquals(tr, go(pick, "Sari Ponsel"));
		assertTrue(AppHost.screenTexts(tr).containsAll(List.of("SR003", "Sari Ponsel", "Rp 75.000")));
	}

	// --- a user's taps ---

	/** Logs tiger in from the start and declines the fingerprint offer. */
	private static Activity home() {
		Activity home = AppHost.logIn(AppHost.startApp(), "tiger", "demo");
		// Running for a second lets the offer appear before it is dismissed.
		AppHost.run(1000);
		AppHost.clickText(home, "Lain kali");
		AppHost.run(300);
		return home;
	}

	/** Taps the shown view with this text (in a dialog on top, if any) or its clickable parent, and follows the program. */
	private static Activity go(Activity a, String text) {
		Dialog d = AppHost.dialog(a);
		// Searches a dialog when one is on top, since its views are not in the activity's window.
		View v = AppHost.find((d != null ? d.getWindow() : a.getWindow()).getDecorView(), text);
		while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
		// Climbing from the found view reaches the first ancestor with a click listener, because a
		// label inside a clickable card does not take taps itself. The text is the failure message
		// when nothing is found.
		assertNotNull(text, v);
		AppHost.tap(v);
		return AppHost.follow(a, 5000);
	}

	private static Activity fromSheet(Activity home, String item) {
		// The item is then tapped on whatever Lainnya opened.
		go(home, "Lainnya");
		return go(home, item);
	}

	/** Taps the first deposit ticket's Opsi button and one action of its popup. */
	private static Activity rowMenu(Activity dep, String action) {
		RecyclerView list = dep.findViewById(R.id.detail_list);
		AppHost.tap(AppHost.find(list.getChildAt(0), "Opsi"));
		// The Opsi popup is not a dialog, so its view comes from the latest PopupWindow
		// Robolectric recorded.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AppHost.tap(AppHost.find(popup, action));
		return AppHost.follow(dep, 5000);
	}

	/** Amount, Kirim, YA on the confirmation, then the PIN. */
	private static void send(Activity tr, String amount, String pin) {
		type(tr, R.id.editTransfer, amount);
		go(tr, "Kirim");
		go(tr, "YA");
		((EditText) ((MaterialDialog) AppHost.dialog(tr)).getCustomView().findViewById(R.id.pin_input)).setText(pin);
		// The PIN goes into the custom view of the dialog YA opened, then Lanjutkan sends the
		// transfer.
		go(tr, "Lanjutkan");
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static boolean seen(Activity a, String text) {
		// Substring match, so a sentence with a variable tail, such as an SN reference, can be
		// found by its start.
		for (String t : AppHost.screenTexts(a)) if (t.contains(text)) return true;
		return false;
	}

	private static long saldo(String user) throws Exception {
		// The balance as the server holds it, not as the app shows it.
		return AppHost.server.account(user).getLong("saldo");
	}
}
