/*
 * Drives the agent variant end to end under Robolectric, against the server AppHost starts on the
 * "sakupandai" startup page before each test and stops after it. Each test logs in with the code
 * the server issued, taps views by id or by visible text, and takes the screen in front from
 * AppHost.follow. It then asserts on titles, subtitles, on-screen texts, toasts, activity results
 * and what the server recorded. The private helpers wrap AppHost. The tap helpers return the next
 * screen; waitFor and runUntil poll up to a deadline; back finishes an activity and returns the
 * one beneath.
 */
package id.te.bisabayar.setortarik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import id.te.bisabayar.AppHost;
import id.te.bisabayar.R;
import id.te.bisabayar.activity.DownlineActivity;
import id.te.bisabayar.setortarik.chat.SetorTarikChatActivity;
import id.te.bisabayar.setortarik.laporan.DetailLaporanActivity;
import id.te.bisabayar.setortarik.pelanggan.PelangganActivity;
import id.te.bisabayar.setortarik.pelanggan.PendaftaranPelangganActivity;
import id.te.bisabayar.setortarik.pelanggan.detail.DetailPelangganActivity;
import id.te.bisabayar.setortarik.pelanggan.edit.EditPelangganActivity;
import id.te.bisabayar.setortarik.riwayat.DetailRiwayatEvleTraActivity;
import id.te.bisabayar.setortarik.riwayat.DetailRiwayatSetorTunaiActivity;
import id.te.bisabayar.setortarik.riwayat.pembelianpenjualan.RiwayatPembayaranPenjualanActivity;
import id.te.bisabayar.setortarik.setting.bank.DaftarBankActivity;
import id.te.bisabayar.setortarik.setting.bank.SettingBankActivity;
import id.te.bisabayar.setortarik.setting.biaya.DetailBiayaAdminActivity;
import id.te.bisabayar.setortarik.setting.biaya.PengaturanBiayaAdminActivity;
import id.te.bisabayar.setortarik.setting.biaya.TambahBiayaAdminActivity;
import id.te.bisabayar.setortarik.setting.metode.DaftarMetodeActivity;
import id.te.bisabayar.setortarik.setting.metode.SettingMetodeActivity;
import id.te.bisabayar.setortarik.struk.SetorTarikStrukActivity;
import id.te.bisabayar.setortarik.transaksi.setor.SetorTunaiActivity;
import id.te.bisabayar.setortarik.transaksi.tarik.EvleTraActivity;

import java.time.Duration;
import java.util.List;

import app.account.AccountFragment;
import app.purchase.DashboardInfoFragment;
import app.purchase.TrxHistoryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import riwayat.RiwayatFragment;
import transaksi.TransaksiFragment;

/** The agent ("sakupandai") variant from its start: home, setor, tarik, customers, settings, history, chat, receipt, report. */
@RunWith(RobolectricTestRunner.class)
public class SetorTarikJobsTest {

	@Before
	public void server() {
		// Each test gets its own server start, and stop ends it, so server state does not carry
		// from one test to the next.
		AppHost.startServer().setPageStartup("sakupandai");
	}

	@After
	public void stop() {
		AppHost.stopServer();
	}

	@Test
	public void newAgentRegistersByWhatsAppAndUsesTheHomeTabsAndDrawer() throws Exception {
		Activity auth = AppHost.startApp();
		AppHost.run(1000);
		// Submitting with no phone typed must toast the prompt and stay on the login screen.
		AppHost.tap(auth.findViewById(R.id.submit_button));
		assertEquals("Masukkan nomor hp Anda", ShadowToast.getTextOfLatestToast());
		// The first clickable span in the footer is called directly, because a span is not a view
		// the tap helpers can find. The name typed next is what the server must store.
		TextView footer = auth.findViewById(R.id.footer_text);
		((Spanned) footer.getText()).getSpans(0, footer.length(), ClickableSpan.class)[0].onClick(footer);
		((EditText) auth.findViewById(R.id.name_input)).setText("Dewi Agen");
		Activity home = logIn(auth, "081299990000");
		assertEquals(SetorTarikHomeActivity.class, home.getClass());
		assertTrue(texts(home).containsAll(List.of("Setor Tunai", "Tarik Tunai", "Chat")));
		// The server keeps the account under the phone number, with the registration name under
		// "nama".
		assertEquals("Dewi Agen", AppHost.server.account("081299990000").getString("nama"));

		// tab returns the fragment now in frameContainer, so each bottom item is checked by its
		// fragment class.
		assertEquals(TransaksiFragment.class, tab(home, R.id.nav_transaksi).getClass());
		assertEquals(RiwayatFragment.class, tab(home, R.id.nav_riwayat).getClass());
		assertFalse(texts(home).contains("Setor Tunai Andi Wijaya Rp 300.000")); // a new agent has no history yet
		assertEquals(DashboardInfoFragment.class, tab(home, R.id.nav_info).getClass());
		assertTrue(texts(home).contains("Selamat datang"));
		assertEquals(AccountFragment.class, tab(home, R.id.nav_profil).getClass());
		assertTrue(texts(home).contains("Dewi Agen"));

		// Going back to the home tab puts the drawer button on screen before openDrawer taps it.
		tab(home, R.id.nav_home);
		openDrawer(home);
		assertTrue(texts(home).containsAll(List.of("Deposit", "Mutasi", "Downline", "Pembayaran/Pembelian")));
		assertEquals(DownlineActivity.class, tap(home, "Downline").getClass());
	}

