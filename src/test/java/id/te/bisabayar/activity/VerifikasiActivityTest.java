/*
 * Covers two second-step logins. In one, the server sends a code by text message; in the other,
 * the user first picks a delivery method from a dialog. Both tests log in through AppHost and type
 * codes through submit(), which fills pin_view and taps buttonSubmit. The expected code is read
 * from the server with otp(). The first test also restarts the app partway through, to check that
 * the pending code state lasts until a correct code is entered.
 */
package id.te.bisabayar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.prefs.CustomerPrefs;
import app.prefs.SmsLoginState;
import id.te.bisabayar.AppHost;
import id.te.bisabayar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Logins the server answers with an OTP (sms_token) or a choice of method first (method_token). */
@RunWith(RobolectricTestRunner.class)
public class VerifikasiActivityTest {

	@Before
	public void server() {
		AppHost.startServer();
	}

	@After
	public void stop() {
		AppHost.stopServer();
	}

	@Test
	public void smsCodeIsCheckedAndAPendingCodeSurvivesARestart() {
		Activity verify = AppHost.logIn(AppHost.startApp(), "budi", "budi123");
		assertEquals(VerifikasiActivity.class, verify.getClass());
		assertTrue(AppHost.screenTexts(verify).contains("Kode verifikasi dikirim lewat SMS ke *********222"));
		// A three-character code is refused with a toast about the digit count.
		submit(verify, "123");
		assertEquals("Silakan masukkan kode verifikasi sesuai digit", ShadowToast.getTextOfLatestToast());
		// wrong() gives a six-digit code that differs from the real one, so after the run the
		// screen shows the wrong-or-expired message and no login is stored.
		submit(verify, wrong(AppHost.server.otp("budi")));
		AppHost.run(1500);
		assertTrue(AppHost.screenTexts(verify).contains("Kode verifikasi salah atau kedaluwarsa"));
		assertFalse(CustomerPrefs.get().isLoggedIn());

		// the app closed before the code came: the next start goes back to the code screen
		verify = AppHost.startApp();
		assertEquals(VerifikasiActivity.class, verify.getClass());
		submit(verify, AppHost.server.otp("budi"));
		Activity home = AppHost.follow(verify, 5000);
		assertEquals(HomeActivity.class, home.getClass());
		assertTrue(AppHost.screenTexts(home).contains("Rp 150.000"));
		assertEquals("budi", CustomerPrefs.get().getUsername());
		assertFalse(SmsLoginState.get().hasSmsToken());
	}

	@Test
	public void chosenMethodSendsTheCodeAndManualHelpReachesTheServer() {
		Activity auth = AppHost.logIn(AppHost.startApp(), "sari", "sari123");
		assertTrue(AppHost.screenTexts(auth).contains("Pilih metode verifikasi"));
		((AlertDialog) AppHost.dialog(auth)).getListView().performItemClick(null, 1, 1);
		Activity verify = AppHost.follow(auth, 5000);
		assertTrue(AppHost.screenTexts(verify).contains("Kode verifikasi dikirim lewat WhatsApp ke *********333"));

		// the manual link opens the server's help page and only then offers the confirm button
		View confirm = verify.findViewById(R.id.button3);
		// The confirm button stays GONE until button2 is tapped. That tap starts an activity
		// carrying the server's help link and relabels the confirm button.
		assertEquals(View.GONE, confirm.getVisibility());
		AppHost.tap(verify.findViewById(R.id.button2));
		assertEquals("https://wa.me/6281200000000?text=Verifikasi%20manual%20sari", shadowOf(verify).getNextStartedActivity().getDataString());
		assertEquals("Konfirmasi via WhatsApp", ((TextView) confirm).getText().toString());
		AppHost.tap(confirm);
		AppHost.run(1500);
		assertTrue(AppHost.screenTexts(verify).contains("Permintaan verifikasi manual sudah diteruskan ke CS, silakan tunggu"));
		AppHost.clickText(verify, "Tutup");

		// The manual request does not end the flow; the code is still entered and accepted
		// normally afterwards.
		submit(verify, AppHost.server.otp("sari"));
		assertEquals(HomeActivity.class, AppHost.follow(verify, 5000).getClass());
		assertEquals("Sari Ponsel", CustomerPrefs.get().getName());
	}

	private static void submit(Activity verify, String code) {
		((EditText) verify.findViewById(R.id.pin_view)).setText(code);
		AppHost.tap(verify.findViewById(R.id.buttonSubmit));
	}

	/**
	 * Returns 000001 unless that is the real code, so the result always differs from code; for
	 * example, a real 000001 gives 000002.
	 */
	private static String wrong(String code) {
		return code.equals("000001") ? "000002" : "000001";
	}
}
