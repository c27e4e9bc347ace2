/*
 * Walks the purchase and bill screens the way a user would: every test first logs in as tiger
 * through home, opens a menu item, taps texts, fills fields and enters a PIN, then checks the
 * screen and the server's account for tiger. The helpers at the bottom find views by their shown
 * text, poll the screen until a text appears, and climb the view tree to reach a button in the
 * same row as a label. Balances come from the server account, transaction statuses from
 * AppDatabaseHelper. The server is started inside home and stopped after each test.
 */
package id.te.bisabayar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.prefs.AppDatabaseHelper;
import app.purchase.BpjsKesehatanFragment;
import app.purchase.BpjsKetenagakerjaanFragment;
import app.purchase.OtherBillFragment;
import app.purchase.PdamInputFragment;
import app.purchase.PlnNonTaglisFragment;
import app.purchase.PlnPascaFragment;
import app.purchase.PlnPrepaidFragment;
import app.purchase.PulsaProductFragment;

import com.budiyev.android.codescanner.BarcodeUtils;
import com.budiyev.android.codescanner.CodeScanner;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;

import id.te.bisabayar.AppHost;
import id.te.bisabayar.R;

import java.io.File;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 12-22: buying pulsa, vouchers and PLN tokens, paying bills, favourite numbers and code
 * scanning, each from a fresh start and log-in (tiger, balance Rp 500.000) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {

	@After
	public void stop() {
		AppHost.stopServer();
	}

	@Test
	public void buysPulsaChecksItsStatusAndPrintsTheReceipt() throws Exception {
		Activity p = open(home("v1", "v1"), "Pulsa & Data");
		AppHost.tap(p.findViewById(R.id.search_btn));
		// Searching with the number field still empty gives only a toast and opens no dialog.
		assertEquals("Silakan masukkan nomor tujuan Anda", ShadowToast.getTextOfLatestToast());
		// the number is picked in the contacts app, which hands back its phone data row
		tap(p, "Kontak");
		Intent pick = shadowOf(p).getNextStartedActivity();
		assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, pick.getType());
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
		// The provider hands back "0812-3456 7890", so the field showing "081234567890" means the
		// dash and space were removed on the way in.
		assertEquals("081234567890", ((EditText) p.findViewById(R.id.rt_icon)).getText().toString());
		buy(p, "Telkomsel 10.000 (S10)", "1234");
		see(p, "Telkomsel 10.000 ke 081234567890 sedang diproses");
		// 500.000 minus 489.450 means this product costs 10.550 from the balance.
		see(p, "Rp 489.450");
		// last() is read right after the purchase, so it is this purchase's record on the server.
		String id = last().getString("trx_id");
		// The local record stays pending until Cek Status asks the server again.
		assertEquals("pending", AppDatabaseHelper.getInstance().getTransaction(id).status);
		tap(p, "Cek Status");
		see(p, "sukses, SN/Ref: " + last().getString("sn_reff"));
		assertEquals("success", AppDatabaseHelper.getInstance().getTransaction(id).status);
		tap(p, "Cetak Struk");
		Activity receipt = AppHost.follow(p, 3000);
		assertEquals(CetakStrukActivity.class, receipt.getClass());
		see(receipt, "SN: " + last().getString("sn_reff"));
	}

	@Test
	public void productsFollowTheOperatorOfTheNumberAndThePinIsChecked() throws Exception {
		Activity p = open(home("v2", "v2"), "Pulsa & Data");
		check(p, "0812");
		// A four-digit number is refused in a dialog, which Tutup closes before the next check.
		see(p, "Nomor 0812 terlalu pendek");
		tap(p, "Tutup");
		check(p, "087712345678");
		see(p, "XL Xtra Combo 3GB (XD3)");
		// With an 0877 number only XL products are listed, so no Telkomsel text may be on screen.
		assertFalse(AppHost.screenTexts(p).toString().contains("Telkomsel"));
		assertNotNull(page(p, PulsaProductFragment.class));
		buy(p, "XL 10.000 (X10)", "9999");
		see(p, "PIN yang Anda masukkan salah");
		// The wrong PIN 9999 leaves the balance at its starting 500.000.
		assertEquals(500000, saldo());
		tap(p, "Tutup");
		// a PIN saved in Atur PIN is sent without asking
		Activity settings = AppHost.open(new Intent(p, AturPinActivity.class));
		((EditText) settings.findViewById(R.id.edPinAturPin)).setText("1234");
		AppHost.tap(settings.findViewById(R.id.btnSimpanPinAturPin));
		// With the PIN saved, tapping the product and YA is enough; no PIN dialog is filled.
		tap(p, "XL 10.000 (X10)");
		tap(p, "YA");
		see(p, "XL 10.000 ke 087712345678 sedang diproses");
		// 500.000 minus 489.200 means XL 10.000 costs 10.800.
		assertEquals(489200, saldo());
	}

	@Test
	public void aFailedPurchaseGivesTheBalanceBack() throws Exception {
		Activity p = open(home("v1", "v1"), "Pulsa & Data");
		// The pay status is set before the purchase, so this purchase is answered as failed.
		AppHost.server.setPayStatus("failed");
		check(p, "085612345678");
		buy(p, "Indosat 10.000 (I10)", "1234");
		see(p, "gagal, saldo dikembalikan");
		// The balance shown returns to the full 500.000 after the failure.
		see(p, "Rp 500.000");
		assertEquals("failed", AppDatabaseHelper.getInstance().getTransaction(last().getString("trx_id")).status);
	}

	@Test
	public void buysAVoucher() throws Exception {
		Activity v = open(home("v1", "v1"), "Voucher");
		// Every voucher row has its own Beli button, so the button is found beside the row's
		// label.
		tapBeside(v, "Wifi.id 7 hari (WID7)", "Beli");
		tap(v, "Lanjutkan");
		// Lanjutkan with an empty destination only shows a toast; the input dialog stays open so
		// its field can be filled next.
		assertEquals("Masukkan no. tujuan Anda minimal 1 digit", ShadowToast.getTextOfLatestToast());
		((EditText) AppHost.dialog(v).findViewById(R.id.input_field)).setText("081234567890");
		tap(v, "Lanjutkan");
		see(v, "Wifi.id 7 hari (WID7) Rp 20.500, tujuan 081234567890");
		tap(v, "YA");
		pin(v, "1234");
		see(v, "Wifi.id 7 hari ke 081234567890 sedang diproses");
		// 500.000 minus the 20.500 shown in the confirmation gives 479.500.
		see(v, "Rp 479.500");
		assertEquals("voucher", AppDatabaseHelper.getInstance().getTransaction(last().getString("trx_id")).productType);
	}

	@Test
	public void buysAGameVoucherAndPrintsItsReceipt() throws Exception {
		Activity v = open(home("v2", "v2"), "Voucher Game");
		// With voucher theme v2 the Voucher Game item opens CustomVoucherActivity.
		assertEquals(CustomVoucherActivity.class, v.getClass());
		tap(v, "Mobile Legends");
		tap(v, "86 Diamond (ML86)");
		((EditText) AppHost.dialog(v).findViewById(R.id.input_field)).setText("12345678");
		tap(v, "Lanjutkan");
		see(v, "86 Diamond (ML86) Rp 21.500, tujuan 12345678");
		tap(v, "YA");
		pin(v, "1234");
		see(v, "86 Diamond ke 12345678 sedang diproses");
		// 500.000 minus 21.500 gives 478.500.
		see(v, "Rp 478.500");
		tap(v, "Cetak Struk");
		Activity receipt = AppHost.follow(v, 3000);
		see(receipt, "STRUK VOUCHER");
		see(receipt, "Tujuan: 12345678");
	}

	@Test
	public void buysAPlnTokenForACheckedMeter() throws Exception {
		Activity pln = open(home("v1", "v1"), "PLN");
		View pre = page(pln, PlnPrepaidFragment.class);
		tapBeside(pln, "Token PLN 50.000 (PLN50)", "Beli");
		// Buying a token before the meter is checked is refused with a toast.
		assertEquals("Silakan periksa ID pelanggan PLN terlebih dahulu", ShadowToast.getTextOfLatestToast());
		((EditText) pre.findViewById(R.id.pln_customer_id)).setText("1234");
		AppHost.tap(pre.findViewById(R.id.pln_btn_cek));
		// A four-digit meter number is rejected; the twelve-digit one below passes.
		see(pln, "Nomor meter 1234 tidak valid");
		tap(pln, "Tutup");
		((EditText) pre.findViewById(R.id.pln_customer_id)).setText("123456789012");
		AppHost.tap(pre.findViewById(R.id.pln_btn_cek));
		see(pln, "No meter 123456789012");
		tapBeside(pln, "Token PLN 50.000 (PLN50)", "Beli");
		tap(pln, "YA");
		pin(pln, "1234");
		see(pln, "Token PLN 50.000 ke 123456789012 sedang diproses");
		// 500.000 minus 448.500 means the 50.000 token costs 51.500.
		see(pln, "Rp 448.500");
		tap(pln, "Cek Status");
		String token = last().getString("sn_reff");
		see(pln, "sukses, SN/Ref: " + token);
		tap(pln, "Cetak Struk");
		see(AppHost.follow(pln, 3000), "Token: " + token);
	}

	@Test
	public void paysAPlnPostpaidBillOnce() throws Exception {
		Activity pln = open(home("v1", "v1"), "PLN");
		tap(pln, "Pascabayar");
		View bill = page(pln, PlnPascaFragment.class);
		payBill(pln, bill, "512345678901", "PLN Pascabayar");
		see(pln, "PLN Pascabayar ke 512345678901 sedang diproses");
		// Checking the same bill again after paying shows it as already paid, so it cannot be paid
		// twice.
		checkBill(bill);
		see(pln, "Tagihan 512345678901 sudah lunas");
	}

	@Test
	public void paysAPlnNonTaglisBill() throws Exception {
		Activity pln = open(home("v1", "v1"), "PLN");
		tap(pln, "Non-Taglis");
		payBill(pln, page(pln, PlnNonTaglisFragment.class), "538800112233", "PLN Non-Taglis");
		see(pln, "PLN Non-Taglis ke 538800112233 sedang diproses");
		tap(pln, "Cek Status");
		see(pln, "sukses, SN/Ref: " + last().getString("sn_reff"));
		assertEquals("success", AppDatabaseHelper.getInstance().getTransaction(last().getString("trx_id")).status);
		tap(pln, "Cetak Struk");
		see(AppHost.follow(pln, 3000), "STRUK PLN NON-TAGLIS");
	}

	@Test
	public void paysAPdamBillInTheChosenRegion() throws Exception {
		Activity pdam = open(home("v1", "v1"), "PDAM");
		View bill = page(pdam, PdamInputFragment.class);
		checkBill(bill);
		// Checking with no customer ID only gives a toast.
		assertEquals("Silakan masukkan ID Pelanggan Anda", ShadowToast.getTextOfLatestToast());
		AppHost.tap(bill.findViewById(R.id.pdam_input));
		// Tapping the region field opens a region list as a separate screen.
		Activity regions = AppHost.follow(pdam, 3000);
		tap(regions, "PDAM Kota Surabaya");
		// Picking a region returns to the same PDAM instance, so the bill view held above is still
		// valid.
		assertSame(pdam, AppHost.follow(regions, 3000));
		payBill(pdam, bill, "7712345", "PDAM");
		see(pdam, "PDAM ke 7712345 sedang diproses");
		// the region is kept for the next visit
		see(AppHost.open(new Intent(pdam, PDAMActivity.class)), "PDAM Kota Surabaya");
	}

	@Test
	public void paysBpjsForSeveralMonthsWhileTheBalanceLasts() throws Exception {
		Activity bpjs = open(home("v1", "v1"), "BPJS");
		View health = page(bpjs, BpjsKesehatanFragment.class);
		((Spinner) health.findViewById(R.id.month_spinner)).setSelection(2);
		// The pause lets the spinner's selection settle before payBill reads total_bayar.
		AppHost.run(300);
		payBill(bpjs, health, "8888801234567", "BPJS Kesehatan");
		see(bpjs, "BPJS Kesehatan ke 8888801234567 sedang diproses");
		// The expected drop assumes index 2 means three months at 35.000 each plus a 2.500 fee:
		// 500.000 - 105.000 - 2.500 = 392.500.
		assertEquals(500000 - 3 * 35000 - 2500, saldo());
		tap(bpjs, "Tutup");
		tap(bpjs, "Ketenagakerjaan");
		View work = page(bpjs, BpjsKetenagakerjaanFragment.class);
		((Spinner) work.findViewById(R.id.month_spinner)).setSelection(11);
		AppHost.run(300);
		((EditText) work.findViewById(R.id.id_pelanggan)).setText("22010012345");
		checkBill(work);
		// Twelve months total 684.100, more than the 392.500 left, so the payment below is
		// refused.
		see(bpjs, "Rp 684.100");
		AppHost.tap(work.findViewById(R.id.bayar_button));
		tap(bpjs, "YA");
		pin(bpjs, "1234");
		see(bpjs, "Saldo Anda tidak mencukupi");
		// The refusal leaves the balance at 392.500.
		assertEquals(392500, saldo());
	}

	@Test
	public void paysOtherBillsAndAChosenNominal() throws Exception {
		Activity home = home("v1", "v1");
		Activity other = open(home, "Tagihan Lain");
		payBill(other, page(other, OtherBillFragment.class), "0221234567", "Telkom Rumah");
		see(other, "Telkom ke 0221234567 sedang diproses");
		other.finish();
		// Finishing the screen returns to the same home instance, which is reused for the next
		// menu item.
		assertSame(home, AppHost.follow(other, 1000));
		Activity custom = open(home, "Internet & TV");
		View bill = page(custom, OtherBillFragment.class);
		((Spinner) bill.findViewById(R.id.billProductSpinner)).setSelection(1);
		((Spinner) bill.findViewById(R.id.nominalSpinner)).setSelection(1);
		AppHost.run(300);
		long before = saldo();
		payBill(custom, bill, "0219876543", "First Media");
		see(custom, "First Media ke 0219876543 sedang diproses");
		// Index 1 in both spinners is expected to charge 250.000 plus the 2.500 fee.
		assertEquals(250000 + 2500, before - saldo());
	}

	@Test
	public void keepsFavouritesExportsImportsAndPicksOne() throws Exception {
		Activity p = open(home("v1", "v1"), "Pulsa & Data");
		AppHost.tap(p.findViewById(R.id.btn_favorit));
		Activity f = AppHost.follow(p, 3000);
		assertEquals(DaftarFavoritActivity.class, f.getClass());
		favourite(f, null, "", "081311112222");
		// An empty name is kept in the form with an error on the name field; the dialog is then
		// closed by hand.
		assertEquals("Wajib diisi", ((EditText) AppHost.dialog(f).findViewById(R.id.input_name)).getError().toString());
		AppHost.dialog(f).dismiss();
		favourite(f, null, "Ibu", "081311112222");
		favourite(f, null, "Adik", "085711112222");
		// Editing the Adik row replaces its number, so only the new number is expected on screen.
		favourite(f, "Adik", "Adik", "085799998888");
		see(f, "085799998888");
		rowButton(f, "Ibu", "Hapus");
		tap(f, "Ya");
		// The deletion may land after the tap returns, so the test waits up to 3 s for the row to
		// go.
		AppHost.runUntil(() -> !AppHost.screenTexts(f).contains("Ibu"), 3000);
		assertEquals(1, AppDatabaseHelper.getInstance().getContacts().size());
		// export to an XLS file, empty the list, import the file back
		shadowOf(f).clickMenuItem(R.id.action_export);
		tap(f, "Ekspor");
		see(f, "Ekspor daftar favorit berhasil");
		tap(f, "Tutup");
		// Clears started activities so the later lookup of the next started activity finds the
		// picker the import opens, not anything queued before it.
		shadowOf(f).clearNextStartedActivities();
		File xls = new File(f.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Daftar favorit Loket.xls");
		assertTrue(xls.length() > 0);
		rowButton(f, "Adik", "Hapus");
		tap(f, "Ya");
		AppHost.runUntil(() -> AppDatabaseHelper.getInstance().getContacts().isEmpty(), 3000);
		shadowOf(f).clickMenuItem(R.id.action_export);
		tap(f, "Impor");
		// The picker the import started is answered with the exported file's URI.
		shadowOf(f).receiveResult(shadowOf(f).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(xls)));
		see(f, "085799998888");
		shadowOf(f).clearNextStartedActivities();
		tap(f, "Adik");
		// Tapping a favourite returns to the same Pulsa screen and fills its number field.
		assertSame(p, AppHost.follow(f, 3000));
		assertEquals("085799998888", ((EditText) p.findViewById(R.id.rt_icon)).getText().toString());
	}

	@Test
	public void scansACodeIntoTheNumber() throws Exception {
		Activity p = open(home("v1", "v1"), "Pulsa & Data");
		AppHost.tap(p.findViewById(R.id.btn_scan));
		Activity scanner = AppHost.follow(p, 3000);
		assertEquals(PindaiKodeQrActivity.class, scanner.getClass());
		CodeScanner.showToCamera(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		// A blank 200x200 image holds no code, so after the pause the scanner must still be open.
		AppHost.run(300);
		assertFalse(scanner.isFinishing());
		// A QR code holding the number is shown next; the scanner should then return to the Pulsa
		// screen.
		CodeScanner.showToCamera(BarcodeUtils.createBitmap(new MultiFormatWriter().encode("081398765432", BarcodeFormat.QR_CODE, 240, 240)));
		assertSame(p, AppHost.follow(scanner, 3000));
		assertEquals("081398765432", ((EditText) p.findViewById(R.id.rt_icon)).getText().toString());
		AppHost.tap(p.findViewById(R.id.search_btn));
		// The scanned 0813 number brings up the Telkomsel products.
		see(p, "Telkomsel 5.000 (S5)");
	}

	/** The contacts app's provider, as far as a picked phone number goes: one phone data row. */
	public static class Contacts extends ContentProvider {
		/**
		 * The provider needs no setup, so creation always reports success.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor row = new MatrixCursor(new String[]{"_id", "data1"});
			row.addRow(new Object[]{uri.getLastPathSegment(), "0812-3456 7890"});
			return row;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI is reported as a single phone data item.
			return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	// --- the user's steps ---

	/** Starts the app with the server's product themes, logs in as tiger and declines the fingerprint offer. */
	private static Activity home(String pulsaTheme, String voucherTheme) throws Exception {
		// startServer returns the server, whose themes are set before the app starts so the first
		// screens use them.
		AppHost.startServer().setTheme("classic", pulsaTheme, voucherTheme);
		Activity home = AppHost.logIn(AppHost.startApp(), "tiger", "demo");
		// Lain kali declines the fingerprint offer shown after log-in, and the pause lets the
		// dialog close.
		AppHost.clickText(home, "Lain kali");
		AppHost.run(300);
		return home;
	}

	/** Taps a home menu item and follows the program to its screen. */
	private static Activity open(Activity home, String label) {
		tap(home, label);
		// Waits up to 3 s for the screen the tap starts.
		return AppHost.follow(home, 3000);
	}

	private static void check(Activity p, String number) {
		((EditText) p.findViewById(R.id.rt_icon)).setText(number);
		AppHost.tap(p.findViewById(R.id.search_btn));
	}

	private static void buy(Activity a, String product, String pin) {
		// Waits for the product to be listed before tapping it, then confirms with YA and enters
		// the PIN.
		see(a, product);
		tap(a, product);
		tap(a, "YA");
		pin(a, pin);
	}

	private static void pin(Activity a, String pin) {
		((EditText) AppHost.dialog(a).findViewById(R.id.pin_input)).setText(pin);
		tap(a, "Lanjutkan");
	}

	private static void checkBill(View bill) {
		View button = bill.findViewById(R.id.cek_button);
		// Taps the check button when it is shown, otherwise the check container, then pauses for
		// the answer.
		AppHost.tap(button.isShown() ? button : bill.findViewById(R.id.check_container));
		AppHost.run(300);
	}

	/** Checks a bill, pays it with PIN 1234, and sees the balance drop by the total shown. */
	private static void payBill(Activity a, View bill, String id, String product) throws Exception {
		// The balance is read before paying so the expected new balance can be computed at the
		// end.
		long before = saldo();
		((EditText) bill.findViewById(R.id.id_pelanggan)).setText(id);
		checkBill(bill);
		// The checked bill shows the customer ID after " / ", which marks the check as done.
		see(a, " / " + id);
		// The total is read from the screen after the check, so the amounts are whatever the
		// server returned.
		String total = ((TextView) bill.findViewById(R.id.total_bayar)).getText().toString();
		AppHost.tap(bill.findViewById(R.id.bayar_button));
		// The confirmation repeats product, total and ID, for example "BPJS Kesehatan Rp 107.500,
		// tujuan 8888801234567".
		see(a, product + " " + total + ", tujuan " + id);
		tap(a, "YA");
		pin(a, "1234");
		// Strips non-digits from the total ("Rp 20.500" gives 20500) and formats the new balance
		// with German grouping, e.g. 500000 - 20500 gives "Rp 479.500".
		see(a, String.format(Locale.GERMANY, "Rp %,d", before - Long.parseLong(total.replaceAll("\\D", ""))));
	}

	/** Adds a favourite (row null) or edits the row shown under that name, and saves. */
	private static void favourite(Activity f, String row, String name, String number) {
		// New entries start from Tambah; edits from the Ubah button of the named row.
		if (row == null) tap(f, "Tambah");
		else rowButton(f, row, "Ubah");
		AppHost.run(300);
		Dialog form = AppHost.dialog(f);
		((EditText) form.findViewById(R.id.input_name)).setText(name);
		((EditText) form.findViewById(R.id.input_number)).setText(number);
		tap(f, "Simpan");
		// With an empty name the form stays open with its error, so the number is not expected in
		// the list.
		if (!name.isEmpty()) see(f, number);
	}

	/** Taps the word (Ubah, Hapus) of the list row shown under {@code row}. */
	private static void rowButton(Activity a, String row, String word) {
		View v = AppHost.find(a.getWindow().getDecorView(), row);
		while (AppHost.find(v, word) == null) v = (View) v.getParent();
		AppHost.tap(AppHost.find(v, word));
		AppHost.run(300);
	}

	// --- reading and touching the screen ---

	private static long saldo() throws Exception {
		// The balance is read from the server account for tiger, not from the screen.
		return AppHost.server.account("tiger").getLong("saldo");
	}

	private static JSONObject last() throws Exception {
		JSONArray trx = AppHost.server.account("tiger").getJSONArray("trx");
		// The newest transaction is the last entry in the account's trx array; with none,
		// getJSONObject(-1) throws.
		return trx.getJSONObject(trx.length() - 1);
	}

	private static View page(Activity a, Class<? extends Fragment> type) {
		// Returns the view of the first fragment of the given type, and fails the test with the
		// class name if none is attached.
		for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
		throw new AssertionError(type.getName());
	}

	private static void see(Activity a, String part) {
		// Polls for up to 5 s; the texts are joined with line breaks, so a part without one must
		// lie inside a single shown text.
		assertTrue(part + " in " + AppHost.screenTexts(a), AppHost.runUntil(() -> String.join("\n", AppHost.screenTexts(a)).contains(part), 5000));
	}

	/** Taps the shown text (in the dialog on top, if any); a menu item by its label. */
	private static void tap(Activity a, String text) {
		Dialog d = AppHost.dialog(a);
		// A dialog on top takes the search; a menu item matched by label wins over plain text.
		View root = (d != null ? d.getWindow() : a.getWindow()).getDecorView(), v = AppHost.menuItem(root, text);
		v = v != null ? v : AppHost.find(root, text);
		// On failure the message lists the shown texts.
		assertNotNull(text + " in " + AppHost.screenTexts(a), v);
		AppHost.tap(v);
		AppHost.run(300);
	}

	/** Taps the button with text {@code button} in the row that shows {@code row}. */
	private static void tapBeside(Activity a, String row, String button) {
		View v = AppHost.find(a.getWindow().getDecorView(), row), b = null;
		while (b == null) b = AppHost.find(v = (View) v.getParent(), button);
		AppHost.tap(b);
		AppHost.run(300);
	}
}