	@Test
	public void cashDepositGoesFromInputThroughConfirmationToItsReceipt() {
		Activity home = logIn(AppHost.startApp(), "081234567890");
		Activity setor = tap(home, R.id.mini_cash_deposit_btn);
		assertEquals(SetorTunaiActivity.class, setor.getClass());
		assertEquals("Input Data", subtitle(setor));
		Activity banks = tap(setor, R.id.input_first_alt);
		assertEquals(DaftarBankActivity.class, banks.getClass());
		// Picking a bank finishes the list and returns to the same deposit screen. That screen's
		// field then shows the bank's name.
		assertEquals(setor, tap(banks, "BANK BCA"));
		assertEquals("BANK BCA", text(setor, R.id.input_first_alt));
		Activity methods = tap(setor, R.id.input_second);
		assertEquals(DaftarMetodeActivity.class, methods.getClass());
		assertEquals(setor, tap(methods, "EDC"));
		assertEquals("EDC", text(setor, R.id.input_second));

		// Lanjut moves to the confirmation step inside the same activity, which shows only in the
		// subtitle. Batal steps back without leaving the activity.
		tap(setor, "Lanjut");
		assertEquals("Konfirmasi", subtitle(setor));
		tap(setor, "Batal");
		assertEquals("Input Data", subtitle(setor));
		tap(setor, "Lanjut");
		// Confirming opens the result detail and finishes the deposit screen, so back from the
		// detail does not land on it again.
		Activity detail = tap(setor, "Konfirmasi");
		assertEquals(DetailRiwayatSetorTunaiActivity.class, detail.getClass());
		assertEquals("Transaksi Berhasil", detail.getTitle());
		assertTrue(setor.isFinishing());
		Activity struk = tap(detail, "Lihat Struk");
		assertEquals(SetorTarikStrukActivity.class, struk.getClass());
		// The message is the full text list, so a failure shows what the receipt did display.
		assertTrue(texts(struk).toString(), texts(struk).toString().contains("Struk Pembelian Pulsa"));
	}

	@Test
	public void cashWithdrawalPicksTheServersCustomerAndConfirms() {
		Activity home = logIn(AppHost.startApp(), "081234567890");
		Activity tarik = tap(home, R.id.mini_cash_withdraw_btn);
		assertEquals(EvleTraActivity.class, tarik.getClass());
		Activity picker = tap(tarik, R.id.image_form);
		assertEquals(PelangganActivity.class, picker.getClass());
		assertEquals("Pilih Pelanggan", picker.getTitle());
		// Customers arrive from the server after the screen opens. Waiting for the second name
		// makes both names present before the list is read.
		assertTrue(waitFor(picker, "Rina Lestari").containsAll(List.of("Andi Wijaya", "Rina Lestari")));
		assertEquals(tarik, tap(picker, "Rina Lestari"));
		// The pick comes back as an OK result with the code and name under pdam_code and
		// pdam_name, here PL002 and Rina Lestari.
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("PL002", shadowOf(picker).getResultIntent().getStringExtra("pdam_code"));
		assertEquals("Rina Lestari", shadowOf(picker).getResultIntent().getStringExtra("pdam_name"));
		Activity banks = tap(tarik, R.id.input_first);
		assertEquals(DaftarBankActivity.class, banks.getClass());
		assertEquals(tarik, tap(banks, "BANK BRI"));
		assertEquals("BANK BRI", text(tarik, R.id.input_first));
		// The method list is opened and picked from in one chain, since it returns straight to the
		// withdrawal screen.
		assertEquals(tarik, tap(tap(tarik, R.id.input_second), "ATM"));
		assertEquals("ATM", text(tarik, R.id.input_second));

		tap(tarik, "Lanjut");
		assertEquals("Konfirmasi", subtitle(tarik));
		Activity detail = tap(tarik, "Konfirmasi");
		assertEquals(DetailRiwayatEvleTraActivity.class, detail.getClass());
		assertEquals("Transaksi Berhasil", detail.getTitle());
		assertEquals(SetorTarikStrukActivity.class, tap(detail, "Lihat Struk").getClass());
	}

