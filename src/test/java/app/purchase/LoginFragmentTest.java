/*
 * Covers the login fragment on AuthActivity: password login with "remember me", and the PIN reset
 * that hands a message to SMS or WhatsApp. Each test starts a fresh server and app, then waits
 * 1000 ms for the page's info to load before acting. Taps go through AppHost, which touches the
 * window the way a finger would. The first test is one sequence whose steps build on each other:
 * empty password, wrong password, login with remember-me, then logout back to a filled-in login
 * page. The second reads the intents the activity starts from Robolectric's shadow, and
 * requestReset opens the PIN dialog, types a PIN and confirms.
 */
package app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.prefs.CustomerPrefs;
import id.te.bisabayar.AppHost;
import id.te.bisabayar.R;
import id.te.bisabayar.activity.AuthActivity;
import id.te.bisabayar.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login page's own jobs: password login with "remember me", and the PIN reset request. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

	@Before
	public void server() {
		AppHost.startServer();
	}

	@After
	public void stop() {
		AppHost.stopServer();
	}

	@Test
	public void passwordLoginStoresTheSessionAndRemembersTheUser() throws Exception {
		Activity auth = AppHost.startApp();
		AppHost.run(1000);
		((EditText) auth.findViewById(R.id.login_user_input)).setText("tiger");
		AppHost.tap(auth.findViewById(R.id.login_login_button));
		assertEquals("Silakan isi username dan password Anda", ShadowToast.getTextOfLatestToast());

		// A wrong password leaves the app on the same activity instance, with an error dialog on
		// top.
		assertSame(auth, AppHost.logIn(auth, "tiger", "salah"));
		assertTrue(AppHost.screenTexts(auth).contains("Username atau password salah"));
		// The dialog is closed so the next taps reach the page beneath it.
		AppHost.clickText(auth, "Tutup");

		((CheckBox) auth.findViewById(R.id.login_remember_checkbox)).setChecked(true);
		// The name is typed with spaces and a capital letter, yet the login succeeds and the prefs
		// hold "tiger".
		Activity home = AppHost.logIn(auth, " Tiger ", "demo");
		assertEquals(HomeActivity.class, home.getClass());
		assertTrue(AppHost.screenTexts(home).contains("Rp 500.000"));
		CustomerPrefs prefs = CustomerPrefs.get();
		assertEquals("tiger", prefs.getUsername());
		assertEquals("Tiger Cell", prefs.getName());
		// the remembered password is the hash the server keeps, never the typed text
		assertTrue(prefs.isRememberMe());
		assertEquals(AppHost.server.account("tiger").getString("hash"), prefs.getPassword());
		// 4 is the length of the typed "demo", even though the stored password is the hash.
		assertEquals(4, prefs.getPasswordLength());
		assertTrue(AppHost.server.signedIn("tiger"));

		// log out from the account tab: the login page comes back with the username filled in
		((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.menu_payment);
		AppHost.run(500);
		AppHost.tap(home.findViewById(R.id.keluar_button));
		Activity back = AppHost.follow(home, 5000);
		assertEquals(AuthActivity.class, back.getClass());
		// Because remember-me was on, the returned login page has the username filled in and the
		// box still ticked.
		assertEquals("tiger", ((EditText) back.findViewById(R.id.login_user_input)).getText().toString());
		assertTrue(((CheckBox) back.findViewById(R.id.login_remember_checkbox)).isChecked());
		assertFalse(AppHost.server.signedIn("tiger"));
	}

	@Test
	public void pinResetRequestGoesBySmsOrWhatsApp() {
		Activity auth = AppHost.startApp();
		AppHost.run(1000);
		AppHost.tap(auth.findViewById(R.id.login_pin_button));
		// Confirming with no PIN typed is refused with a toast.
		AppHost.clickText(auth, "Lanjutkan");
		assertEquals("Masukkan pin anda", ShadowToast.getTextOfLatestToast());
		// Null means no SMS or link was opened for the empty PIN.
		assertNull(shadowOf(auth).getNextStartedActivity());

		Intent sms = requestReset(auth, "4321");
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The reset goes as an SMS to 081200000000 with the body RESET# followed by the PIN.
		assertEquals("smsto:081200000000", sms.getDataString());
		assertEquals("RESET#4321", sms.getStringExtra("sms_body"));

		// Installing a package named com.whatsapp on the shadow package manager makes the app use
		// a wa.me link instead of SMS.
		PackageInfo whatsApp = new PackageInfo();
		whatsApp.packageName = "com.whatsapp";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
		// The number takes 62 in place of its leading 0 (081200000000 becomes 6281200000000), and
		// the # in RESET#1111 is URL-encoded as %23.
		assertEquals("https://wa.me/6281200000000?text=RESET%231111", requestReset(auth, "1111").getDataString());
	}

	private static Intent requestReset(Activity auth, String pin) {
		AppHost.tap(auth.findViewById(R.id.login_pin_button));
		((EditText) AppHost.dialog(auth).findViewById(R.id.pin_input)).setText(pin);
		AppHost.clickText(auth, "Lanjutkan");
		// Returns the intent the confirmation started, or null if it started none.
		return shadowOf(auth).getNextStartedActivity();
	}
}
