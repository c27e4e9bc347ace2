/*
 * Drives the settings screens reached from home's bottom navigation, each test logging in through
 * AppHost against a server started before it and stopped after it. The helpers build on each
 * other: home logs in and dismisses the fingerprint offer, fromAccount switches tabs and taps one
 * button, and tap and shows then act on the screen that results. Each test checks what the screen
 * or a toast says, and also the lasting effect in CustomerPrefs, the local database or the
 * server's account record.
 */
package id.te.bisabayar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.IntentCompat;

import app.network.PinVerifier;
import app.prefs.AppDatabaseHelper;
import app.prefs.CustomerPrefs;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import id.te.bisabayar.AppHost;
import id.te.bisabayar.R;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;

/** The account tab's settings screens (PIN, password, my QR code, storage, fingerprint) and the CCTV menu. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

	@Before
	public void server() {
		AppHost.startServer();
	}

	@After
	public void stop() {
		AppHost.stopServer();
	}

	/**
	 * Logs in as tiger with password demo and taps Lain kali to close the fingerprint offer home
	 * shows after login; fingerprintOfferedAtHomeThenAskedAtTheNextStart accepts that offer
	 * instead.
	 */
	private static Activity home() {
		Activity home = AppHost.logIn(AppHost.startApp(), "tiger", "demo");
		AppHost.clickText(home, "Lain kali");
		return home;
	}

	/** Logs in as tiger, opens the account tab and taps one of its buttons. */
	private static Activity fromAccount(int button) {
		Activity home = home();
		((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.menu_payment);
		// Gives the tab switch a second to load before the button is looked up; follow then
		// returns whichever screen the tap opened, waiting up to three seconds.
		AppHost.run(1000);
		AppHost.tap(home.findViewById(button));
		return AppHost.follow(home, 3000);
	}

	/**
	 * Taps a view by id, then runs the program for 300 ms so toasts, dialogs and text changes are
	 * in place for the next assertion.
	 */
	private static void tap(Activity screen, int id) {
		AppHost.tap(screen.findViewById(id));
		AppHost.run(300);
	}

	/**
	 * Exact match against the screen's texts, so the whole sentence must appear, not just part of
	 * it.
	 */
	private static boolean shows(Activity screen, String text) {
		return AppHost.screenTexts(screen).contains(text);
	}

	/**
	 * Formats the digest as lower-case hex padded to 32 digits. Sign 1 makes BigInteger read the
	 * bytes as a positive number, and %032x puts back the leading zeros that toString would drop,
	 * so a digest starting 0x0a still begins with 0.
	 */
	private static String md5(String s) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
	}

	@Test
	public void pinIsSavedHashedAndPinVerifierAnswersWithIt() throws Exception {
		Activity pin = fromAccount(R.id.atur_pin_button);
		assertTrue(shows(pin, "PIN belum disimpan"));
		tap(pin, R.id.btnSimpanPinAturPin);
		// Saving with an empty field is refused before anything is stored.
		assertEquals("Silakan masukkan PIN Anda", ShadowToast.getTextOfLatestToast());
		((EditText) pin.findViewById(R.id.edPinAturPin)).setText("1234");
		tap(pin, R.id.btnSimpanPinAturPin);
		assertTrue(shows(pin, "PIN sudah disimpan"));
		// The stored value is the hash of username, hash sign and PIN, not the digits themselves.
		assertEquals(md5("tiger#1234"), CustomerPrefs.get().getPin());

		// with a saved PIN no question comes; the answer is the form the server checks
		String expected = md5(md5("tiger#1234") + "#1.0#5f3a9c2e7b1d4e60");
		String[] answer = new String[1];
		// No AppHost.run comes before the check: with a saved PIN the callback fires during
		// requestPin, answering with the hash of the stored hash joined to a fixed suffix.
		PinVerifier.requestPin(pin, p -> answer[0] = p);
		assertEquals(expected, answer[0]);

		tap(pin, R.id.btnHapusPinAturPin);
		assertTrue(shows(pin, "PIN belum disimpan"));
		// Cleared so the later check shows the answer comes from the typed PIN, not from the
		// earlier saved one.
		answer[0] = null;
		PinVerifier.requestPin(pin, p -> answer[0] = p);
		AppHost.run(300);
		// Continuing with an empty field only shows a toast; the request is made again before the
		// PIN is typed.
		AppHost.clickText(pin, "Lanjutkan");
		assertEquals("Masukkan pin anda", ShadowToast.getTextOfLatestToast());
		PinVerifier.requestPin(pin, p -> answer[0] = p);
		AppHost.run(300);
		((EditText) AppHost.dialog(pin).findViewById(R.id.pin_input)).setText("1234");
		AppHost.clickText(pin, "Lanjutkan");
		// A typed PIN gives the same answer as a saved one, so both paths send the server one
		// form.
		assertEquals(expected, answer[0]);
	}

	/**
	 * Fills the three password fields and taps change. A null pin stops before the PIN dialog, for
	 * cases the screen rejects on the phone; otherwise the PIN is entered and 1.5 s is allowed for
	 * the server's reply.
	 */
	private static void changePassword(Activity screen, String old, String fresh, String again, String pin) {
		((EditText) screen.findViewById(R.id.input_old_password)).setText(old);
		((EditText) screen.findViewById(R.id.input_new_password)).setText(fresh);
		((EditText) screen.findViewById(R.id.input_confirm_password)).setText(again);
		tap(screen, R.id.btn_ganti_password);
		if (pin == null) return;
		((EditText) AppHost.dialog(screen).findViewById(R.id.input_pin_dialog)).setText(pin);
		AppHost.clickText(screen, "Lanjutkan");
		AppHost.run(1500);
	}

	@Test
	public void passwordChangeIsCheckedByTheServer() throws Exception {
		Activity screen = fromAccount(R.id.ganti_password_button);
		changePassword(screen, "demo", "rahasia9", "rahasia8", null);
		// The mismatched confirmation is caught on the phone, with no PIN dialog.
		assertEquals("Password baru tidak cocok", ShadowToast.getTextOfLatestToast());
		changePassword(screen, "salah", "rahasia9", "rahasia9", "1234");
		assertTrue(shows(screen, "Password lama salah"));
		// A wrong old password leaves the server's stored hash of tiger#demo unchanged.
		assertEquals(md5("tiger#demo"), AppHost.server.account("tiger").getString("hash"));
		AppHost.clickText(screen, "Tutup");

		changePassword(screen, "demo", "rahasia9", "rahasia9", "1234");
		assertEquals("Password berhasil diubah", ShadowToast.getTextOfLatestToast());
		assertEquals(md5("tiger#rahasia9"), AppHost.server.account("tiger").getString("hash"));
	}

	@Test
	public void myQrCodeCarriesUserAndMemberIdAndIsShared() throws Exception {
		Activity qr = fromAccount(R.id.download_aplikasi_button);
		// Reads the shown bitmap's pixels into an ARGB array, binarizes them and decodes with
		// ZXing, so the test checks the image itself. Its content is the username and member id
		// joined by #.
		Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.imageview)).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		BinaryBitmap read = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)));
		assertEquals("tiger#TG001", new QRCodeReader().decode(read).getText());

		AppHost.tap(AppHost.find(qr.getWindow().getDecorView(), "Bagikan"));
		// The started intent carries the share intent in EXTRA_INTENT; that inner intent must have
		// type image/jpeg and a stream Uri.
		Intent send = IntentCompat.getParcelableExtra(shadowOf(qr).getNextStartedActivity(), Intent.EXTRA_INTENT, Intent.class);
		assertEquals("image/jpeg", send.getType());
		assertNotNull(IntentCompat.getParcelableExtra(send, Intent.EXTRA_STREAM, Uri.class));
	}

	@Test
	public void storageDeletesTheChosenDataOlderThanTheDaysKept() {
		Activity home = home();
		// what earlier use of the app left on the phone: a month-old and a fresh row of each kind
		AppDatabaseHelper db = AppDatabaseHelper.getInstance();
		// Rows dated 2020-01-01 and now: with 3 days kept, only the old transaction may go.
		String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		for (String at : new String[]{"2020-01-01 10:00:00", today}) {
			db.insertTransaction("T" + at, at, "S5", "Pulsa 5.000", 5500, "081234567890", "success", "SN1", 0, "", "pulsa-data", "", "", "", "", "", 0, 0, 0);
			db.insertChat("Halo", at, "op", "trx");
		}
		((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.menu_payment);
		AppHost.run(1000);
		AppHost.tap(home.findViewById(R.id.penyimpanan_button));
		Activity screen = AppHost.follow(home, 3000);
		// Two rows of each kind: the old one and today's.
		assertEquals("2", size(screen, R.id.text_transaction_size));
		assertEquals("2", size(screen, R.id.text_chat_size));

		tap(screen, R.id.button_delete);
		((MaterialDialog) AppHost.dialog(screen)).setSelectedIndices(new Integer[0]);
		AppHost.clickText(screen, "Pilih");
		assertEquals("Silakan pilih data yang akan dihapus", ShadowToast.getTextOfLatestToast());

		tap(screen, R.id.button_delete);
		((MaterialDialog) AppHost.dialog(screen)).setSelectedIndices(new Integer[]{0});
		AppHost.clickText(screen, "Pilih");
		AppHost.run(300);
		((MaterialDialog) AppHost.dialog(screen)).setSelectedIndex(6);
		AppHost.clickText(screen, "Pilih");
		AppHost.run(300);
		((MaterialDialog) AppHost.dialog(screen)).getInputEditText().setText("0");
		AppHost.clickText(screen, "OK");
		assertEquals("Silakan sisakan data minimal 1 hari", ShadowToast.getTextOfLatestToast());
		((MaterialDialog) AppHost.dialog(screen)).getInputEditText().setText("3");
		AppHost.clickText(screen, "OK");
		AppHost.run(300);
		assertTrue(shows(screen, "Anda yakin akan menghapus data [Transaksi] dan disisakan 3 hari terakhir?"));
		AppHost.clickText(screen, "Lanjutkan");
		assertEquals("Data Terhapus", ShadowToast.getTextOfLatestToast());
		// The 2020 transaction is gone and today's stays; both chats remain because chats were not
		// chosen, and the screen's count drops to match.
		assertEquals(1, db.getTransactionCount());
		assertEquals(2, db.getChatCount());
		assertEquals("1", size(screen, R.id.text_transaction_size));
	}

	private static String size(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void fingerprintOfferedAtHomeThenAskedAtTheNextStart() {
		// Logging in without dismissing the offer leaves its Aktifkan button on home.
		Activity home = AppHost.logIn(AppHost.startApp(), "tiger", "demo");
		assertTrue(AppHost.clickText(home, "Aktifkan"));
		Activity screen = AppHost.follow(home, 3000);
		assertEquals(SidikJariActivity.class, screen.getClass());
		tap(screen, R.id.formFprint);
		// The shadow completes the prompt opened by the tap as a successful scan.
		ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
		AppHost.run(300);
		assertEquals("Pengenalan sidik jari berhasil diaktifkan", ShadowToast.getTextOfLatestToast());
		assertTrue(((Checkable) screen.findViewById(R.id.fprintSwitch)).isChecked());

		// the next start waits for the finger: a cancelled scan goes no further, a good one goes home
		Activity splash = AppHost.startApp();
		// With fingerprint on, the start stays on the splash screen until a scan result arrives.
		assertEquals(SplashActivity.class, splash.getClass());
		ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.ERROR_USER_CANCELED, "Batal");
		// Even after 2.5 s, the cancelled scan leaves the splash screen in place.
		assertEquals(SplashActivity.class, AppHost.follow(splash, 2500).getClass());
		splash = AppHost.startApp();
		ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
		// A second start with a good scan reaches home within five seconds.
		assertEquals(HomeActivity.class, AppHost.follow(splash, 5000).getClass());
	}

	@Test
	public void fingerprintNeedsASensorAndAGoodScanAndTurnsOffAtOnce() {
		Activity screen = fromAccount(R.id.sidikjari_button);
		// The shadow of the system BiometricManager controls what sensor support the app sees.
		ShadowBiometricManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
		sensor.setCanAuthenticate(false);
		// With no usable sensor, the tap only shows a message and nothing is turned on.
		tap(screen, R.id.formFprint);
		assertTrue(shows(screen, "Smartphone anda tidak memiliki dukungan sidik jari"));
		AppHost.clickText(screen, "Tutup");

		sensor.setCanAuthenticate(true);
		// Strong biometrics are reported as available so the prompt can open.
		sensor.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
		tap(screen, R.id.formFprint);
		ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.ERROR_USER_CANCELED, "Batal");
		AppHost.run(300);
		// A cancelled scan leaves fingerprint off.
		assertFalse(CustomerPrefs.get().isFingerprintActive());
		tap(screen, R.id.formFprint);
		ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
		AppHost.run(300);
		assertTrue(CustomerPrefs.get().isFingerprintActive());
		// Turning off needs no scan: the flag and the switch change right after the tap.
		tap(screen, R.id.formFprint);
		assertFalse(CustomerPrefs.get().isFingerprintActive());
		assertFalse(((Checkable) screen.findViewById(R.id.fprintSwitch)).isChecked());
	}

	@Test
	public void cctvMenuListsTheServersStreams() {
		Activity home = home();
		// the menu item's icon takes the tap
		AppHost.tap(AppHost.find(home.getWindow().getDecorView(), "CCTV"));
		Activity screen = AppHost.follow(home, 4000);
		assertEquals(CctvActivity.class, screen.getClass());
		// The list of screen texts is the failure message; it must hold the title plus both
		// streams' names and cameras from the server.
		assertTrue(AppHost.screenTexts(screen).toString(),
				AppHost.screenTexts(screen).containsAll(List.of("CCTV", "Gerbang Utama", "Kamera 1", "Parkiran", "Kamera 2")));
	}
}