	@Test
	public void customersListReloadsOnlyAfterASavedRegistrationAndTheDetailOpensTheEditor() {
		Activity home = logIn(AppHost.startApp(), "081234567890");
		Activity picker = tap(tap(home, R.id.mini_cash_withdraw_btn), R.id.image_form);
		waitFor(picker, "Andi Wijaya");
		// A one-element array lets the anonymous observer count reloads while the reference stays
		// effectively final.
		int[] reloads = {0};
		((RecyclerView) picker.findViewById(R.id.itemsView)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				reloads[0]++;
			}
		});
		Activity form = tap(picker, R.id.add_button);
		assertEquals(PendaftaranPelangganActivity.class, form.getClass());
		// Cancelling the form must not reload the list. Half a second of run time gives a stray
		// reload the chance to show before the count is read.
		assertEquals(picker, tap(form, "Batal"));
		AppHost.run(500);
		assertEquals(0, reloads[0]);
		// Saving returns to the picker and must cause exactly one onChanged within 3 seconds.
		assertEquals(picker, tap(tap(picker, R.id.add_button), "Simpan"));
		assertTrue(AppHost.runUntil(() -> reloads[0] == 1, 3000));
		assertTrue(texts(picker).containsAll(List.of("Andi Wijaya", "Rina Lestari")));

		// the detail, which the list opens outside pick mode, leads to the editor; its Simpan starts saving
		Activity detail = AppHost.open(new Intent(picker, DetailPelangganActivity.class));
		Activity edit = tap(detail, R.id.imageView);
		assertEquals(EditPelangganActivity.class, edit.getClass());
		// The panel is hidden before saving. After Simpan the button disables and the panel shows,
		// which is all this test checks of the save.
		assertEquals(View.GONE, edit.findViewById(R.id.contentPanel).getVisibility());
		tap(edit, "Simpan");
		assertFalse(edit.findViewById(R.id.firstButton).isEnabled());
		assertEquals(View.VISIBLE, edit.findViewById(R.id.contentPanel).getVisibility());
	}

	@Test
	public void agentSettingsShowTheServersFeesPerKindAndTheBankAndMethodLists() {
		Activity home = logIn(AppHost.startApp(), "081234567890");
		// The fee, bank and method buttons live on the profile tab, so it is selected first.
		tab(home, R.id.nav_profil);
		Activity fees = tap(home, R.id.admin_fee_button);
		assertEquals(PengaturanBiayaAdminActivity.class, fees.getClass());
		// The wait ends once the BNI ATM fee shows. The tab titles and the BRI EDC fee must be on
		// screen too.
		List<String> shown = waitFor(fees, "BANK BNI - ATM Rp 5.000");
		assertTrue(shown.toString(), shown.containsAll(List.of("Setor", "Tarik", "BANK BRI - EDC Rp 2.500")));
		// each tab lists only the fees of its kind
		assertEquals(1, shown.stream().filter("BANK BRI - EDC Rp 2.500"::equals).count());
		assertEquals(1, shown.stream().filter("BANK BNI - ATM Rp 5.000"::equals).count());

		Activity detail = tap(fees, "BANK BRI - EDC Rp 2.500");
		assertEquals(DetailBiayaAdminActivity.class, detail.getClass());
		// The positive button only asks for confirmation. Batal closes that dialog, so nothing is
		// deleted and back reaches the fee list.
		AppHost.tap(detail.findViewById(R.id.positiveButton));
		assertTrue(texts(detail).contains("Anda yakin akan menghapus biaya admin ini?"));
		AppHost.clickText(detail, "Batal");
		assertEquals(fees, back(detail));
		Activity add = tap(fees, R.id.add_button);
		assertEquals(TambahBiayaAdminActivity.class, add.getClass());
		Activity bankList = tap(add, R.id.bank_input);
		assertEquals(DaftarBankActivity.class, bankList.getClass());
		assertEquals(add, tap(bankList, "BANK PERMATA"));
		// The bank list returns its pick by code, "permata" for BANK PERMATA, while the form field
		// shows the name.
		assertEquals("permata", shadowOf(bankList).getResultIntent().getStringExtra("pdam_code"));
		assertEquals("BANK PERMATA", text(add, R.id.bank_input));
		assertEquals(add, tap(tap(add, R.id.method_input), "M-Banking"));
		assertEquals("M-Banking", text(add, R.id.method_input));
		// Two backs close the add form and then the fee list, landing on home with the profile tab
		// still selected.
		assertEquals(home, back(back(add)));

		Activity banks = tap(home, R.id.bank_button);
		assertEquals(SettingBankActivity.class, banks.getClass());
		assertTrue(texts(banks).containsAll(List.of("BANK BCA", "BANK BNI")));
		back(banks);
		Activity methods = tap(home, R.id.method_button);
		assertEquals(SettingMetodeActivity.class, methods.getClass());
		assertTrue(texts(methods).containsAll(List.of("Setor Tunai", "Tarik Tunai", "EDC", "M-Banking", "ATM")));
	}

	@Test
	public void purchaseHistoryOpensFromTheDrawerRow() {
		Activity home = logIn(AppHost.startApp(), "081234567890");
		openDrawer(home);
		// The row is found by its text, which is only visible once the drawer is open.
		Activity history = tap(home, "Pembayaran/Pembelian");
		assertEquals(RiwayatPembayaranPenjualanActivity.class, history.getClass());
		assertEquals("Pembayaran/Pembelian", subtitle(history));
		// The history screen's first fragment must be TrxHistoryFragment.
		assertEquals(TrxHistoryFragment.class, ((FragmentActivity) history).getSupportFragmentManager().getFragments().get(0).getClass());
	}

	@Test
	public void agentChatSendsToTheServerAndRefusesAnEmptyMessage() {
		Activity home = logIn(AppHost.startApp(), "081234567890");
		Activity chat = tap(home, R.id.chat_button);
		assertEquals(SetorTarikChatActivity.class, chat.getClass());
		assertTrue(texts(chat).containsAll(List.of("Percakapan", "Customer Service", "Transaksi")));
		// Kirim is looked up by text in the whole window. With an empty input it must toast
		// instead of sending.
		AppHost.tap(AppHost.find(chat.getWindow().getDecorView(), "Kirim"));
		assertEquals("Silakan tulis pesan Anda", ShadowToast.getTextOfLatestToast());
		((EditText) chat.findViewById(R.id.message_input)).setText("Halo CS");
		AppHost.tap(AppHost.find(chat.getWindow().getDecorView(), "Kirim"));
		// The server's chat log for tiger is polled for up to 3 seconds. An exception while
		// reading it counts as not yet.
		assertTrue(AppHost.runUntil(() -> {
			try {
				return AppHost.server.chats("tiger").toString().contains("Halo CS");
			} catch (Exception e) {
				return false;
			}
		}, 3000));
	}

	@Test
	public void receiptAsksForAPrinterFirstAndIsShared() {
		Activity home = logIn(AppHost.startApp(), "081234567890");
		tab(home, R.id.nav_riwayat);
		// The history row is tapped by its whole text. It leads to the deposit detail, and from
		// there to the receipt.
		Activity struk = tap(tap(home, "Setor Tunai Andi Wijaya Rp 300.000"), "Lihat Struk");
		assertEquals(SetorTarikStrukActivity.class, struk.getClass());
		// Cetak in the window opens a confirmation dialog first.
		AppHost.tap(find(struk.getWindow().getDecorView(), "Cetak"));
		assertTrue(texts(struk).contains("Anda yakin akan mencetak struk ini?"));
		// clickText acts inside the dialog, whose button has the same text as the window's Cetak.
		AppHost.clickText(struk, "Cetak");
		assertEquals("Silakan atur printer Anda terlebih dahulu", ShadowToast.getTextOfLatestToast());
		AppHost.clickText(struk, "Batal");
		AppHost.tap(find(struk.getWindow().getDecorView(), "Bagikan"));
		// Sharing starts a chooser. The intent wrapped in its EXTRA_INTENT must be ACTION_SEND
		// with an EXTRA_STREAM.
		Intent share = shadowOf(struk).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.hasExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void historyRowsOpenTheDetailOfTheirKindAndReportRowsTheReport() {
		Activity home = logIn(AppHost.startApp(), "081234567890");
		tab(home, R.id.nav_riwayat);
		// The same row text opens different screens on different tabs: the transaction detail from
		// history, the report detail from the transaksi tab.
		Activity tarik = tap(home, "Tarik Tunai Rina Lestari Rp 150.000");
		assertEquals("Detail Transaksi", tarik.getTitle());
		// opened checks the class and finishes the screen, bringing home back for the next tap.
		opened(DetailRiwayatEvleTraActivity.class, tarik);
		opened(DetailRiwayatSetorTunaiActivity.class, tap(home, "Setor Tunai Andi Wijaya Rp 300.000"));
		tab(home, R.id.nav_transaksi);
		Activity report = tap(home, "Tarik Tunai Rina Lestari Rp 150.000");
		assertEquals("Detail Laporan", report.getTitle());
		opened(DetailLaporanActivity.class, report);
		// The transaksi tab also has Setor Tunai and Tarik Tunai entries, each opening its input
		// screen.
		opened(SetorTunaiActivity.class, tap(home, "Setor Tunai"));
		opened(EvleTraActivity.class, tap(home, "Tarik Tunai"));
	}

	@Test
	public void bankAndMethodSearchKeepsTheNamesContainingTheTrimmedQueryInAnyCase() {
		Activity banks = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), DaftarBankActivity.class));
		// The query has surrounding spaces and mixed case, yet only BANK BNI must remain once the
		// filter runs.
		search(banks, " Bni ");
		// After 1000 ms the list is still unfiltered; by 1300 ms it is filtered. The delay after
		// typing therefore ends between those two times.
		idle(1000);
		assertTrue(texts(banks).contains("BANK BCA")); // the search waits until typing pauses
		idle(300);
		assertTrue(texts(banks).contains("BANK BNI"));
		assertFalse(texts(banks).contains("BANK BCA"));
		// While a query filters the bank list, the recent-banks list is hidden.
		assertEquals(View.GONE, banks.findViewById(R.id.recentRv).getVisibility());
		// Clearing the query brings back every bank after the same delay.
		search(banks, "");
		idle(1300);
		assertTrue(texts(banks).containsAll(List.of("BANK BCA", "BANK BNI", "BANK BRI")));

		Activity methods = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), DaftarMetodeActivity.class));
		search(methods, "BANK");
		// The list is already filtered after only 100 ms here. "BANK" matches M-Banking regardless
		// of case and leaves out EDC and ATM.
		idle(100);
		assertTrue(texts(methods).contains("M-Banking"));
		assertFalse(texts(methods).contains("EDC") || texts(methods).contains("ATM"));
		Activity settings = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), SettingBankActivity.class));
		search(settings, "bca");
		idle(100);
		assertTrue(texts(settings).contains("BANK BCA"));
		assertFalse(texts(settings).contains("BANK BNI"));
	}

	@Test
	public void feeFormShowsItsOptionalFieldsAndEmptiesAFieldSwitchedOff() {
		Activity form = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), TambahBiayaAdminActivity.class));
		// The optional fields start hidden, and the optional switch reveals them.
		assertEquals(View.GONE, form.findViewById(R.id.optional_container).getVisibility());
		((CompoundButton) form.findViewById(R.id.optional_switch)).setChecked(true);
		assertEquals(View.VISIBLE, form.findViewById(R.id.optional_container).getVisibility());
		EditText fixed = form.findViewById(R.id.first_field);
		((CompoundButton) form.findViewById(R.id.first_field_switch)).setChecked(true);
		assertTrue(fixed.isEnabled());
		fixed.setText("2500");
		((CompoundButton) form.findViewById(R.id.first_field_switch)).setChecked(false);
		assertFalse(fixed.isEnabled());
		assertEquals("", fixed.getText().toString());
		assertFalse(form.findViewById(R.id.second_field).isEnabled());
	}

	@Test
	public void aListShowsTheServersErrorWhenTheSessionIsNotValid() {
		// No session exists, so the list request gets the server's expired-session message. That
		// message shows beside the title, and no customers appear.
		AppHost.startApp(); // not logged in
		Activity picker = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), PelangganActivity.class));
		assertTrue(waitFor(picker, "Sesi login Anda telah berakhir, silakan login ulang").contains("Pilih Pelanggan"));
		assertFalse(texts(picker).contains("Andi Wijaya"));
	}

	/** WhatsApp login with the phone typed on the login screen, the code the server sent, then the agent home. */
	private static Activity logIn(Activity auth, String phone) {
		// A second of run time lets startup finish before the phone is typed.
		AppHost.run(1000);
		((EditText) auth.findViewById(R.id.email_input)).setText(phone);
		Activity verify = tap(auth, R.id.submit_button);
		((EditText) verify.findViewById(R.id.pin_view)).setText(AppHost.server.otp(phone));
		Activity home = tap(verify, R.id.buttonSubmit);
		// Closes the prompt shown on arrival at home by its Lain kali button.
		AppHost.clickText(home, "Lain kali");
		return home;
	}

	/**
	 * Selects a bottom item and runs the app for a second so the fragment change commits. Returns
	 * whatever fragment then sits in frameContainer.
	 */
	private static Object tab(Activity home, int item) {
		((BottomNavigationView) home.findViewById(R.id.bottomNav)).setSelectedItemId(item);
		AppHost.run(1000);
		return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.frameContainer);
	}

	/** The Setor Tarik button opens the drawer; its slide runs as the window draws. */
	private static void openDrawer(Activity home) {
		AppHost.tap(home.findViewById(R.id.setor_tarik_btn));
		// The drawer is taken to be the first child of the activity's content view.
		DrawerLayout drawer = (DrawerLayout) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
		// A 1x1 bitmap is enough, because the draw pass only has to run, not be seen.
		Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		assertTrue(AppHost.runUntil(() -> {
			home.getWindow().getDecorView().draw(canvas);
			return drawer.isDrawerOpen(GravityCompat.START);
		}, 3000));
	}

	/** Taps Cari in the action bar and types the query. */
	private static void search(Activity a, String query) {
		idle(100);
		Toolbar bar = a.findViewById(androidx.appcompat.R.id.action_bar);
		MenuItem item = bar.getMenu().findItem(R.id.action_search);
		// Cari is tapped only while the search is collapsed, so a later call types straight into
		// the open field.
		if (!item.isActionViewExpanded()) AppHost.tap(find(bar, "Cari"));
		((SearchView) item.getActionView()).setQuery(query, false);
	}

	private static void idle(long millis) {
		// Advances the main looper's clock and runs the tasks due in that time. The search test
		// measures the filter delay this way.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static CharSequence subtitle(Activity a) {
		return ((AppCompatActivity) a).getSupportActionBar().getSubtitle();
	}

	private static Activity tap(Activity a, int id) {
		AppHost.tap(a.findViewById(id));
		// Waits up to 3 seconds for the screen in front and returns it.
		return AppHost.follow(a, 3000);
	}

	/** Taps the shown text where it takes taps (a button, or the list row or menu item around it), and follows the program. */
	private static Activity tap(Activity a, String text) {
		// A timeout here is not a failure itself. The missing-view assertion below reports it,
		// with the text as the message.
		AppHost.runUntil(() -> AppHost.screenTexts(a).contains(text), 3000);
		Dialog d = AppHost.dialog(a);
		// The open dialog is searched in place of the activity when there is one, so a dialog
		// button beats the same text behind it.
		View v = find((d != null ? d.getWindow() : a.getWindow()).getDecorView(), text);
		assertTrue(text, v != null);
		AppHost.tap(v);
		return AppHost.follow(a, 3000);
	}

	/** The shown text's view, or the row or item around it, that takes taps. */
	private static View find(View v, String text) {
		// Hidden views and their children are skipped, so text on a gone panel or inactive tab
		// never matches.
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			// A matching TextView climbs its parents to the first view with a click listener. If
			// none has one, the match gives null and the search continues with the next sibling.
			for (View t = v; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null) if (t.hasOnClickListeners()) return t;
		}
		// The search is depth-first in child order, so the first tappable match wins.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	private static List<String> waitFor(Activity a, String text) {
		// The texts are returned even if the wait timed out; callers assert on them.
		AppHost.runUntil(() -> AppHost.screenTexts(a).contains(text), 3000);
		return texts(a);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static List<String> texts(Activity a) {
		return AppHost.screenTexts(a);
	}

	private static void opened(Class<?> expected, Activity screen) {
		assertEquals(expected, screen.getClass());
		back(screen);
	}

	/** Goes back from a, returning the screen below it. */
	private static Activity back(Activity a) {
		// finish, then follow for up to a second to the activity that comes back to the front.
		a.finish();
		return AppHost.follow(a, 1000);
	}
}
