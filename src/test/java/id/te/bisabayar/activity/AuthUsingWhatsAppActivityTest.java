/*
 * Walks the WhatsApp login flow: a phone number is submitted, the server sends a code, and the
 * verification screen checks that code before landing on a home screen. The first test covers an
 * unknown number, which switches the page to registration. The second covers a server page setting
 * that makes this page the start screen and leads to a different home.
 */
package id.te.bisabayar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import app.prefs.CustomerPrefs;
import id.te.bisabayar.AppHost;
import id.te.bisabayar.R;
import id.te.bisabayar.setortarik.SetorTarikHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in or register with a WhatsApp number: login_wa, then the code sent to it. */
@RunWith(RobolectricTestRunner.class)
public class AuthUsingWhatsAppActivityTest {

	@Before
	public void server() {
		AppHost.startServer();
	}

	@After
	public void stop() {
		AppHost.stopServer();
	}

	@Test
	public void newNumberRegistersFromTheLoginPage() throws Exception {
		// Without a stored session the app starts on the login page.
		Activity auth = AppHost.startApp();
		AppHost.run(1000);
		AppHost.tap(auth.findViewById(R.id.login_use_whatsapp_button));
		// The first tap on the WhatsApp button opens a page with a Setuju button; after agreeing,
		// the test comes back and taps again to reach the WhatsApp page.
		AppHost.clickText(AppHost.follow(auth, 5000), "Setuju");
		AppHost.follow(auth, 5000);
		AppHost.tap(auth.findViewById(R.id.login_use_whatsapp_button));
		Activity wa = AppHost.follow(auth, 5000);
		assertEquals(AuthUsingWhatsAppActivity.class, wa.getClass());
		AppHost.tap(wa.findViewById(R.id.submit_button));
		// An empty number is refused with a toast.
		assertEquals("Masukkan nomor hp Anda", ShadowToast.getTextOfLatestToast());

		// an unknown number cannot log in; the page switches to registering, which needs a name
		((EditText) wa.findViewById(R.id.email_input)).setText("089912345678");
		AppHost.tap(wa.findViewById(R.id.submit_button));
		AppHost.run(1500);
		assertTrue(AppHost.screenTexts(wa).contains("Nomor 089912345678 belum terdaftar, silakan daftar"));
		AppHost.clickText(wa, "Tutup");
		TextView footer = wa.findViewById(R.id.footer_text);
		((Spanned) footer.getText()).getSpans(0, footer.length(), ClickableSpan.class)[0].onClick(footer);
		assertTrue(AppHost.screenTexts(wa).contains("Daftar menggunakan WhatsApp"));
		AppHost.tap(wa.findViewById(R.id.submit_button));
		// Registering also requires a name.
		assertEquals("Masukkan nama Anda", ShadowToast.getTextOfLatestToast());
		((EditText) wa.findViewById(R.id.name_input)).setText("Dewi");
		AppHost.tap(wa.findViewById(R.id.submit_button));

		Activity verify = AppHost.follow(wa, 5000);
		// The number is masked down to its last three digits: 12 digits give nine stars followed
		// by 678.
		assertTrue(AppHost.screenTexts(verify).contains("Kode verifikasi dikirim lewat WhatsApp ke *********678"));
		((EditText) verify.findViewById(R.id.pin_view)).setText(AppHost.server.otp("089912345678"));
		AppHost.tap(verify.findViewById(R.id.buttonSubmit));
		assertEquals(HomeActivity.class, AppHost.follow(verify, 5000).getClass());
		// After registering, the number itself is the username, and the name entered is kept both
		// on the phone and on the server.
		assertEquals("089912345678", CustomerPrefs.get().getUsername());
		assertEquals("Dewi", CustomerPrefs.get().getName());
		assertEquals("Dewi", AppHost.server.account("089912345678").getString("nama"));
	}

	@Test
	public void agentVariantStartsHereAndLogsInToItsHome() {
		// This page setting makes the WhatsApp page the first screen, with no login page or
		// agreement before it.
		AppHost.server.setPageStartup("sakupandai");
		Activity wa = AppHost.startApp();
		assertEquals(AuthUsingWhatsAppActivity.class, wa.getClass());
		((EditText) wa.findViewById(R.id.email_input)).setText("+62 813-1111-2222");
		AppHost.tap(wa.findViewById(R.id.submit_button));
		Activity verify = AppHost.follow(wa, 5000);
		((EditText) verify.findViewById(R.id.pin_view)).setText(AppHost.server.otp("081311112222"));
		AppHost.tap(verify.findViewById(R.id.buttonSubmit));
		Activity home = AppHost.follow(verify, 8000);
		// This start leads to SetorTarikHomeActivity rather than HomeActivity, showing the
		// account's balance of Rp 150.000.
		assertEquals(SetorTarikHomeActivity.class, home.getClass());
		assertTrue(AppHost.screenTexts(home).contains("Rp 150.000"));
		// the account's username is kept for later calls
		assertEquals("budi", CustomerPrefs.get().getUsername());
	}
}
