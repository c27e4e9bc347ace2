/*
 * Runs the transaction history, receipt and printer screens under Robolectric as tiger against the
 * AppHost server. Purchases are made through the real screens (buyPulsa, payPlnBill) and their ids
 * are read back from the server's account, so the history then has rows to filter and act on.
 * Printed output is captured in DeviceConnection.SENT, which is reset before each test and decoded
 * byte for byte by printed(). Two helper layers keep the tests short: the user's steps (home, tab,
 * filter, action, print, pick, back) and screen access (see, tap, click, fragment), which wait a
 * fixed time or poll up to a timeout after each touch.
 */
package id.te.bisabayar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.prefs.AppConfig;
import app.prefs.AppDatabaseHelper;
import app.purchase.PlnPascaFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dantsu.escposprinter.connection.DeviceConnection;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import id.te.bisabayar.AppHost;
import id.te.bisabayar.R;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 30-33: the transaction history and its actions, printing and sharing a receipt, customising
 * the receipt, choosing a printer and test printing; as tiger against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryReceiptJobsTest {

	/**
	 * Clears the captured printer bytes so that printed() only holds what this test sent.
	 */
	@Before
	public void paper() {
		DeviceConnection.SENT.reset();
	}

	@After
	public void stop() {
		AppHost.stopServer();
	}

	@Test
	public void historyFiltersBuysAgainChecksComplainsAndShowsDetail() throws Exception {
		// Both purchases are made first, so the history tab then lists a pulsa row and a bill row.
		Activity home = home();
		String pulsa = buyPulsa(home, "081234567890", "Telkomsel 10.000 (S10)");
		String bill = payPlnBill(home, "512345678901");
		tab(home, R.id.menu_riwayat);
		see(home, "Telkomsel 10.000");
		see(home, "PLN Pascabayar");
		// With destination part "5123" and status Pending, only the bill row is left and the pulsa
		// row is gone.
		filter(home, "5123", "Pending", null);
		assertFalse(AppHost.screenTexts(home).toString().contains("Telkomsel"));
		// Tapping "Semua" (all statuses) brings the pulsa row back.
		tap(home, "Semua");
		see(home, "Telkomsel 10.000");
		// buy again opens the bill's screen on its tab with the old customer id
		action(home, "PLN Pascabayar", "Topup Lagi");
		// follow waits up to 3000 ms for the activity the tap started.
		Activity pln = AppHost.follow(home, 3000);
		assertEquals("512345678901", ((EditText) fragment(pln, PlnPascaFragment.class).findViewById(R.id.id_pelanggan)).getText().toString());
		back(pln);
		// the status check answers and offers the receipt, where a bill takes an admin fee from the list
		action(home, "PLN Pascabayar", "Cek Status");
		see(home, "PLN Pascabayar ke 512345678901 sukses");
		tap(home, "Cetak Struk");
		Activity receipt = AppHost.follow(home, 3000);
		see(receipt, "Ubah Biaya Admin");
		((Spinner) receipt.findViewById(R.id.spin_admin)).setSelection(2);
		AppHost.tap(receipt.findViewById(R.id.btn_save_struk));
		see(receipt, "Admin: 5000");
		// The edited receipt text is written back to the transaction's local record, not only
		// shown.
		assertTrue(AppDatabaseHelper.getInstance().getTransaction(bill).receipt.contains("Admin: 5000"));
		back(receipt);
		// a complaint goes as a chat message and the answer is shown
		action(home, "Telkomsel 10.000", "Keluhan");
		((MaterialDialog) AppHost.dialog(home)).getInputEditText().setText("pulsa belum masuk");
		tap(home, "Kirim");
		see(home, "Keluhan transaksi " + pulsa + " ke 081234567890 diterima");
		// The complaint travels as the first chat message, shaped KOMPLAIN#trx id#destination#some
		// field#the typed text.
		assertTrue(AppHost.server.chats("tiger").getJSONObject(0).getString("msg").matches("KOMPLAIN#" + pulsa + "#081234567890#.+#pulsa belum masuk"));
		tap(home, "Tutup");
		action(home, "Telkomsel 10.000", "Detail");
		Activity detail = AppHost.follow(home, 3000);
		assertTrue(AppHost.screenTexts(detail).containsAll(List.of("ID Trx", pulsa, "Kode", "S10", "Tujuan", "081234567890")));
	}

	@Test
	public void filtersGoToTheServerOnlineAndToTheLocalRecordsOffline() throws Exception {
		Activity home = home();
		// The pay status set here applies to the next purchase, so one success and one failure are
		// recorded.
		AppHost.server.setPayStatus("success");
		buyPulsa(home, "081234567890", "Telkomsel 10.000 (S10)");
		AppHost.server.setPayStatus("failed");
		buyPulsa(home, "085612345678", "Indosat 10.000 (I10)");
		// This purchase exists only on the server, not in the phone's local records.
		AppHost.server.purchase("tiger", "I10", "085699999999"); // bought on another phone
		tab(home, R.id.menu_riwayat);
		tap(home, "Online");
		filter(home, "", "Gagal", null);
		see(home, "Indosat 10.000");
		assertFalse(AppHost.screenTexts(home).toString().contains("Telkomsel"));
		// a range that ends before today finds nothing
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		filter(home, "", null, yesterday);
		see(home, "Tidak ada data");
		// offline the same filters search the records kept on the phone, and online again the server's
		tap(home, "Offline");
		// Switching to Offline keeps the date filter, so the local records find nothing as well.
		see(home, "Tidak ada data");
		filter(home, "", "Sukses", null);
		see(home, "Telkomsel 10.000");
		assertFalse(AppHost.screenTexts(home).toString().contains("Indosat"));
		tap(home, "Semua");
		see(home, "Indosat 10.000");
		// The purchase made elsewhere is not among the local rows; back Online it shows again.
		assertFalse(AppHost.screenTexts(home).toString().contains("085699999999"));
		tap(home, "Online");
		see(home, "085699999999");
	}

	@Test
	public void printsAndSharesAReceiptWithTheShopHeaderAndAChosenPrice() throws Exception {
		Activity home = home();
		// Bluetooth with paired devices must be set up before the printer list and the printing
		// steps are reached.
		bluetooth();
		Activity custom = customise(home);
		// The [C] prefix centres a line; the regex below checks the padding it produces.
		receiptText(custom, "Kepala struk", "[C]TOKO TIGER");
		receiptText(custom, "Kaki struk", "[C]Terima kasih");
		back(custom);
		String id = buyPulsa(home, "081234567890", "Telkomsel 10.000 (S10)");
		tab(home, R.id.menu_riwayat);
		action(home, "Telkomsel 10.000", "Detail");
		Activity detail = AppHost.follow(home, 3000);
		tap(detail, "Cetak");
		Activity receipt = AppHost.follow(detail, 3000);
		see(receipt, "TOKO TIGER");
		// the selling price must stay within the allowed range above the price paid
		((EditText) receipt.findViewById(R.id.edit_input_price)).setText("10000");
		AppHost.tap(receipt.findViewById(R.id.btn_save_struk));
		// A price of 10000 is below the minimum, so it is refused with a toast and the receipt
		// keeps its price.
		assertEquals("Harga jual minimum adalah 10.550", ShadowToast.getTextOfLatestToast());
		((EditText) receipt.findViewById(R.id.edit_input_price)).setText("12000");
		AppHost.tap(receipt.findViewById(R.id.btn_save_struk));
		see(receipt, "Harga: Rp 12000");
		// no printer chosen yet: the user is told, and sets one up from the print dialog
		print(receipt, "Bluetooth");
		assertEquals("Silakan atur printer bluetooth Anda terlebih dahulu", ShadowToast.getTextOfLatestToast());
		// The print dialog is reopened so that its "Atur Printer" choice leads to the printer
		// list.
		AppHost.tap(receipt.findViewById(R.id.btn_print));
		tap(receipt, "Atur Printer");
		Activity printers = AppHost.follow(receipt, 3000);
		pick(printers, "RPP02N\n00:11:22:33:44:55");
		back(printers);
		print(receipt, "Bluetooth");
		// Printing runs asynchronously, so the captured bytes are polled for up to 5000 ms.
		assertTrue(AppHost.runUntil(() -> printed().contains("Harga: Rp 12000"), 5000));
		String paper = printed();
		// ESC @ (the ESC/POS initialise command) opens the output; on 32 characters "TOKO TIGER"
		// (10 characters) gets (32 - 10) / 2 = 11 leading spaces and "Terima kasih" (12
		// characters) gets 10; the (?s) flag lets .* span lines.
		assertTrue(paper, paper.matches("(?s)\u001b@ {11}TOKO TIGER\n.*ID: " + id + "\n.*Harga: Rp 12000\n {10}Terima kasih\n\u001bJ.*"));
		// no USB printer attached: the user may try again
		print(receipt, "USB");
		// With no USB printer attached, a dialog offers to try again; Batal closes it.
		see(receipt, "Periksa kembali koneksi ke printer Anda");
		tap(receipt, "Batal");
		AppHost.tap(receipt.findViewById(R.id.btn_share));
		tap(receipt, "Teks");
		// Sharing starts a chooser, and the share intent itself is its EXTRA_INTENT.
		Intent text = shadowOf(receipt).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("TOKO TIGER"));
		AppHost.tap(receipt.findViewById(R.id.btn_share));
		tap(receipt, "Gambar");
		Intent image = shadowOf(receipt).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", image.getType());
		assertNotNull(image.getParcelableExtra(Intent.EXTRA_STREAM));
		// a balance mutation's receipt with Bluetooth off: once the user lets it on, what the screen shows is printed
		AppHost.server.credit("tiger", 5000);
		back(receipt);
		back(detail);
		tab(home, R.id.menu_utama);
		tap(home, "Mutasi");
		Activity mutations = AppHost.follow(home, 3000);
		tap(mutations, "+Rp 5.000");
		tap(mutations, "Cetak");
		Activity struk = AppHost.follow(mutations, 3000);
		see(struk, "Deposit manual");
		// With the adapter off, printing asks Android to enable Bluetooth rather than printing.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		print(struk, "Bluetooth");
		Intent ask = shadowOf(struk).getNextStartedActivity();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// The adapter is turned on before the RESULT_OK is delivered, so the print that resumes on
		// that result finds it enabled.
		shadowOf(struk).receiveResult(ask, Activity.RESULT_OK, null);
		assertTrue(AppHost.runUntil(() -> printed().contains("Deposit manual"), 5000));
	}

	@Test
	public void customisedHeaderAndFooterAreStoredAndPreviewed() throws Exception {
		Activity custom = customise(home());
		tap(custom, "Kepala struk");
		Activity edit = AppHost.follow(custom, 3000);
		see(edit, "Edit Header Struk");
		tap(edit, "Tengah");
		((EditText) edit.findViewById(R.id.edit_struk)).append("TOKO TIGER");
		tap(edit, "Pratinjau");
		Activity preview = AppHost.follow(edit, 3000);
		// laid out on the paper width the server set (32 characters)
		assertEquals(" ".repeat(11) + "TOKO TIGER", ((TextView) ((ViewGroup) preview.findViewById(R.id.receipt_view)).getChildAt(0)).getText().toString());
		back(preview);
		tap(edit, "Simpan");
		// Saving returns to the customisation screen that opened the editor.
		assertEquals(custom, AppHost.follow(edit, 3000));
		assertEquals("[C]TOKO TIGER", AppConfig.getInstance().getHeaderStruk());
		receiptText(custom, "Kaki struk", "[C]Terima kasih");
		// The preview puts the saved header line above the line that follows it.
		see(custom, "TOKO TIGER\nPT Bank Tabungan Negara");
		see(custom, "Terima kasih");
		// the editor opens with what is stored
		tap(custom, "Kaki struk");
		Activity again = AppHost.follow(custom, 3000);
		// The stored value keeps its [C] tag, so the editor shows the raw text rather than the
		// laid-out one.
		assertEquals("[C]Terima kasih", ((EditText) again.findViewById(R.id.edit_struk)).getText().toString());
	}

	@Test
	public void picksAPairedPrinterAndTestPrints() throws Exception {
		Activity home = home();
		bluetooth();
		tab(home, R.id.menu_payment);
		tap(home, "Printer");
		Activity printers = AppHost.follow(home, 3000);
		// Both paired devices are listed, each as its name over its address, while none is chosen
		// yet.
		see(printers, "Belum ada printer dipilih");
		see(printers, "Headset\n66:77:88:99:AA:BB");
		tap(printers, "Tes cetak");
		Activity test = AppHost.follow(printers, 3000);
		tap(test, "Cetak");
		// The test print refuses to start until a printer is chosen.
		assertEquals("Silakan pilih printer terlebih dahulu", ShadowToast.getTextOfLatestToast());
		back(test);
		pick(printers, "RPP02N\n00:11:22:33:44:55");
		see(printers, "RPP02N (00:11:22:33:44:55)");
		// Picking a device stores its address as the default printer.
		assertEquals("00:11:22:33:44:55", AppConfig.getInstance().getDefaultAddressPrinter());
		tap(printers, "Tes cetak");
		test = AppHost.follow(printers, 3000);
		tap(test, "Cetak");
		// With a printer chosen, an empty text is the next thing refused.
		assertEquals("Silakan masukkan teks", ShadowToast.getTextOfLatestToast());
		tap(test, "Tengah");
		((EditText) test.findViewById(R.id.text)).append("Halo\\n");
		tap(test, "Kiri");
		((EditText) test.findViewById(R.id.text)).append("Kiri");
		tap(test, "Kanan");
		((EditText) test.findViewById(R.id.text)).append("Kanan");
		tap(test, "Pratinjau");
		Activity preview = AppHost.follow(test, 3000);
		see(preview, "Halo");
		back(preview);
		tap(test, "Cetak");
		assertTrue(AppHost.runUntil(() -> printed().contains("Kanan"), 5000));
		// "Halo" (4 characters) centred on 32 gets 14 spaces; "Kiri" and the right-aligned "Kanan"
		// share a line, 4 + 23 + 5 = 32 characters.
		assertTrue(printed(), printed().startsWith("\u001b@" + " ".repeat(14) + "Halo\nKiri" + " ".repeat(23) + "Kanan\n\u001bJ"));
	}

	// --- the user's steps ---

	private static Activity home() throws Exception {
		// Uses the classic home theme, logs in, declines the prompt shown after login, and lets
		// the home screen settle for 300 ms.
		AppHost.startServer().setTheme("classic", "v1", "v1");
		Activity home = AppHost.logIn(AppHost.startApp(), "tiger", "demo");
		AppHost.clickText(home, "Lain kali");
		AppHost.run(300);
		return home;
	}

	/** The host's part: Bluetooth on, its permissions granted, two paired devices. */
	private static void bluetooth() {
		// Android 12 and later need these runtime permissions before paired devices can be read or
		// connected.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		LinkedHashSet<BluetoothDevice> paired = new LinkedHashSet<>();
		// LinkedHashSet keeps insertion order, so Headset comes before RPP02N among the bonded
		// devices.
		for (String[] d : new String[][]{{"Headset", "66:77:88:99:AA:BB"}, {"RPP02N", "00:11:22:33:44:55"}}) {
			BluetoothDevice device = ShadowBluetoothDevice.newInstance(d[1]);
			shadowOf(device).setName(d[0]);
			paired.add(device);
		}
		shadowOf(adapter).setBondedDevices(paired);
	}

	/** Buys a pulsa product with PIN 1234 and goes back home; returns the new transaction id. */
	private static String buyPulsa(Activity home, String number, String product) throws Exception {
		// Always starts from the main tab, so it works whichever tab was shown before.
		tab(home, R.id.menu_utama);
		tap(home, "Pulsa & Data");
		Activity p = AppHost.follow(home, 3000);
		((EditText) p.findViewById(R.id.rt_icon)).setText(number);
		AppHost.tap(p.findViewById(R.id.search_btn));
		see(p, product);
		tap(p, product);
		tap(p, "YA");
		pin(p);
		// The success message names the destination between " ke " and a space.
		see(p, " ke " + number + " ");
		back(p);
		// The new transaction is the last one the server recorded for tiger.
		return last();
	}

	private static String payPlnBill(Activity home, String id) throws Exception {
		tap(home, "PLN");
		Activity pln = AppHost.follow(home, 3000);
		tap(pln, "Pascabayar");
		View bill = fragment(pln, PlnPascaFragment.class);
		((EditText) bill.findViewById(R.id.id_pelanggan)).setText(id);
		View check = bill.findViewById(R.id.cek_button);
		// The check is started through cek_button when it is shown, and through check_container
		// otherwise.
		AppHost.tap(check.isShown() ? check : bill.findViewById(R.id.check_container));
		// The inquiry result contains " / " followed by the customer id before payment is offered.
		see(pln, " / " + id);
		AppHost.tap(bill.findViewById(R.id.bayar_button));
		tap(pln, "YA");
		pin(pln);
		see(pln, " ke " + id + " ");
		back(pln);
		return last();
	}

	private static void pin(Activity a) {
		((EditText) AppHost.dialog(a).findViewById(R.id.pin_input)).setText("1234");
		tap(a, "Lanjutkan");
	}

	/** Opens Kustomisasi Struk from the account tab. */
	private static Activity customise(Activity home) {
		tab(home, R.id.menu_payment);
		tap(home, "Kustomisasi struk");
		return AppHost.follow(home, 3000);
	}

	/** Sets the receipt header or footer there. */
	private static void receiptText(Activity custom, String part, String text) {
		tap(custom, part);
		Activity edit = AppHost.follow(custom, 3000);
		((EditText) edit.findViewById(R.id.edit_struk)).setText(text);
		tap(edit, "Simpan");
		AppHost.follow(edit, 3000);
	}

	private static void tab(Activity home, int item) {
		((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(item);
		// A 1000 ms wait lets the selected tab load its page and data.
		AppHost.run(1000);
	}

	/** Applies the history filter: a destination part, a status chip, an end date picked in its date picker (each optional). */
	private static void filter(Activity home, String destination, String status, Calendar end) {
		tap(home, "Filter");
		// The form is a dialog, so its fields are looked up in that dialog's window.
		View form = AppHost.dialog(home).getWindow().getDecorView();
		((EditText) form.findViewById(R.id.id_tujuan)).setText(destination);
		// The status chip is tapped by its label, for example "Gagal" or "Sukses".
		if (status != null) AppHost.tap(AppHost.find(form, status));
		if (end != null) {
			AppHost.tap(form.findViewById(R.id.tanggal_akhir));
			AppHost.run(300);
			// The date picker sits three fragment levels below the activity; setting the day on it
			// directly stands in for tapping the calendar, and "Pilih" confirms it.
			for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments())
				for (Fragment c : f.getChildFragmentManager().getFragments())
					for (Fragment g : c.getChildFragmentManager().getFragments())
						if (g instanceof DatePickerDialog) ((DatePickerDialog) g).onDayOfMonthSelected(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
			tap(home, "Pilih");
		}
		// Tapping through the form's own view reaches Terapkan even after the date picker has been
		// shown and closed.
		click(form, "Terapkan");
		AppHost.run(1000);
	}

	/** Opens the action menu of the history row showing {@code row} and taps an action. */
	private static void action(Activity home, String row, String action) {
		// Climbs from the row's text to the nearest ancestor holding detail_view, which is the row
		// whose menu opens.
		View v = AppHost.find(home.getWindow().getDecorView(), row);
		while (v.findViewById(R.id.detail_view) == null) v = (View) v.getParent();
		AppHost.tap(v.findViewById(R.id.detail_view));
		AppHost.run(300);
		tap(home, action);
		AppHost.run(1000);
	}

	private static void print(Activity receipt, String printer) {
		// Opens the print dialog, chooses "Cetak", then the printer type given, such as
		// "Bluetooth" or "USB".
		AppHost.tap(receipt.findViewById(R.id.btn_print));
		tap(receipt, "Cetak");
		tap(receipt, printer);
	}

	private static void pick(Activity printers, String device) {
		View v = AppHost.find(printers.getWindow().getDecorView(), device);
		ListView list = printers.findViewById(R.id.printer_list);
		// The list's position for that view is passed, so the item click handler sees the same row
		// a user would tap.
		list.performItemClick(v, list.getPositionForView(v), 0);
		AppHost.run(300);
	}

	private static void back(Activity a) {
		// After finish, follow waits up to 1000 ms for the activity underneath to come back.
		a.finish();
		AppHost.follow(a, 1000);
	}

	// --- reading and touching the screen ---

	private static String last() throws Exception {
		JSONArray trx = AppHost.server.account("tiger").getJSONArray("trx");
		// Relies on the server appending transactions, so the last entry is the newest.
		return trx.getJSONObject(trx.length() - 1).getString("trx_id");
	}

	private static String printed() {
		// ISO-8859-1 maps each byte to one char, so ESC codes and padding stay intact for the
		// string and regex checks.
		return new String(DeviceConnection.SENT.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	private static View fragment(Activity a, Class<?> type) {
		// Fails with the class name when the activity holds no fragment of that type.
		for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
		throw new AssertionError(type.getName());
	}

	private static void see(Activity a, String part) {
		// Joining the texts with newlines lets a part match across two adjacent texts, such as a
		// device name and its address; it polls for up to 5000 ms and reports the screen texts on
		// failure.
		assertTrue(part + " in " + AppHost.screenTexts(a), AppHost.runUntil(() -> String.join("\n", AppHost.screenTexts(a)).contains(part), 5000));
	}

	/** Taps the shown text (in the dialog on top, if any); a home menu item by its label. */
	private static void tap(Activity a, String text) {
		// A shown dialog takes the tap; without one, the activity's own window is searched.
		Dialog d = AppHost.dialog(a);
		click((d != null ? d.getWindow() : a.getWindow()).getDecorView(), text);
	}

	private static void click(View root, String text) {
		// A menu item with that label is preferred over plain text; assertNotNull names the
		// missing text, and 300 ms let the tap take effect.
		View v = AppHost.menuItem(root, text);
		v = v != null ? v : AppHost.find(root, text);
		assertNotNull(text, v);
		AppHost.tap(v);
		AppHost.run(300);
	}
}
